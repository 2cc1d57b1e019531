/*
 * Read-only favorite item; goodsId links to the product and createTime is kept as a string, not
 * parsed here.
 */
package com.xp.dszb.bean;

/**
 * 我的收藏中的一件商品，createTime 为收藏时间。
 */
public class CollectBean {

    private long goodsId;
    private String goodsName;
    private String goodsImg;
    private double price;
    private String createTime;

    public long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public double getPrice() {
        return price;
    }

    public String getCreateTime() {
        return createTime;
    }
}
