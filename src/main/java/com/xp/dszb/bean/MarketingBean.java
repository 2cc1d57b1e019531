/*
 * A read-only activity tab: an id and a display name.
 */
package com.xp.dszb.bean;

/**
 * 营销活动页的一个分类。
 */
public class MarketingBean {

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
