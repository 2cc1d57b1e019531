/*
 * Holds one product specification with its attribute values and moves it as a Parcelable. The
 * attribute list is written and rebuilt through AttrBean's own parcel code, so AttrBean must stay
 * Parcelable.
 */
package com.xp.dszb.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 商品的一种规格，value 为规格名（如 "颜色"），attrs 为它的属性值。
 */
public class SpecBean implements Parcelable {

    private String value;
    private List<AttrBean> attrs;

    public SpecBean() {
    }

    public String getValue() {
        return value;
    }

    public List<AttrBean> getAttrs() {
        return attrs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.value);
        // A null attrs list is written as a marker and read back as null.
        dest.writeTypedList(this.attrs);
    }

    protected SpecBean(Parcel in) {
        this.value = in.readString();
        this.attrs = in.createTypedArrayList(AttrBean.CREATOR);
    }

    public static final Creator<SpecBean> CREATOR = new Creator<SpecBean>() {
        @Override
        public SpecBean createFromParcel(Parcel source) {
            return new SpecBean(source);
        }

        @Override
        public SpecBean[] newArray(int size) {
            return new SpecBean[size];
        }
    };
}
