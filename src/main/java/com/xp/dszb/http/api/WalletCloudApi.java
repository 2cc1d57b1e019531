/*
 * Withdrawal endpoint addresses, each built once at class initialization through the inherited
 * getHttpUrl; CONFIGURE_GETBYNAME sits under configure/ and the rest under account/user.
 */
package com.xp.dszb.http.api;

public class WalletCloudApi extends BaseCloudApi{
    public static String CONFIGURE_GETBYNAME                = getHttpUrl("configure/getByName");//获取提现界面
    public static String ACCOUNT_USER_PAGEEXTRACTLOG        = getHttpUrl("account/user/pageExtractLog");//分页查看提现记录
    public static String ACCOUNT_USER_BALANCEEXTRACT        = getHttpUrl("account/user/balanceExtract");//提现
    public static String ACCOUNT_USER_CASHPRICE             = getHttpUrl("account/user/cashPrice");//提现界面的信息
}
