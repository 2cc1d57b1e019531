/*
 * Holds one review the user wrote as a read-only record, flattened together with the purchased SKU
 * and the reviewer's basic profile. It has no setters, so all values come from parsing.
 */
package com.xp.dszb.bean;

/**
 * 我的评价中的一条评价，连同评价的商品信息；img1~img6 为评价图片，可为空。
 */
public class EvaluationBean {

    private String goodsName;
    private String skuCode;
    private String skuImg;
    /**
     * price and goodsNum describe the ordered line, so the line total is price times goodsNum,
     * e.g. 19.9 × 2 = 39.8.
     */
    private double price;
    private int goodsNum;
    private String content;
    private int starNum;
    private String createTime;
    /**
     * Six separate image fields rather than a list, and nothing here forces them to be filled in
     * order, so a display checks each one for null or empty and skips the gaps.
     */
    private String img1;
    private String img2;
    private String img3;
    private String img4;
    private String img5;
    private String img6;
    private BaseUserInfoBean userInfo;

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

    public int getGoodsNum() {
        return goodsNum;
    }

    public String getContent() {
        return content;
    }

    public int getStarNum() {
        return starNum;
    }

    public String getCreateTime() {
        return createTime;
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

    public BaseUserInfoBean getUserInfo() {
        return userInfo;
    }
}
