/*
 * Goods star-rating endpoint addresses under goods/star, each built once at class initialization
 * through the inherited getHttpUrl: detail, evaluation, own comments, per-goods listing, likes and
 * lookup by order id.
 */
package com.xp.dszb.http.api;

public class StarCloudApi extends BaseCloudApi{
    public static String STAR_DETAIL                    = getHttpUrl("goods/star/detail");//商品点星
    public static String STAR_EVALUATE                  = getHttpUrl("goods/star/evaluate");//点星评价
    public static String MY_COMMENTS                    = getHttpUrl("goods/star/myComments");//我的评论
    public static String START_PAGE_BY_GOODS            = getHttpUrl("goods/star/pageByGoods");//评点星列表
    public static String START_ZAN                      = getHttpUrl("goods/star/zan");//点赞




    public static String GOODS_STAR_GOODSSTARBYORDERID                    = getHttpUrl("goods/star/goodsStarByOrderId");//商品点星



}
