/*
 * Holds one line item of an order, parsed from the server and passed between screens as a
 * Parcelable. Besides the parsed fields it carries local selection state and a review draft that
 * is created on first access. Parcel writing ignores transient, so the draft travels with the
 * object when it is parceled, even though JSON parsing skips it.
 */
package com.xp.dszb.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单中的一件商品。numCopy 为申请售后时选的数量，selected 为售后选择页中是否选中，
 * starCacheBean 为写评价时填的内容；这三项只在本地使用，不来自接口。
 */
public class OrderGoodBean implements Parcelable {

    private long id;
    private long orderId;
    private long goodsId;
    private String goodsName;
    private String skuCode;
    private String skuImg;
    private double price;
    private int num;
    private int state;
    private int numCopy;
    private boolean selected;
    /** 评价页的本地缓存（评分、内容、图片），不来自服务端，Gson 不读写 */
    private transient StarCacheBean starCacheBean;

    public OrderGoodBean() {
    }

    /**
     * 该商品的评价内容，第一次取时新建。
     */
    public StarCacheBean getStarCacheBean() {
        // Creates the draft on first use so callers never get null. Later calls return the same
        // instance, so edits made through it stay on this line item.
        if (starCacheBean == null) {
            starCacheBean = new StarCacheBean();
        }
        return starCacheBean;
    }

    public long getId() {
        return id;
    }

    public long getOrderId() {
        return orderId;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public String getSkuImg() {
        return skuImg;
    }

    public double getPrice() {
        return price;
    }

    public int getNum() {
        return num;
    }

    public int getState() {
        return state;
    }

    public int getNumCopy() {
        return numCopy;
    }

    /**
     * numCopy is independent of num, and nothing here keeps it between 1 and num, so the caller
     * bounds it; e.g. num 3 allows 1 to 3.
     */
    public void setNumCopy(int numCopy) {
        this.numCopy = numCopy;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.orderId);
        dest.writeLong(this.goodsId);
        dest.writeString(this.goodsName);
        dest.writeString(this.skuCode);
        dest.writeString(this.skuImg);
        dest.writeDouble(this.price);
        dest.writeInt(this.num);
        dest.writeInt(this.state);
        dest.writeInt(this.numCopy);
        // The boolean is written as one byte, 1 for true and 0 for false, and the constructor
        // reads any nonzero byte as true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        // Written with writeParcelable, so a draft that was never accessed goes through as null
        // and comes back as null; getStarCacheBean then creates a new one on demand.
        dest.writeParcelable(this.starCacheBean, flags);
    }

    protected OrderGoodBean(Parcel in) {
        this.id = in.readLong();
        this.orderId = in.readLong();
        this.goodsId = in.readLong();
        this.goodsName = in.readString();
        this.skuCode = in.readString();
        this.skuImg = in.readString();
        this.price = in.readDouble();
        this.num = in.readInt();
        this.state = in.readInt();
        this.numCopy = in.readInt();
        this.selected = in.readByte() != 0;
        this.starCacheBean = in.readParcelable(StarCacheBean.class.getClassLoader());
    }

    public static final Creator<OrderGoodBean> CREATOR = new Creator<OrderGoodBean>() {
        @Override
        public OrderGoodBean createFromParcel(Parcel source) {
            return new OrderGoodBean(source);
        }

        @Override
        public OrderGoodBean[] newArray(int size) {
            return new OrderGoodBean[size];
        }
    };
}
