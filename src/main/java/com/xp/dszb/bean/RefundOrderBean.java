/*
 * Holds one after-sales order as read-only data and moves it between components as a Parcelable.
 * It nests RefundGoodBean items, which are written and read through RefundGoodBean's own parcel
 * code. The six image fields are separate strings rather than a list, so each is written and read
 * on its own and a null passes through unchanged.
 */
package com.xp.dszb.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 一个售后单。type 为售后类型，state 为售后状态（2 为被拒绝，refuseReason 为拒绝原因）；
 * logisticsNo 为退货物流单号；img1~img6 为申请时上传的图片，可为空。
 */
public class RefundOrderBean implements Parcelable {

    private long id;
    private String no;
    private int type;
    private int state;
    private double money;
    private String createTime;
    private String auditTime;
    private String refuseReason;
    private String logisticsNo;
    private String img1;
    private String img2;
    private String img3;
    private String img4;
    private String img5;
    private String img6;
    private List<RefundGoodBean> goodsList;

    public RefundOrderBean() {
    }

    public long getId() {
        return id;
    }

    public String getNo() {
        return no;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public double getMoney() {
        return money;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public String getLogisticsNo() {
        return logisticsNo;
    }

    public String getImg1() {
        return img1;
    }

    public String getImg2() {
        return img2;
    }

    public String getImg3() {
        return img3;
    }

    public String getImg4() {
        return img4;
    }

    public String getImg5() {
        return img5;
    }

    public String getImg6() {
        return img6;
    }

    public List<RefundGoodBean> getGoodsList() {
        return goodsList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly. Adding an image slot or any
        // other field means inserting it at the same position in both.
        dest.writeLong(this.id);
        dest.writeString(this.no);
        dest.writeInt(this.type);
        dest.writeInt(this.state);
        dest.writeDouble(this.money);
        dest.writeString(this.createTime);
        dest.writeString(this.auditTime);
        dest.writeString(this.refuseReason);
        dest.writeString(this.logisticsNo);
        // Each image slot is written even when it is null. readString then returns null for it, so
        // empty slots survive the round trip.
        dest.writeString(this.img1);
        dest.writeString(this.img2);
        dest.writeString(this.img3);
        dest.writeString(this.img4);
        dest.writeString(this.img5);
        dest.writeString(this.img6);
        // The goods list goes last; a null list is restored as null.
        dest.writeTypedList(this.goodsList);
    }

    /**
     * Reads the fields in writeToParcel order. It is protected, so outside code rebuilds instances
     * through CREATOR.
     */
    protected RefundOrderBean(Parcel in) {
        this.id = in.readLong();
        this.no = in.readString();
        this.type = in.readInt();
        this.state = in.readInt();
        this.money = in.readDouble();
        this.createTime = in.readString();
        this.auditTime = in.readString();
        this.refuseReason = in.readString();
        this.logisticsNo = in.readString();
        this.img1 = in.readString();
        this.img2 = in.readString();
        this.img3 = in.readString();
        this.img4 = in.readString();
        this.img5 = in.readString();
        this.img6 = in.readString();
        this.goodsList = in.createTypedArrayList(RefundGoodBean.CREATOR);
    }

    /**
     * Public static field that the Android framework finds by name to rebuild this class from a
     * Parcel.
     */
    public static final Creator<RefundOrderBean> CREATOR = new Creator<RefundOrderBean>() {
        @Override
        public RefundOrderBean createFromParcel(Parcel source) {
            return new RefundOrderBean(source);
        }

        @Override
        public RefundOrderBean[] newArray(int size) {
            return new RefundOrderBean[size];
        }
    };
}
