/*
 * A category tree node whose nextList holds children of the same type, so the tree can nest to any
 * depth; a leaf has a null or empty list.
 */
package com.xp.dszb.bean;

import java.util.List;

/**
 * 分类页的一个分类，nextList 为它的下级分类。
 */
public class NextBean {

    private String id;
    private String name;
    private String image;
    private List<NextBean> nextList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public List<NextBean> getNextList() {
        return nextList;
    }
}
