/*
 * Holds one wallet record as read-only values. amount stays a string, so callers parse it before
 * doing any arithmetic.
 */
package com.xp.dszb.bean;

/**
 * 钱包明细中的一条记录：amount 为金额（数字字符串），message 为说明，state 为状态。
 */
public class WithdrawDetailedBean {

    private String amount;
    private String message;
    private int state;
    private String createTime;

    public String getAmount() {
        return amount;
    }

    public String getMessage() {
        return message;
    }

    public int getState() {
        return state;
    }

    public String getCreateTime() {
        return createTime;
    }
}
