/*
 * Pairs an icon resource id with a label. Both are set once in the constructor and never change.
 */
package com.xp.dszb.bean;

/**
 * 分享弹窗中的一个分享渠道：图标资源和名称。
 */
public class ShareBean {

    private int imgId;
    private String name;

    public ShareBean(int imgId, String name) {
        this.imgId = imgId;
        this.name = name;
    }

    public int getImgId() {
        return imgId;
    }

    public String getName() {
        return name;
    }
}
