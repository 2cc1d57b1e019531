/*
 * Read-only banner holder; ids is a long product id and image the picture shown, while state
 * chooses whether a tap uses ids or link.
 */
package com.xp.dszb.bean;

/**
 * 轮播图。state 为 1 时点击打开 ids 对应的商品详情，为 2 时用浏览器打开 link。
 */
public class BannerBean {

    private long ids;
    private String image;
    private String link;
    private int state;

    public long getIds() {
        return ids;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public int getState() {
        return state;
    }
}
