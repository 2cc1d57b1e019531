/*
 * A read-only points ledger row. The sign of integral carries gain versus spend, so summing rows
 * gives the net change, e.g. 10 and -4 net 6.
 */
package com.xp.dszb.bean;

/**
 * 一条积分记录：integral 为正表示获得，为负表示消耗；id 区分积分来源。
 */
public class IntegralOrderBean {

    private long id;
    private String name;
    private int integral;
    private String createTime;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIntegral() {
        return integral;
    }

    public String getCreateTime() {
        return createTime;
    }
}
