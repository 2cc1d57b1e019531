/*
 * A single read-only search keyword as parsed from the server.
 */
package com.xp.dszb.bean;

/**
 * 热门搜索词。
 */
public class HotSearchBean {

    private String name;

    public String getName() {
        return name;
    }
}
