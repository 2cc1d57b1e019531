/*
 * Immutable account holder: all four values are fixed by the constructor and exposed only through
 * getters.
 */
package com.xp.dszb.bean;

/**
 * 提现账户：添加账户弹窗填好后交给保存接口的一条账户信息。
 * type 为账户类型（银行卡 / 微信 / 支付宝），number 为银行卡名称，name 为持卡人或支付宝姓名。
 */
public class AccountBean {

    private int type;
    private String number;
    private String account;
    private String name;

    /**
     * Argument order matches field order: type, number, account, then name.
     */
    public AccountBean(int type, String number, String account, String name) {
        this.type = type;
        this.number = number;
        this.account = account;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getNumber() {
        return number;
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }
}
