/*
 * Parcelable cart line carrying a product's chosen SKU, quantity and unit price together with the
 * spec lists used to pick or show that SKU, so the whole item can be passed between screens.
 * Setters let the selection, quantity and price change in place; id has only a getter. Parceling
 * writes eight plain fields and three typed lists in one fixed order.
 */
package com.xp.dszb.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 购物车 / 下单页的一件商品：skuId、skuCode 为所选规格，num 为数量，price 为单价；
 * skuList、specList 为可选规格，columnList 为下单页显示的规格标签。
 */
public class CartGoodsBean implements Parcelable {

    private long id;
    private long goodsId;
    private long skuId;
    private String name;
    private String image;
    private String skuCode;
    private int num;
    private double price;
    private List<ColumnListBean> columnList;
    private List<SkuBean> skuList;
    private List<SpecBean> specList;

    /**
     * Public no-argument constructor for building an item and filling it through setters.
     */
    public CartGoodsBean() {
    }

    public long getId() {
        return id;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public long getSkuId() {
        return skuId;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public List<ColumnListBean> getColumnList() {
        return columnList;
    }

    public void setColumnList(List<ColumnListBean> columnList) {
        this.columnList = columnList;
    }

    public List<SkuBean> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<SkuBean> skuList) {
        this.skuList = skuList;
    }

    public List<SpecBean> getSpecList() {
        return specList;
    }

    public void setSpecList(List<SpecBean> specList) {
        this.specList = specList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the format; the Parcel constructor must read the same types in the
        // same order, or every later field is shifted.
        dest.writeLong(this.id);
        dest.writeLong(this.goodsId);
        dest.writeLong(this.skuId);
        dest.writeString(this.name);
        dest.writeString(this.image);
        dest.writeString(this.skuCode);
        dest.writeInt(this.num);
        dest.writeDouble(this.price);
        // A null list is written as a marker and read back as null, so null and empty lists stay
        // distinct after parceling.
        dest.writeTypedList(this.columnList);
        dest.writeTypedList(this.skuList);
        dest.writeTypedList(this.specList);
    }

    protected CartGoodsBean(Parcel in) {
        this.id = in.readLong();
        this.goodsId = in.readLong();
        this.skuId = in.readLong();
        this.name = in.readString();
        this.image = in.readString();
        this.skuCode = in.readString();
        this.num = in.readInt();
        this.price = in.readDouble();
        // Each element type supplies its own CREATOR, used here to rebuild the list elements.
        this.columnList = in.createTypedArrayList(ColumnListBean.CREATOR);
        this.skuList = in.createTypedArrayList(SkuBean.CREATOR);
        this.specList = in.createTypedArrayList(SpecBean.CREATOR);
    }

    /**
     * Android uses this to rebuild cart items and arrays of them from a Parcel.
     */
    public static final Creator<CartGoodsBean> CREATOR = new Creator<CartGoodsBean>() {
        @Override
        public CartGoodsBean createFromParcel(Parcel source) {
            return new CartGoodsBean(source);
        }

        @Override
        public CartGoodsBean[] newArray(int size) {
            // Returns an array of nulls for the caller to fill.
            return new CartGoodsBean[size];
        }
    };
}
