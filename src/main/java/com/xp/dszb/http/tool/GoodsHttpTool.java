/*
 * Builds request parameters for product search, column and marketing listings, product and resale
 * details, SKUs, labels and the shopping cart, and passes them to the shared HttpTool. Calls
 * outside the cart go through httpLoadPostSaveData, and those that take a sessionId attach it only
 * when it is non-empty, so they also run without a session. All five cart calls run only when
 * checkSessionIdNull(sessionId) returns false; the cart page read uses httpLoadPostSaveData and
 * the others use httpLoadPost. Optional numbers use a sentinel, usually -1, that means "leave this
 * key out".
 */
package com.xp.dszb.http.tool;

import android.text.TextUtils;

import com.xp.core.common.http.okhttp.ResultListener;
import com.xp.dszb.http.HttpTool;
import com.xp.dszb.http.api.GoodsCloudApi;

import java.util.HashMap;
import java.util.Map;

public class GoodsHttpTool extends BaseHttpTool {

    private static GoodsHttpTool goodsHttpTool;

    private GoodsHttpTool(HttpTool httpTool) {
        super(httpTool);
    }

    /**
     * Returns the cached instance; the httpTool argument is used only when no instance exists yet.
     */
    public static GoodsHttpTool getInstance(HttpTool httpTool) {
        if (goodsHttpTool == null) {
            goodsHttpTool = new GoodsHttpTool(httpTool);
        }
        return goodsHttpTool;
    }

