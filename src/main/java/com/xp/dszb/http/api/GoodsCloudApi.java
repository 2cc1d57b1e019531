/*
 * Holds the goods, label, marketing and cart request URLs. Each static field is computed once,
 * when the class first loads, from the API base BaseCloudApi holds at that moment. Switching
 * servers afterwards leaves these values on the old host.
 */
package com.xp.dszb.http.api;

/**
 * 商品模块
 */

public class GoodsCloudApi extends BaseCloudApi {
    //列标签
    public static String LABEL_LISTCOLUMNBYTYPE = getHttpUrl("label/listColumnByType");
    public static String GOODS_PAGE = getHttpUrl("goods/page");
    //放货
    public static String GOODS_RESALEGOODS = getHttpUrl("goods/resaleGoods");

    //商品列表
    public static String GOODS_PAGEBYCOLUMNID = getHttpUrl("goods/pageByColumnId");
    /**
     * 优惠模块
     */
    //满减，直降
    public static String GOODS_PAGE_GOODS_BY_MARKETING = getHttpUrl("goods/pageGoodsByMarketing");
    //捡漏，降价风暴,爆品购
    public static String GOODS_LIST_MARKETING = getHttpUrl("goods/listMarketing");

    /**
     * 购物车模块
     */
    //加入购物车
    public static String ADD_CART = getHttpUrl("goods/addCart");
    //购物车列表
    public static String PAGE_CART = getHttpUrl("goods/pageCart");
    //修改购物车
    public static String EDIT_CART = getHttpUrl("goods/editCart");
    //购物车数量
    public static String SUM_CART_NUM = getHttpUrl("goods/sumCartNum");
    //删除购物车
    public static String DEL_CART = getHttpUrl("goods/delCart");
    //商品详情
    public static String GOODS_DETAIL = getHttpUrl("goods/detail");

    public static String GOODS_GOODS_LABLE = getHttpUrl("goods/goodsLabel");
    //热搜词
    public static String GOODS_HOT_SEARCH = getHttpUrl("goods/hotSearch");

    /**
     * Pairs with GOODS_RESALEGOODS above. The list, update and delete paths for resale goods are
     * in CollectCloudApi.
     */
    public static String GOODS_RESALEGOODSDETAIL = getHttpUrl("goods/resaleGoodsDetail");
    public static String GOODS_LISTSKUBYGOODSID = getHttpUrl("goods/listSkuByGoodsId");


}
