/*
 * Holds URLs for the user's collection list and its edits, plus the resale goods list, update,
 * delete and share paths. Static initializers fix these values at first class load, so a later
 * refreshIP does not change them.
 */
package com.xp.dszb.http.api;

public class CollectCloudApi extends BaseCloudApi {

    /**
     * 收藏
     */
    public static String COLLECT_PAGE = getHttpUrl("user/collect/page");
    public static String ADDS_FROM_CART = getHttpUrl("user/collect/addsFromCart");
    public static String ADD_OR_DEL = getHttpUrl("user/collect/addOrDel");
    public static String COLLECT_DELETEINVALIDGOODS = getHttpUrl("user/collect/deleteInvalidGoods");


    //放货（现在的寄卖）
    public static String GOODS_PAGEMYRESALEGOODS = getHttpUrl("goods/pageMyResaleGoods");
    public static String GOODS_DELETERESALEGOODS = getHttpUrl("goods/deleteResaleGoods");
    public static String GOODS_UPDATEMYRESALEGOODS = getHttpUrl("goods/updateMyResaleGoods");
    //放货（现在的寄卖）
    public static String SHARE_GETGOODSRESALESHAREURL=getHttpUrl("share/getGoodsResaleShareUrl");
}
