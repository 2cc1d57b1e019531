/*
 * Holds an attribute array that is set in the constructor. skuId stays 0 until setSkuId assigns
 * the matching SKU.
 */
package com.xp.dszb.bean;

/**
 * 一个 SKU 的规格属性名数组（由 skuCode 按逗号拆分）及其 SKU id。
 */
public class SkuCodeBean {

    private String[] skuArray;
    private long skuId;

    public SkuCodeBean(String[] skuArray) {
        this.skuArray = skuArray;
    }

    public String[] getSkuArray() {
        return skuArray;
    }

    public long getSkuId() {
        return skuId;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }
}
