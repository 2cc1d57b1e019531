/*
 * Wraps the bargaining requests. Each method checks the session id with the inherited
 * checkSessionIdNull, puts sessionId and at most one id into a form map, and posts it to a
 * BargainCloudApi address through HttpTool.httpLoadPostSaveData. When the session id is null or
 * empty, the method returns before any request is made and never calls the listener. A single
 * instance is created lazily and shared.
 */
package com.xp.dszb.http.tool;

import com.xp.core.common.http.okhttp.ResultListener;
import com.xp.dszb.http.HttpTool;
import com.xp.dszb.http.api.BargainCloudApi;

import java.util.HashMap;
import java.util.Map;

public class BargainHttpTool extends BaseHttpTool{

    /**
     * Shared instance, created on the first getInstance call.
     */
    private static BargainHttpTool bargainHttpTool;

    private BargainHttpTool(HttpTool httpTool) {
        super(httpTool);
    }

    /**
     * Only the HttpTool from the first call is kept, and later arguments have no effect.
     */
    public static BargainHttpTool getInstance(HttpTool httpTool) {
        if (bargainHttpTool == null) {
            bargainHttpTool = new BargainHttpTool(httpTool);
        }
        return bargainHttpTool;
    }

    /**
     * Keyed by goodsId, like httpBargainGetBargain; the detail and bargain calls are keyed by
     * bargainId instead.
     */
    public void httpBargainCreateBargain(String sessionId, String goodsId, ResultListener resultListener) {
        if (checkSessionIdNull(sessionId)) return;
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", sessionId);
        params.put("goodsId", goodsId);
        httpTool.httpLoadPostSaveData(BargainCloudApi.BARGAIN_CREATEBARGAIN, params, resultListener);
    }

    public void httpBargainBargainDetail(String sessionId, String bargainId, ResultListener resultListener) {
        if (checkSessionIdNull(sessionId)) return;
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", sessionId);
        params.put("bargainId", bargainId);
        httpTool.httpLoadPostSaveData(BargainCloudApi.BARGAIN_BARGAINDETAIL, params, resultListener);
    }

    /**
     * Sends only the session id, with no item key.
     */
    public void httpBargainBargainList(String sessionId, ResultListener resultListener) {
        if (checkSessionIdNull(sessionId)) return;
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", sessionId);
        httpTool.httpLoadPostSaveData(BargainCloudApi.BARGAIN_BARGAINLIST, params, resultListener);
    }

    public void httpBargainBargain(String sessionId, String bargainId, ResultListener resultListener) {
        if (checkSessionIdNull(sessionId)) return;
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", sessionId);
        params.put("bargainId", bargainId);
        httpTool.httpLoadPostSaveData(BargainCloudApi.BARGAIN_BARGAIN, params, resultListener);
    }

    public void httpBargainGetBargain(String sessionId, String goodsId, ResultListener resultListener) {
        if (checkSessionIdNull(sessionId)) return;
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", sessionId);
        params.put("goodsId", goodsId);
        httpTool.httpLoadPostSaveData(BargainCloudApi.BARGAIN_GETBARGAIN, params, resultListener);
    }

}
