/*
 * A read-only daily task row; whether it is done is found by testing the completed string for null
 * or empty, not by reading a boolean.
 */
package com.xp.dszb.bean;

/**
 * 会员中心的每日任务：value 为完成可得的积分，completed 为空表示还未完成。
 */
public class DayTaskBean {

    private long id;
    private String name;
    private int value;
    private String completed;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    public String getCompleted() {
        return completed;
    }
}
