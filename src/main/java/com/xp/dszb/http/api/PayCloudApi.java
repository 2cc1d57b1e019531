/*
 * Payment endpoint addresses, each built once at class initialization from a relative path passed
 * to the inherited getHttpUrl; PAY_MEMBER lies under account/user rather than pay/.
 */
package com.xp.dszb.http.api;

public class PayCloudApi extends BaseCloudApi{
    public static String PAY                           = getHttpUrl("pay/pay");
    public static String PAY_GRADINGPAY                = getHttpUrl("pay/gradingPay");//分级支付金额
    public static String CONTENT_BANKCONTENT           = getHttpUrl("content/bankContent");//获取支付方式图标
    public static String PAY_CANCELPAY                 = getHttpUrl("pay/cancelPay");//取消支付

    public static String PAY_MEMBER                    = getHttpUrl("account/user/payMember");//成为会员
}
