/*
 * A read-only gift entry; its cost is a whole number of points held in an int, with no fractional
 * part.
 */
package com.xp.dszb.bean;

/**
 * 直播间礼物，integral 为赠送所需积分。
 */
public class GiftBean {

    private long id;
    private String name;
    private String image;
    private int integral;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getIntegral() {
        return integral;
    }
}
