/*
 * Builds points-product requests: a paged listing that needs no session, plus an exchange and an
 * exchange-history page. The exchange and history requests are sent only when
 * checkSessionIdNull(sessionId) returns false. All three go through httpLoadPostSaveData on the
 * shared HttpTool, and one instance is cached statically from the first getInstance call.
 */
package com.xp.dszb.http.tool;

import android.text.TextUtils;

import com.xp.core.common.http.okhttp.ResultListener;
import com.xp.dszb.http.HttpTool;
import com.xp.dszb.http.api.ShopCloudApi;

import java.util.HashMap;
import java.util.Map;

public class ShopHttpTool extends BaseHttpTool {

    private static ShopHttpTool shopHttpTool;

    private ShopHttpTool(HttpTool httpTool) {
        super(httpTool);
    }

    public static ShopHttpTool getInstance(HttpTool httpTool) {
        if (shopHttpTool == null) {
            shopHttpTool = new ShopHttpTool(httpTool);
        }
        return shopHttpTool;
    }

    /**
     * 积分商品 - 查询分页
     * @param keyword
     * @param pageSize
     * @param pageNumber
     * @param type
     * @param resultListener
     */
    public void httpShopIntegralPage(String keyword, long pageSize, long pageNumber, int type, ResultListener resultListener) {
        // Each filter is optional: keyword is dropped when empty, pageSize and pageNumber when
        // -1L, and type when -1. For example, keyword "", pageSize 10, pageNumber 1 and type -1
        // post only pageSize "10" and pageNumber "1".
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(keyword)) {
            map.put("keyword", keyword);
        }
        if (pageSize != -1L) {
            map.put("pageSize", String.valueOf(pageSize));
        }
        if (pageNumber != -1L) {
            map.put("pageNumber", String.valueOf(pageNumber));
        }
        if (type != -1) {
            map.put("type", String.valueOf(type));
        }
        httpTool.httpLoadPostSaveData(ShopCloudApi.SHOP_INTEGRAL_PAGE, map, resultListener);
    }

    /**
     * 积分商品 - 兑换
     * @param sessionId
     * @param integralId
     * @param addressId
     * @param resultListener
     */
    public void httpShopIntegralExchange(String sessionId, String integralId, String addressId, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            map.put("integralId", String.valueOf(integralId));
            // addressId is optional and is left out of the map when TextUtils.isEmpty is true.
            if (!TextUtils.isEmpty(addressId)) {
                map.put("addressId", String.valueOf(addressId));
            }
            httpTool.httpLoadPostSaveData(ShopCloudApi.SHOP_INTEGRAL_EXCHANGE , map, resultListener);
        }
    }

    /**
     * 积分商品 - 我的兑换记录 - 查询分页
     * @param sessionId
     * @param pageSize
     * @param pageNumber
     * @param resultListener
     */
    public void httpShopIntegralPageMyExchange(String sessionId, long pageSize, long pageNumber, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            // Paging has no omit rule here: both values are always sent, so -1 would be posted as
            // "-1".
            map.put("pageNumber", String.valueOf(pageNumber));
            map.put("pageSize", String.valueOf(pageSize));
            httpTool.httpLoadPostSaveData(ShopCloudApi.SHOP_INTEGRAL_PAGE_MY_EXCHANGE, map, resultListener);
        }
    }

}
