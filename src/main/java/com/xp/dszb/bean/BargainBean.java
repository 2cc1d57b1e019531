/*
 * Read-only bargain list item with no setters; id names the bargain itself while goodsId points to
 * the product, and both amounts are doubles.
 */
package com.xp.dszb.bean;

/**
 * 我的砍价列表中的一条砍价：price 为已砍金额，goodsPrice 为商品原价，createTime 起一天内有效。
 */
public class BargainBean {

    private long id;
    private long goodsId;
    private String name;
    private String thumbnail;
    private double price;
    private double goodsPrice;
    private String createTime;

    public long getId() {
        return id;
    }

    public long getGoodsId() {
        return goodsId;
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

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public String getCreateTime() {
        return createTime;
    }
}
