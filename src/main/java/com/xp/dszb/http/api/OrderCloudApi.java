/*
 * Holds the order endpoint addresses as public static strings. Each is built once, when the class
 * is first initialized, by passing a relative path to getHttpUrl inherited from BaseCloudApi. The
 * request helpers read these fields when they post, and the class has no methods of its own. Most
 * paths sit under the order/ prefix, covering creation, listing, cancellation, refunds, receipt,
 * deletion, return address and graded payment, but the logistics query uses a separate express/v1
 * path.
 */
package com.xp.dszb.http.api;

public class OrderCloudApi extends BaseCloudApi{
    public static String ORDER_CREATE                    = getHttpUrl("order/create");//提交订单
    public static String ORDER_PAGE                      = getHttpUrl("order/page");
    public static String ORDER_DETAIL                    = getHttpUrl("order/detail");
    public static String ORDER_CANCEL                    = getHttpUrl("order/cancel");
    public static String CREATE_CART                     = getHttpUrl("order/createCart");//购物车提交订单
    public static String REFUND_ONLY_MONEY               = getHttpUrl("order/refundOnlyMoney");
    public static String REFUND_MONEY_GOODS              = getHttpUrl("order/refundMoneyGoods");
    public static String REFUND_LIST                     = getHttpUrl("order/refundList");
    public static String CANCEL_REFUND                   = getHttpUrl("order/cancelRefund");//撤销退款
    public static String CONFIRM_RECEIPT                 = getHttpUrl("order/confirmReceipt");//确认收货
    public static String CONFIRM_DEL_ORDER               = getHttpUrl("order/delOrder");
    public static String REFUND_LOGISTICS_NO             = getHttpUrl("order/refundLogisticsNo");
    public static String ORDER_SETORDERADDRESS           = getHttpUrl("order/setOrderAddress");//修改寄回收货地址
    /**
     * order/selectLogistics is a different address from express/v1/queryCno, which
     * ORDER_SELECTLOGISTICSR below holds.
     */
    public static String ORDER_SELECTORDERLOGISTICS      = getHttpUrl("order/selectLogistics");//配送中

    public static String ORDER_MYORDERNUM      = getHttpUrl("order/myOrderNum");//我的订单数量
    public static String ORDER_GOODS_CANPAY      = getHttpUrl("order/goodsCanPay");//某个商品可否分级购买

    public static String ORDER_GRADINGPAYSURPLUSPRICE      = getHttpUrl("order/gradingPaySurplusPrice");//获取尾款信息

    public static String ORDER_CREATEGRADINGORDER      = getHttpUrl("order/createGradingOrder");//分级订单生成

    //查询物流信息
    public static String ORDER_SELECTLOGISTICSR      = getHttpUrl("express/v1/queryCno");
}
