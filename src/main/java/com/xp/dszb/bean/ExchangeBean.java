/*
 * A read-only row of a points exchange; whether it has shipped is known only by testing logistics
 * for null or empty.
 */
package com.xp.dszb.bean;

/**
 * 积分兑换记录：logistics 为物流单号，未发货时为空。
 */
public class ExchangeBean {

    private String name;
    private String image;
    private String createTime;
    private String logistics;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getLogistics() {
        return logistics;
    }
}
