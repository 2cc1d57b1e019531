/*
 * Read-only holder of a column's id and display name, with no setters.
 */
package com.xp.dszb.bean;

/**
 * 首页的一个栏目（分类），id 用于按栏目查询商品或直播间。
 */
public class ColumnBean {

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
