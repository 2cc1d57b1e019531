/*
 * Holds a user's membership state and passes it between screens as a Parcelable, nesting the
 * current level and the next level, each of which is Parcelable itself. Every field is read-only
 * here and is filled by parsing or by unparceling. The outer object and both nested ones follow
 * the same pattern: writeToParcel and a protected Parcel constructor that must agree on field
 * order, plus a static CREATOR.
 */
package com.xp.dszb.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会员信息：experience 为累计积分（经验），integral 为当前积分；nowMember 为当前等级，nextMember 为下一等级。
 */
public class MemberBean implements Parcelable {

    private int experience;
    private int integral;
    private NowMemberBean nowMember;
    private NextMemberBean nextMember;

    public MemberBean() {
    }

    public int getExperience() {
        return experience;
    }

    public int getIntegral() {
        return integral;
    }

    public NowMemberBean getNowMember() {
        return nowMember;
    }

    public NextMemberBean getNextMember() {
        return nextMember;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.experience);
        dest.writeInt(this.integral);
        // The nested beans go through writeParcelable, which records the class name before their
        // data, so a null nowMember or nextMember is allowed and comes back as null.
        dest.writeParcelable(this.nowMember, flags);
        dest.writeParcelable(this.nextMember, flags);
    }

    protected MemberBean(Parcel in) {
        this.experience = in.readInt();
        this.integral = in.readInt();
        // Reads in the same order the fields were written; each nested read passes that class's
        // class loader so its CREATOR can be found.
        this.nowMember = in.readParcelable(NowMemberBean.class.getClassLoader());
        this.nextMember = in.readParcelable(NextMemberBean.class.getClassLoader());
    }

    public static final Creator<MemberBean> CREATOR = new Creator<MemberBean>() {
        @Override
        public MemberBean createFromParcel(Parcel source) {
            return new MemberBean(source);
        }

        @Override
        public MemberBean[] newArray(int size) {
            return new MemberBean[size];
        }
    };

    /**
     * 当前会员等级。
     */
    public static class NowMemberBean implements Parcelable {

        /**
         * grade is a long, while the next-level bean has no grade at all, only a name and the
         * points it needs.
         */
        private long grade;
        private String name;

        public NowMemberBean() {
        }

        public long getGrade() {
            return grade;
        }

        public String getName() {
            return name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes grade and then name; the Parcel constructor below reads them back in that
            // order.
            dest.writeLong(this.grade);
            dest.writeString(this.name);
        }

        protected NowMemberBean(Parcel in) {
            this.grade = in.readLong();
            this.name = in.readString();
        }

        /**
         * Needed because the outer class reads this type through readParcelable, which looks up
         * this static CREATOR field.
         */
        public static final Creator<NowMemberBean> CREATOR = new Creator<NowMemberBean>() {
            @Override
            public NowMemberBean createFromParcel(Parcel source) {
                return new NowMemberBean(source);
            }

            @Override
            public NowMemberBean[] newArray(int size) {
                return new NowMemberBean[size];
            }
        };
    }

    /**
     * 下一会员等级，integral 为升到该等级所需积分。
     */
    public static class NextMemberBean implements Parcelable {

        /**
         * Unlike the outer class, name is written before integral here, and the constructor reads
         * them in that same order.
         */
        private String name;
        private int integral;

        public NextMemberBean() {
        }

        public String getName() {
            return name;
        }

        public int getIntegral() {
            return integral;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeInt(this.integral);
        }

        protected NextMemberBean(Parcel in) {
            this.name = in.readString();
            this.integral = in.readInt();
        }

        public static final Creator<NextMemberBean> CREATOR = new Creator<NextMemberBean>() {
            @Override
            public NextMemberBean createFromParcel(Parcel source) {
                return new NextMemberBean(source);
            }

            @Override
            public NextMemberBean[] newArray(int size) {
                return new NextMemberBean[size];
            }
        };
    }
}
