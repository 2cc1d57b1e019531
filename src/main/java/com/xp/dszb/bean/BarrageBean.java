/*
 * Parcelable live-room barrage message holding the sender's nick and level, the gift image and
 * name, and a type that chooses how it is shown. Nick, level and type can be changed after
 * creation; the gift fields are set only by the constructor or by unparceling.
 */
package com.xp.dszb.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 直播间弹幕。type 为 0 表示送礼弹幕（显示礼物图片和名称），为 1 表示高等级用户进场弹幕；level 为铁粉等级。
 */
public class BarrageBean implements Parcelable {

    private String nick;
    private String level;
    private String giftImage;
    private String giftName;
    private int type;

    public BarrageBean() {
    }

    /**
     * Leaves type at its default 0, so items built here are gift barrages; an entry barrage needs
     * setType(1).
     */
    public BarrageBean(String nick, String level, String giftImage, String giftName) {
        this.nick = nick;
        this.level = level;
        this.giftImage = giftImage;
        this.giftName = giftName;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getGiftImage() {
        return giftImage;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor.
        dest.writeString(this.nick);
        dest.writeString(this.level);
        dest.writeString(this.giftImage);
        dest.writeString(this.giftName);
        dest.writeInt(this.type);
    }

    protected BarrageBean(Parcel in) {
        this.nick = in.readString();
        this.level = in.readString();
        this.giftImage = in.readString();
        this.giftName = in.readString();
        this.type = in.readInt();
    }

    /**
     * Lets Android rebuild BarrageBean objects and arrays from a Parcel.
     */
    public static final Creator<BarrageBean> CREATOR = new Creator<BarrageBean>() {
        @Override
        public BarrageBean createFromParcel(Parcel source) {
            return new BarrageBean(source);
        }

        @Override
        public BarrageBean[] newArray(int size) {
            return new BarrageBean[size];
        }
    };
}
