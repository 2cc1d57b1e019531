/*
 * Holds the signed-in user's profile and moves it between screens as a Parcelable. Setters let
 * code change head, nick, sex, mobile and the password flag locally, while integral has only a
 * getter and keeps the value it was parsed or unparceled with.
 */
package com.xp.dszb.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 我的资料（account/user/myInformation 的 data）：头像、昵称、性别、积分、手机号、是否设置过支付密码。
 */
public class HeadAndNickBean implements Parcelable {

    private String head;
    private String nick;
    /** 性别 */
    private int sex;
    /** 积分 */
    private int integral;
    private String mobile;
    /** 是否已设置支付密码："0" 或空为未设置 */
    private String havePassword;

    public HeadAndNickBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: head, nick, sex, integral,
     * mobile, havePassword. A change to one side must be matched on the other, or every later
     * field reads shifted data.
     */
    protected HeadAndNickBean(Parcel in) {
        head = in.readString();
        nick = in.readString();
        sex = in.readInt();
        integral = in.readInt();
        mobile = in.readString();
        havePassword = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(head);
        dest.writeString(nick);
        dest.writeInt(sex);
        dest.writeInt(integral);
        dest.writeString(mobile);
        dest.writeString(havePassword);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HeadAndNickBean> CREATOR = new Creator<HeadAndNickBean>() {
        @Override
        public HeadAndNickBean createFromParcel(Parcel in) {
            return new HeadAndNickBean(in);
        }

        @Override
        public HeadAndNickBean[] newArray(int size) {
            return new HeadAndNickBean[size];
        }
    };

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getIntegral() {
        return integral;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHavePassword() {
        return havePassword;
    }

    /**
     * writeString and readString carry null as null, so an unset flag stays unset when this object
     * is parceled between screens.
     */
    public void setHavePassword(String havePassword) {
        this.havePassword = havePassword;
    }
}
