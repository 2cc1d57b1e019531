/*
 * Groups three configuration entries, each wrapping one content string; each entry and its content
 * stay null until filled, as no constructor or setter sets them.
 */
package com.xp.dszb.bean;

/**
 * 银行转账的收款信息：开户行、收款账号、收款人，每项是一条后台配置。
 */
public class BankTransferBean {

    private ConfigureBean openingBank;
    private ConfigureBean paymentAccount;
    private ConfigureBean paymentName;

    public ConfigureBean getOpeningBank() {
        return openingBank;
    }

    public ConfigureBean getPaymentAccount() {
        return paymentAccount;
    }

    public ConfigureBean getPaymentName() {
        return paymentName;
    }

    /**
     * 一条后台配置，content 为配置的内容。
     */
    public static class ConfigureBean {

        private String content;

        public String getContent() {
            return content;
        }
    }
}
