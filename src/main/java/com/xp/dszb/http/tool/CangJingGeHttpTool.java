/*
 * Posts a paged list request to CangJingGeCloudApi through the shared HttpTool, returning early
 * when the session id is missing.
 */
package com.xp.dszb.http.tool;

import com.xp.core.common.http.okhttp.ResultListener;
import com.xp.dszb.http.HttpTool;
import com.xp.dszb.http.api.CangJingGeCloudApi;

import java.util.HashMap;
import java.util.Map;

public class CangJingGeHttpTool extends BaseHttpTool{

    private static CangJingGeHttpTool cuiYouQuanHttpTool;

    /**
     * The constructor is public here, so instances can also be created apart from the one that
     * getInstance keeps.
     */
    public CangJingGeHttpTool(HttpTool httpTool) {
        super(httpTool);
    }

    public static CangJingGeHttpTool getInstance(HttpTool httpTool) {
        if (cuiYouQuanHttpTool == null) {
            cuiYouQuanHttpTool = new CangJingGeHttpTool(httpTool);
        }
        return cuiYouQuanHttpTool;
    }


    /**
     * current and size are sent exactly as given, with no empty check, so null values still become
     * keys.
     */
    public void getCangJingGeList(String sessionId, String current, String size, ResultListener resultListener) {
        if (checkSessionIdNull(sessionId)) return;
        Map<String, String> params = new HashMap<>();
        params.put("current", current);
        params.put("size", size);
        params.put("sessionId", sessionId);
        httpTool.httpLoadPost(CangJingGeCloudApi.GET_CJG_LIST, params, resultListener);
    }







}
