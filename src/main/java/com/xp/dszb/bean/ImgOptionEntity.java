/*
 * Carries a tapped image's on-screen bounds and its address to another screen as a Parcelable, so
 * the receiving screen knows where the image sat. The constructor takes only the bounds, and the
 * address is set afterwards through setImgUrl.
 */
package com.xp.dszb.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 朋友圈中被点开的一张图片：left、top、width、height 为图片控件在屏幕上的位置和大小，imgUrl 为图片地址。
 */
public class ImgOptionEntity implements Parcelable {

    private int left;
    private int top;
    private int width;
    private int height;
    private String imgUrl;

    /**
     * imgUrl stays null until setImgUrl is called, so a parcel written before that call carries a
     * null address.
     */
    public ImgOptionEntity(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The bounds go first and then the url, mirroring the Parcel constructor; both sides must
        // change together.
        dest.writeInt(this.left);
        dest.writeInt(this.top);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.imgUrl);
    }

    protected ImgOptionEntity(Parcel in) {
        this.left = in.readInt();
        this.top = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
        this.imgUrl = in.readString();
    }

    public static final Creator<ImgOptionEntity> CREATOR = new Creator<ImgOptionEntity>() {
        @Override
        public ImgOptionEntity createFromParcel(Parcel source) {
            return new ImgOptionEntity(source);
        }

        @Override
        public ImgOptionEntity[] newArray(int size) {
            return new ImgOptionEntity[size];
        }
    };
}
