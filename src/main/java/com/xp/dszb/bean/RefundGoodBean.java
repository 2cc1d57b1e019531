/*
 * Holds one goods line of an after-sales order and travels inside RefundOrderBean's goods list
 * through CREATOR. Its name, image and price are read-only once built.
 */
package com.xp.dszb.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 售后单中的一件商品。
 */
public class RefundGoodBean implements Parcelable {

    private String goodsName;
    private String skuImg;
    private double price;

    public RefundGoodBean() {
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getSkuImg() {
        return skuImg;
    }

    public double getPrice() {
        return price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order the Parcel constructor reads: name, image, then price.
        dest.writeString(this.goodsName);
        dest.writeString(this.skuImg);
        dest.writeDouble(this.price);
    }

    protected RefundGoodBean(Parcel in) {
        this.goodsName = in.readString();
        this.skuImg = in.readString();
        this.price = in.readDouble();
    }

    /**
     * RefundOrderBean uses this when it rebuilds its goods list from a Parcel.
     */
    public static final Creator<RefundGoodBean> CREATOR = new Creator<RefundGoodBean>() {
        @Override
        public RefundGoodBean createFromParcel(Parcel source) {
            return new RefundGoodBean(source);
        }

        @Override
        public RefundGoodBean[] newArray(int size) {
            return new RefundGoodBean[size];
        }
    };
}
