/*
 * Sends two session-gated requests that each carry the caller's version, a fixed deviceType of "0"
 * and the sessionId. The update configuration is posted, while the skin check is sent with
 * httpLoadGet. Nothing is sent when checkSessionIdNull(sessionId) returns true.
 */
package com.xp.dszb.http.tool;

import com.xp.core.common.http.okhttp.ResultListener;
import com.xp.dszb.http.HttpTool;
import com.xp.dszb.http.api.MainCloudApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：公共请求
 */
public class MainHttpTool extends BaseHttpTool {

    private static MainHttpTool mainHttpTool;

    /**
     * The constructor is public, so direct construction bypasses the instance cached by
     * getInstance.
     */
    public MainHttpTool(HttpTool httpTool) {
        super(httpTool);
    }

    /**
     * Only the httpTool from the first call is kept.
     */
    public static MainHttpTool getInstance(HttpTool httpTool) {
        if (mainHttpTool == null) {
            mainHttpTool = new MainHttpTool(httpTool);
        }
        return mainHttpTool;
    }

    /**
     * 更新信息
     *
     * @param sessionId
     * @param version
     * @param resultListener
     */
    public void getUpdataConfig(String sessionId, String version, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("version", version);
            map.put("deviceType", "0");
            map.put("sessionId", sessionId);
            httpTool.httpLoadPost(MainCloudApi.GET_UPDATA_CONFIG, map, resultListener);
        }
    }

    /**
     * 检查皮肤信息
     *
     * @param sessionId
     * @param version
     * @param resultListener
     */
    public void checkSkin(String sessionId, String version, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("version", version);
            map.put("deviceType", "0");
            map.put("sessionId", sessionId);
            // Uses the same parameters as getUpdataConfig, but sends them as a GET through
            // httpLoadGet.
            httpTool.httpLoadGet(MainCloudApi.CHECK_SKIN, map, resultListener);
        }
    }

}
