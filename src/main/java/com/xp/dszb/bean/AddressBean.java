/*
 * Parcelable shipping address read through getters; only isChoice can be changed, so the default
 * mark can be moved between addresses in a list. Parceling writes and reads all nine fields in one
 * fixed order, which lets an address travel in an Intent or Bundle.
 */
package com.xp.dszb.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址。isChoice 为 1 表示默认地址，0 表示普通地址；sheng、shi、qu 为省市区名称，areaId 为地区编码。
 */
public class AddressBean implements Parcelable {

    private long id;
    private String name;
    private String mobile;
    private String sheng;
    private String shi;
    private String qu;
    private String address;
    private String areaId;
    private int isChoice;

    /**
     * Gives an empty address: strings null, id 0 and isChoice 0.
     */
    public AddressBean() {
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSheng() {
        return sheng;
    }

    public String getShi() {
        return shi;
    }

    public String getQu() {
        return qu;
    }

    public String getAddress() {
        return address;
    }

    public String getAreaId() {
        return areaId;
    }

    public int getIsChoice() {
        return isChoice;
    }

    /**
     * Only this object changes; clearing the flag on other addresses is left to the caller.
     */
    public void setIsChoice(int isChoice) {
        this.isChoice = isChoice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the format; a new field must go at the same position in the
        // Parcel constructor.
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.mobile);
        dest.writeString(this.sheng);
        dest.writeString(this.shi);
        dest.writeString(this.qu);
        dest.writeString(this.address);
        dest.writeString(this.areaId);
        dest.writeInt(this.isChoice);
    }

    /**
     * Reads in writeToParcel's order and types; a mismatch shifts every later field.
     */
    protected AddressBean(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.mobile = in.readString();
        this.sheng = in.readString();
        this.shi = in.readString();
        this.qu = in.readString();
        this.address = in.readString();
        this.areaId = in.readString();
        this.isChoice = in.readInt();
    }

    /**
     * Android uses this to rebuild addresses and arrays of them from a Parcel.
     */
    public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel source) {
            return new AddressBean(source);
        }

        @Override
        public AddressBean[] newArray(int size) {
            return new AddressBean[size];
        }
    };
}