    /**
     * 搜索页面
     */
    public void httpGoodsPage(String sessionId, int isRoomGoods, String keyword, int pageSize, int pageNumber, String minprice, String maxprice, String labelId, long columnId, int serviceType, int type, ResultListener resultListener) {
        // Every filter is optional: strings are dropped when TextUtils.isEmpty is true, and
        // numbers are dropped when they equal their sentinel. For example, pageSize 20, pageNumber
        // -1 and columnId -1 give a map with pageSize "20" but no pageNumber or columnId.
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(sessionId)) {
            map.put("sessionId", sessionId);
        }
        if (!TextUtils.isEmpty(keyword)) {
            map.put("keyword", keyword);
        }
        if (pageSize!= -1){
        map.put("pageSize", String.valueOf(pageSize));
        }
        if (pageNumber!= -1) {
            map.put("pageNumber", String.valueOf(pageNumber));
        }
        if (!TextUtils.isEmpty(minprice)) {
            map.put("minprice", minprice);
        }
        if (!TextUtils.isEmpty(maxprice)) {
            map.put("maxprice", maxprice);
        }
        if (!TextUtils.isEmpty(labelId)) {
            map.put("labelId", labelId);
        }
        if (columnId != -1) {
            map.put("columnId", String.valueOf(columnId));
        }
        if (serviceType!= -1){
        map.put("serviceType", String.valueOf(serviceType));
        }
        if (type!= -1){
        map.put("type", String.valueOf(type));
        }
        // isRoomGoods uses -2 rather than -1 as its omit value, so -1 is a real value here and is
        // sent as "-1".
        if (isRoomGoods != -2) {
            map.put("isRoomGoods", String.valueOf(isRoomGoods));
        }
        httpTool.httpLoadPostSaveData(GoodsCloudApi.GOODS_PAGE, map, resultListener);
    }

    /**
     * ********************************** 商品 **********************************
     */
    /**
     * 首页-根据栏目id 查询商品
     *
     * @param sessionId
     * @param pageSize
     * @param pageNumber
     * @param columnId
     * @param resultListener
     */
    public void httpGoodsPageByColumnId(String sessionId, int pageSize, int pageNumber, long columnId, ResultListener resultListener) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(sessionId)) {
            map.put("sessionId", sessionId);
        }

        // Paging values are sent unconditionally in this method, so a -1 would go out as "-1";
        // only columnId follows the -1 omit rule.
        map.put("pageSize", String.valueOf(pageSize));
        map.put("pageNumber", String.valueOf(pageNumber));
        if (columnId != -1) {
            map.put("columnId", String.valueOf(columnId));
        }
        httpTool.httpLoadPostSaveData(GoodsCloudApi.GOODS_PAGEBYCOLUMNID, map, resultListener);
    }


    /**
     * ********************************** 闲置商品 **********************************
     */
    /**
     * 发布闲置商品
     *
     * @param sessionId
     * @param goodsId        商品id
     * @param describe       描述
     * @param resultListener
     */
    public void httpGoodsResaleGoods(String sessionId, String goodsId, String describe, ResultListener resultListener) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(sessionId)) {
            map.put("sessionId", sessionId);
        }
        // goodsId is put without any check, so an empty id is still sent; describe is optional.
        map.put("goodsId", goodsId);
        if (!TextUtils.isEmpty(describe)) {
            map.put("describe", describe);
        }
        httpTool.httpLoadPostSaveData(GoodsCloudApi.GOODS_RESALEGOODS, map, resultListener);
    }


    /**
     * ********************************** 全部标签 **********************************
     */
    /**
     * type 类型：（0-服务，1-商品）
     *
     * @param type
     * @param resultListener
     */
    public void httpGoodsLabelListcolumnbytype(int type, ResultListener resultListener) {
        Map<String, String> map = new HashMap<>();
        // type is always sent as its decimal text, with no session attached.
        map.put("type", String.valueOf(type));
        httpTool.httpLoadPostSaveData(GoodsCloudApi.LABEL_LISTCOLUMNBYTYPE, map, resultListener);
    }


    /**
     * ********************************** 商品详情 **********************************
     */
    /**
     * @param sessionId
     * @param goodsId
     * @param resultListener
     */
    public void httpGoodsDetail(String sessionId, long goodsId, ResultListener resultListener) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(sessionId)) {
            map.put("sessionId", sessionId);
        }
        // goodsId is a long and is always sent, 0 included.
        map.put("goodsId", String.valueOf(goodsId));
        httpTool.httpLoadPostSaveData(GoodsCloudApi.GOODS_DETAIL, map, resultListener);
    }

    /**
     * ********************************** 闲置商品详情 **********************************
     */
    /**
     * @param sessionId
     * @param goodsResaleId
     * @param resultListener
     */
    public void httpGoodsResaleGoodsDetail(String sessionId, long goodsResaleId, ResultListener resultListener) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(sessionId)) {
            map.put("sessionId", sessionId);
        }
        map.put("goodsResaleId", String.valueOf(goodsResaleId));
        httpTool.httpLoadPostSaveData(GoodsCloudApi.GOODS_RESALEGOODSDETAIL, map, resultListener);
    }

    /**
     * ********************************** 根据商品id 查询规格 **********************************
     */
    /**
     * @param goodsId
     * @param resultListener
     */
    public void httpGoodsListSkuByGoodsId(String goodsId, ResultListener resultListener) {
        Map<String, String> map = new HashMap<>();
        // This call takes no session. With an empty goodsId the map stays empty and the request is
        // still sent.
        if (!TextUtils.isEmpty(goodsId)) {
            map.put("goodsId", goodsId);
        }
        httpTool.httpLoadPostSaveData(GoodsCloudApi.GOODS_LISTSKUBYGOODSID, map, resultListener);
    }


    /**
     * ********************************** 自定义标签 **********************************
     */
    /**
     * @param resultListener
     */
    public void httpGoodsLabel(ResultListener resultListener) {
        Map<String, String> map = new HashMap<>();
        // The endpoint takes no parameters, so an empty map is posted.
        httpTool.httpLoadPostSaveData(GoodsCloudApi.GOODS_GOODS_LABLE, map, resultListener);
    }


    /**
     * ********************************** 热门搜索 **********************************
     */
    /**
     * @param resultListener
     */
    public void httpGoodsHotSearch(ResultListener resultListener) {
        Map<String, String> map = new HashMap<>();
        httpTool.httpLoadPostSaveData(GoodsCloudApi.GOODS_HOT_SEARCH, map, resultListener);
    }


    /**
     * ********************************** 活动 **********************************
     */
    /**
     * @param resultListener
     */
    public void httpGoodsListMarketing(ResultListener resultListener) {
        Map<String, String> map = new HashMap<>();
        httpTool.httpLoadPostSaveData(GoodsCloudApi.GOODS_LIST_MARKETING, map, resultListener);
    }


    /**
     * ********************************** 根据活动查询商品 **********************************
     */
    /**
     * @param marketId
     * @param pageSize
     * @param pageNumber
     * @param resultListener
     */
    public void httpGoodsPageGoodsByMarketing(long marketId, int pageSize, int pageNumber, ResultListener resultListener) {
        Map<String, String> map = new HashMap<>();
        // All three values are sent unconditionally and no session is needed.
        map.put("marketId", String.valueOf(marketId));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("pageNumber", String.valueOf(pageNumber));
        httpTool.httpLoadPostSaveData(GoodsCloudApi.GOODS_PAGE_GOODS_BY_MARKETING, map, resultListener);
    }

    /**
     * 购物车
     */
    /**
     * 添加购物车
     *
     * @param sessionId
     * @param goodsId        商品id
     * @param skuId          规格id
     * @param num            商品数量
     * @param resultListener
     */
    public void httpAddCart(String sessionId, long goodsId, long skuId, int num, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            // Ids and quantity are sent as decimal text; for example, goodsId 5, skuId 12 and num
            // 2 post "5", "12" and "2".
            map.put("goodsId", String.valueOf(goodsId));
            map.put("skuId", String.valueOf(skuId));
            map.put("num", String.valueOf(num));
            httpTool.httpLoadPost(GoodsCloudApi.ADD_CART, map, resultListener);
        }
    }

    /**
     * 查询购物车
     *
     * @param sessionId
     * @param resultListener
     */
    public void httpPageCart(String sessionId, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            httpTool.httpLoadPostSaveData(GoodsCloudApi.PAGE_CART, map, resultListener);
        }
    }

    /**
     * 编辑购物车
     *
     * @param sessionId
     * @param cartId         购物车id
     * @param num            购物车数量
     * @param skuId          规格id，传 -1 时不提交
     * @param resultListener
     */
    public void httpEditCart(String sessionId, long cartId, int num, long skuId, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            map.put("cartId", String.valueOf(cartId));
            map.put("num", String.valueOf(num));
            // For example, cartId 8, num 3 and skuId -1 post sessionId, cartId "8" and num "3" and
            // nothing else.
            if (skuId != -1L) {
                map.put("skuId", String.valueOf(skuId));
            }
            httpTool.httpLoadPost(GoodsCloudApi.EDIT_CART, map, resultListener);
        }
    }

    /**
     * 删除购物车
     *
     * @param sessionId
     * @param cartIds        购物车ids "," 隔开
     * @param resultListener
     */
    public void httpDelCart(String sessionId, String cartIds, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            // cartIds is passed through unchanged as one comma-separated string such as "3,7,9";
            // it is not split or validated here.
            map.put("cartIds", cartIds);
            httpTool.httpLoadPost(GoodsCloudApi.DEL_CART, map, resultListener);
        }
    }

    /**
     * 查询购物车数量
     *
     * @param sessionId
     * @param resultListener
     */
    public void httpSumCartNum(String sessionId, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            httpTool.httpLoadPost(GoodsCloudApi.SUM_CART_NUM, map, resultListener);
        }
    }


}
