/*
 * Points-mall endpoint addresses under shop/integral, each built once at class initialization
 * through the inherited getHttpUrl.
 */
package com.xp.dszb.http.api;

public class ShopCloudApi extends BaseCloudApi{
    public static String SHOP_INTEGRAL_PAGE             = getHttpUrl("shop/integral/page");//查看积分商城列表
    public static String SHOP_INTEGRAL_EXCHANGE           = getHttpUrl("shop/integral/exchange");//积分兑换
    public static String SHOP_INTEGRAL_PAGE_MY_EXCHANGE        = getHttpUrl("shop/integral/pageMyExchange");//分页查看我的兑换

}
