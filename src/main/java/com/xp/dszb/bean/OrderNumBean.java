/*
 * Holds six String values, one per order status (all, complete, delivery, noDelivery, noPay and
 * refund), with plain setters and getters. Nothing here parses them as numbers or checks that they
 * add up, so each one stays null until set.
 */
package com.xp.dszb.bean;

public class OrderNumBean {

    /**
     * The values are Strings, not ints, so a caller doing arithmetic on them has to parse them
     * first.
     */
    private String all;
    private String complete;
    private String delivery;
    private String noDelivery;
    private String noPay;
    private String refund;

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public String getComplete() {
        return complete;
    }

    public void setComplete(String complete) {
        this.complete = complete;
    }

    public String getDelivery() {
        return delivery;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public String getNoDelivery() {
        return noDelivery;
    }

    public void setNoDelivery(String noDelivery) {
        this.noDelivery = noDelivery;
    }

    public String getNoPay() {
        return noPay;
    }

    public void setNoPay(String noPay) {
        this.noPay = noPay;
    }

    public String getRefund() {
        return refund;
    }

    public void setRefund(String refund) {
        this.refund = refund;
    }
}
