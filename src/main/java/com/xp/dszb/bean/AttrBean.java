/*
 * Parcelable spec value whose style is the one mutable field, so selection logic can update each
 * value's state in place and pass the list on.
 */
package com.xp.dszb.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品规格中的一个属性值。style 为选择状态：2 已选中，1 可选，0 不可选，-1 不参与选择。
 */
public class AttrBean implements Parcelable {

    private String name;
    private int style;

    public AttrBean() {
    }

    public String getName() {
        return name;
    }

    public int getStyle() {
        return style;
    }

    /**
     * Nothing here checks that the value is one of the four listed states.
     */
    public void setStyle(int style) {
        this.style = style;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // name first, then style; the Parcel constructor reads them in this order.
        dest.writeString(this.name);
        dest.writeInt(this.style);
    }

    protected AttrBean(Parcel in) {
        this.name = in.readString();
        this.style = in.readInt();
    }

    public static final Creator<AttrBean> CREATOR = new Creator<AttrBean>() {
        @Override
        public AttrBean createFromParcel(Parcel source) {
            return new AttrBean(source);
        }

        @Override
        public AttrBean[] newArray(int size) {
            return new AttrBean[size];
        }
    };
}
