/*
 * Posts the CONFIGURE_DAILYTASKSE request with sessionId as its only parameter, and sends nothing
 * when checkSessionIdNull(sessionId) returns true.
 */
package com.xp.dszb.http.tool;

import com.xp.core.common.http.okhttp.ResultListener;
import com.xp.dszb.http.HttpTool;
import com.xp.dszb.http.api.IronValueCloudApi;

import java.util.HashMap;
import java.util.Map;

public class IronValueHttpTool extends BaseHttpTool {

    private static IronValueHttpTool ironValueHttpTool;

    /**
     * The constructor is public, so instances built directly exist alongside the one cached by
     * getInstance.
     */
    public IronValueHttpTool(HttpTool httpTool) {
        super(httpTool);
    }

    /**
     * The httpTool argument is used only when no instance is cached yet.
     */
    public static IronValueHttpTool getInstance(HttpTool httpTool) {
        if (ironValueHttpTool == null) {
            ironValueHttpTool = new IronValueHttpTool(httpTool);
        }
        return ironValueHttpTool;
    }

    /**
     * 任务
     * @param sessionId
     * @param resultListener
     */
    public void httpConfigureDailytaskse(String sessionId, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            httpTool.httpLoadPost(IronValueCloudApi.CONFIGURE_DAILYTASKSE, map, resultListener);
        }
    }

}
