/*
 * Image-content endpoint addresses built through the inherited getHttpUrl; ADS has the same path
 * as UserCloudApi.IMG_LISTBYTYPE.
 */
package com.xp.dszb.http.api;

public class OtherCloudApi extends BaseCloudApi{
    public static String ADS                           = getHttpUrl("img/listByType");//获取广告图
    public static String SHOP_INDEX_MARKET_IMG         = getHttpUrl("shop/index/marketImg");//获取商城红包图
}
