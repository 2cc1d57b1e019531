/*
 * Holds one order and carries it between Android components as a Parcelable. Values are read
 * through getters; only money, haveUpdateMoney, appraisalPrice, couponPrice and the three address
 * fields can change after creation. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, so a new field has to go at the same position in both. The nested
 * goods list is written and read through OrderGoodBean's own parcel code.
 */
package com.xp.dszb.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 一个订单。money 为应付金额 = originalPrice + appraisalPrice（鉴定费）+ helpPrice - couponPrice - bargainPrice；
 * haveUpdateMoney 为 1 表示已改过价；orderType 为 1 表示直播订单；payType 5 为分期支付；
 * refundState 为 0 表示未申请售后。
 */
public class OrderListBean implements Parcelable {

    private long id;
    private String orderNo;
    private String goodsId;
    private int state;
    private int orderType;
    private int payType;
    private int refundState;
    private int haveUpdateMoney;
    /**
     * Amount payable. With originalPrice 100, appraisalPrice 10, helpPrice 5, couponPrice 20 and
     * bargainPrice 15, the formula in the class comment gives 100 + 10 + 5 - 20 - 15 = 80. Nothing
     * in this class recomputes it when a part changes.
     */
    private double money;
    private double originalPrice;
    private double appraisalPrice;
    private double helpPrice;
    private double couponPrice;
    private double bargainPrice;
    private String addressName;
    private String addressPhone;
    private String address;
    private String expressNo;
    private String createTime;
    private String payTime;
    private String sendTime;
    private String finishTime;
    /**
     * Goods in the order. A null list survives the parcel round trip as null, because
     * writeTypedList and createTypedArrayList both handle null.
     */
    private List<OrderGoodBean> goodsList;

    /**
     * Creates an empty order: every number starts at 0 and every reference at null.
     */
    public OrderListBean() {
    }

    public long getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public int getState() {
        return state;
    }

    public int getOrderType() {
        return orderType;
    }

    public int getPayType() {
        return payType;
    }

    public int getRefundState() {
        return refundState;
    }

    public int getHaveUpdateMoney() {
        return haveUpdateMoney;
    }

    public void setHaveUpdateMoney(int haveUpdateMoney) {
        this.haveUpdateMoney = haveUpdateMoney;
    }

    public double getMoney() {
        return money;
    }

    /**
     * Replaces the payable amount directly and leaves the price parts as they were. The class
     * formula holds only while the caller keeps the parts and the total consistent.
     */
    public void setMoney(double money) {
        this.money = money;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public double getAppraisalPrice() {
        return appraisalPrice;
    }

    public void setAppraisalPrice(double appraisalPrice) {
        this.appraisalPrice = appraisalPrice;
    }

    public double getHelpPrice() {
        return helpPrice;
    }

    public double getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(double couponPrice) {
        this.couponPrice = couponPrice;
    }

    public double getBargainPrice() {
        return bargainPrice;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getAddressPhone() {
        return addressPhone;
    }

    public void setAddressPhone(String addressPhone) {
        this.addressPhone = addressPhone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public List<OrderGoodBean> getGoodsList() {
        return goodsList;
    }

    @Override
    public int describeContents() {
        // Returning 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel format. The Parcel constructor reads the same types in the
        // same order, and any mismatch would shift every later value.
        dest.writeLong(this.id);
        dest.writeString(this.orderNo);
        dest.writeString(this.goodsId);
        dest.writeInt(this.state);
        dest.writeInt(this.orderType);
        dest.writeInt(this.payType);
        dest.writeInt(this.refundState);
        dest.writeInt(this.haveUpdateMoney);
        dest.writeDouble(this.money);
        dest.writeDouble(this.originalPrice);
        dest.writeDouble(this.appraisalPrice);
        dest.writeDouble(this.helpPrice);
        dest.writeDouble(this.couponPrice);
        dest.writeDouble(this.bargainPrice);
        dest.writeString(this.addressName);
        dest.writeString(this.addressPhone);
        dest.writeString(this.address);
        dest.writeString(this.expressNo);
        dest.writeString(this.createTime);
        dest.writeString(this.payTime);
        dest.writeString(this.sendTime);
        dest.writeString(this.finishTime);
        // Written last, with each element going through its own writeToParcel. A null list is
        // written as a marker and read back as null.
        dest.writeTypedList(this.goodsList);
    }

    /**
     * Rebuilds an order from a Parcel made by writeToParcel. It is protected, so outside code goes
     * through CREATOR.
     */
    protected OrderListBean(Parcel in) {
        this.id = in.readLong();
        this.orderNo = in.readString();
        this.goodsId = in.readString();
        this.state = in.readInt();
        this.orderType = in.readInt();
        this.payType = in.readInt();
        this.refundState = in.readInt();
        this.haveUpdateMoney = in.readInt();
        this.money = in.readDouble();
        this.originalPrice = in.readDouble();
        this.appraisalPrice = in.readDouble();
        this.helpPrice = in.readDouble();
        this.couponPrice = in.readDouble();
        this.bargainPrice = in.readDouble();
        this.addressName = in.readString();
        this.addressPhone = in.readString();
        this.address = in.readString();
        this.expressNo = in.readString();
        this.createTime = in.readString();
        this.payTime = in.readString();
        this.sendTime = in.readString();
        this.finishTime = in.readString();
        // OrderGoodBean.CREATOR builds each element; the result is null if null was written.
        this.goodsList = in.createTypedArrayList(OrderGoodBean.CREATOR);
    }

    /**
     * Android looks up this exact public static field by name to rebuild the class from a Parcel,
     * for example from Intent extras or a Bundle.
     */
    public static final Creator<OrderListBean> CREATOR = new Creator<OrderListBean>() {
        @Override
        public OrderListBean createFromParcel(Parcel source) {
            return new OrderListBean(source);
        }

        @Override
        public OrderListBean[] newArray(int size) {
            // Parcel calls this to allocate typed arrays; every slot starts as null.
            return new OrderListBean[size];
        }
    };
}
