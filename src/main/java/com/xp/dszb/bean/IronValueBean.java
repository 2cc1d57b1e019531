/*
 * A read-only fan-value history row. Its values are plain ints, and nothing here maps type to a
 * source name.
 */
package com.xp.dszb.bean;

/**
 * 一条铁粉值记录：message 为说明，ironValue 为获得的铁粉值，type 为来源。
 */
public class IronValueBean {

    private String message;
    private int ironValue;
    private int type;
    private String createTime;

    public String getMessage() {
        return message;
    }

    public int getIronValue() {
        return ironValue;
    }

    public int getType() {
        return type;
    }

    public String getCreateTime() {
        return createTime;
    }
}
