/*
 * Holds one resold item as read-only data. For price 80 and resalePrice 100, the profit from the
 * class formula is 20; the class stores both prices but never computes it.
 */
package com.xp.dszb.bean;

/**
 * 我转售的一件商品：id 为商品 id，goodsResaleId 为转售记录 id；利润为 resalePrice - price。
 */
public class ResaleBean {

    private long id;
    private long goodsResaleId;
    private String name;
    private String thumbnail;
    private double price;
    private double resalePrice;

    public long getId() {
        return id;
    }

    public long getGoodsResaleId() {
        return goodsResaleId;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public double getPrice() {
        return price;
    }

    public double getResalePrice() {
        return resalePrice;
    }
}
