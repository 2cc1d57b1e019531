/*
 * A read-only image entry: an id plus the image address.
 */
package com.xp.dszb.bean;

/**
 * 商品的一张图片（主图或详情图）。
 */
public class ImagBean {

    private long id;
    private String image;

    public long getId() {
        return id;
    }

    public String getImage() {
        return image;
    }
}
