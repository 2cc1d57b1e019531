/*
 * Parcelable label holding one name; it is parceled as an element of CartGoodsBean's columnList.
 */
package com.xp.dszb.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 下单页商品下显示的一个规格标签。
 */
public class ColumnListBean implements Parcelable {

    private String name;

    public ColumnListBean() {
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
        // The only field; the Parcel constructor reads it back.
        dest.writeString(this.name);
    }

    protected ColumnListBean(Parcel in) {
        this.name = in.readString();
    }

    /**
     * CartGoodsBean passes this CREATOR to createTypedArrayList to rebuild its columnList.
     */
    public static final Creator<ColumnListBean> CREATOR = new Creator<ColumnListBean>() {
        @Override
        public ColumnListBean createFromParcel(Parcel source) {
            return new ColumnListBean(source);
        }

        @Override
        public ColumnListBean[] newArray(int size) {
            return new ColumnListBean[size];
        }
    };
}
