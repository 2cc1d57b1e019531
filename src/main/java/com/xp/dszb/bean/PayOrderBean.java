/*
 * Holds the string id and the order number returned after placing an order; both are read-only.
 */
package com.xp.dszb.bean;

/**
 * 下单后返回的订单：id 和订单号，用于去支付。
 */
public class PayOrderBean {

    private String id;
    private String orderNo;

    public String getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
