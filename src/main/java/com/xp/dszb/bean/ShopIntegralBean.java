/*
 * Holds one points-shop item and moves it between components as a Parcelable. What ids refers to
 * depends on type, so callers check type before using ids. Every field is read-only after
 * creation.
 */
package com.xp.dszb.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 积分商城中的一件兑换品：type 区分商品和优惠券，ids 为对应的商品或优惠券 id；
 * integral 为所需积分，salesVolume 为已兑换数量。
 */
public class ShopIntegralBean implements Parcelable {

    private long id;
    private long ids;
    private int type;
    private String name;
    private String image;
    private int integral;
    private int salesVolume;

    public ShopIntegralBean() {
    }

    public long getId() {
        return id;
    }

    public long getIds() {
        return ids;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getIntegral() {
        return integral;
    }

    public int getSalesVolume() {
        return salesVolume;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order the Parcel constructor reads: two longs, an int, two strings, then
        // two ints. Swapping the two longs would silently exchange id and ids.
        dest.writeLong(this.id);
        dest.writeLong(this.ids);
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeString(this.image);
        dest.writeInt(this.integral);
        dest.writeInt(this.salesVolume);
    }

    protected ShopIntegralBean(Parcel in) {
        this.id = in.readLong();
        this.ids = in.readLong();
        this.type = in.readInt();
        this.name = in.readString();
        this.image = in.readString();
        this.integral = in.readInt();
        this.salesVolume = in.readInt();
    }

    /**
     * Public static field that Android looks up by name to rebuild this class from a Parcel.
     */
    public static final Creator<ShopIntegralBean> CREATOR = new Creator<ShopIntegralBean>() {
        @Override
        public ShopIntegralBean createFromParcel(Parcel source) {
            return new ShopIntegralBean(source);
        }

        @Override
        public ShopIntegralBean[] newArray(int size) {
            return new ShopIntegralBean[size];
        }
    };
}
