/*
 * Holds one SKU and moves it between components as a Parcelable. skuCode links it to the chosen
 * attributes: splitting it on commas gives the array SkuCodeBean holds, so "红色,XL" becomes two
 * entries.
 */
package com.xp.dszb.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品的一个 SKU：skuCode 为各规格属性名按规格顺序用逗号连接，如 "红色,XL"。
 */
public class SkuBean implements Parcelable {

    private long id;
    private String name;
    private String image;
    private String skuCode;
    private double price;

    public SkuBean() {
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getSkuCode() {
        return skuCode;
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
        // Field order must match the Parcel constructor. skuCode is the third string, after name
        // and image.
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.image);
        dest.writeString(this.skuCode);
        dest.writeDouble(this.price);
    }

    protected SkuBean(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.image = in.readString();
        this.skuCode = in.readString();
        this.price = in.readDouble();
    }

    /**
     * Public static field the framework finds by name to rebuild SKUs from a Parcel.
     */
    public static final Creator<SkuBean> CREATOR = new Creator<SkuBean>() {
        @Override
        public SkuBean createFromParcel(Parcel source) {
            return new SkuBean(source);
        }

        @Override
        public SkuBean[] newArray(int size) {
            return new SkuBean[size];
        }
    };
}
