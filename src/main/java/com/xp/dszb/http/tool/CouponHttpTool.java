/*
 * Builds the form parameters for the coupon endpoints and hands each map to the shared HttpTool,
 * which reports back through the caller's ResultListener. One lazily created instance is cached in
 * a static field, and it keeps the HttpTool given on the first getInstance call. Three of the four
 * requests run only when checkSessionIdNull(sessionId) returns false; otherwise the method does
 * nothing. The isalter query is posted in every case and leaves sessionId out of the map when it
 * is empty.
 */
package com.xp.dszb.http.tool;

import android.text.TextUtils;

import com.xp.core.common.http.okhttp.ResultListener;
import com.xp.core.common.tools.base.StringUtil;
import com.xp.dszb.http.HttpTool;
import com.xp.dszb.http.api.CouponCloudApi;

import java.util.HashMap;
import java.util.Map;

public class CouponHttpTool extends BaseHttpTool {

    /**
     * Cached instance; it stays null until the first getInstance call.
     */
    private static CouponHttpTool collectHttpTool;

    private CouponHttpTool(HttpTool httpTool) {
        super(httpTool);
    }

    /**
     * Later calls return the cached instance and ignore their httpTool argument.
     */
    public static CouponHttpTool getInstance(HttpTool httpTool) {
        if (collectHttpTool == null) {
            collectHttpTool = new CouponHttpTool(httpTool);
        }
        return collectHttpTool;
    }

    /**
     * 优惠券管理 - 分页
     *
     * @param sessionId
     * @param pageNumber
     * @param pageSize
     * @param status     优惠券状态：-3 搜索已过期，-2 搜索未使用太多 ,-1 搜索已使用，其他值所有优惠券
     * @param state      1 优惠券状态为未使用并且没过期（用于拆红包抵扣），0 查询所有状态（查所有）
     * @param resultListener
     */
    public void httpCouponAccountPage(String sessionId, String pageNumber, String pageSize, String status, int state,
                                      ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            map.put("pageSize", pageSize);
            map.put("pageNumber", pageNumber);
            map.put("status", status);
            // state is an int and is sent as its decimal text, so 1 becomes "1"; status is passed
            // through as given.
            map.put("state", String.valueOf(state));
            httpTool.httpLoadPost(CouponCloudApi.COUPON_ACCOUNT_PAGE, map, resultListener);
        }
    }

    /**
     * 我的优惠券列表（用于结算展示 购物车 ）列表
     *
     * @param sessionId
     * @param state
     * @param goodsId
     * @param roomId         可为空，为空时不提交
     * @param resultListener
     */
    public void httpCouponAccountMyCouponList(String sessionId, int state, String goodsId, String roomId,
                                              ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            map.put("state", String.valueOf(state));
            map.put("goodsId", goodsId);
            // When StringUtil.isEmpty reports roomId empty, the key is left out of the map
            // entirely rather than sent blank.
            if (!StringUtil.isEmpty(roomId)) {
                map.put("roomId", roomId);
            }

            httpTool.httpLoadPost(CouponCloudApi.COUPON_ACCOUNT_MYCOUPONLIST, map, resultListener);
        }
    }

    /**
     * 展开拆红包
     *
     * @param sessionId
     * @param couponId
     * @param type
     * @param resultListener
     */
    public void httpCouponAccountDetail(String sessionId, String couponId, String type, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            map.put("couponId", couponId);
            map.put("type", type);
            httpTool.httpLoadPost(CouponCloudApi.COUPON_ACCOUNT_DETAIL, map, resultListener);
        }
    }

    /**
     * 优惠券 isalter 查询，sessionId 为空时也会请求
     *
     * @param sessionId
     * @param resultListener
     */
    public void httpCouponAccountIsalter(String sessionId, ResultListener resultListener) {
        // There is no session gate here, unlike the other methods: with a null or empty sessionId
        // the map stays empty and the post still goes out.
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(sessionId)) {
            map.put("sessionId", sessionId);
        }
        httpTool.httpLoadPost(CouponCloudApi.COUPON_ACCOUNT_ISALTER, map, resultListener);
    }

}
