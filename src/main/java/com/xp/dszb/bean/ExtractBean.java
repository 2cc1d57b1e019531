/*
 * Holds one withdrawal account and is Parcelable so it can be passed between screens in an Intent
 * or Bundle. It has no setters, so its fields are filled only by parsing or by the Parcel
 * constructor.
 */
package com.xp.dszb.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个提现账户。type 1 银行卡，2 微信，3 支付宝。
 */
public class ExtractBean implements Parcelable {

    private long id;
    private int type;
    private String account;

    public ExtractBean() {
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getAccount() {
        return account;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order id, type, account must match the read order in the Parcel constructor
        // exactly; a new field has to be added at the same position in both.
        dest.writeLong(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.account);
    }

    protected ExtractBean(Parcel in) {
        this.id = in.readLong();
        this.type = in.readInt();
        this.account = in.readString();
    }

    public static final Creator<ExtractBean> CREATOR = new Creator<ExtractBean>() {
        @Override
        public ExtractBean createFromParcel(Parcel source) {
            return new ExtractBean(source);
        }

        @Override
        public ExtractBean[] newArray(int size) {
            return new ExtractBean[size];
        }
    };
}
