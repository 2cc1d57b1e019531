/*
 * Builds form-parameter maps for the circle-feed requests and hands each one to the shared
 * httpTool, with an endpoint constant from CuiYouQuanCloudApi and the caller's ResultListener
 * passed straight through. The feed list adds sessionId only when it is present and goes through
 * httpLoadPostSaveData. The like, upload-config and publish calls go through httpLoadPost, and
 * they send nothing when checkSessionIdNull(sessionId) returns true. One instance is kept in a
 * static field and reused by getInstance.
 */
package com.xp.dszb.http.tool;

import android.text.TextUtils;

import com.xp.core.common.http.okhttp.ResultListener;
import com.xp.dszb.http.HttpTool;
import com.xp.dszb.http.api.CuiYouQuanCloudApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：翠友圈接口
 * Lazy singleton: the httpTool passed after the first getInstance call is ignored.
 */
public class CuiYouQuanHttpTool extends BaseHttpTool {

    /**
     * Set once by getInstance and then reused, so every later caller shares this instance and the
     * httpTool it was built with.
     */
    private static CuiYouQuanHttpTool cuiYouQuanHttpTool;

    /**
     * Private so that instances come only from getInstance; super receives httpTool, and the
     * request methods below call through the inherited httpTool field.
     */
    private CuiYouQuanHttpTool(HttpTool httpTool) {
        super(httpTool);
    }

    public static CuiYouQuanHttpTool getInstance(HttpTool httpTool) {
        if (cuiYouQuanHttpTool == null) {
            cuiYouQuanHttpTool = new CuiYouQuanHttpTool(httpTool);
        }
        return cuiYouQuanHttpTool;
    }

    /**
     * 圈子动态分页
     */
    public void getQuanZiList(String sessionId, String current, String size, ResultListener resultListener) {
        Map<String, String> map = new HashMap<>();
        // Guests may browse: TextUtils.isEmpty treats null and "" alike, so either one simply
        // leaves the sessionId key out instead of blocking the request.
        if (!TextUtils.isEmpty(sessionId)) {
            map.put("sessionId", sessionId);
        }
        map.put("pageNumber", current);
        map.put("pageSize", size);
        httpTool.httpLoadPostSaveData(CuiYouQuanCloudApi.GET_QUANZI_LIST, map, resultListener);
    }

    /**
     * 点赞动态
     */
    public void zan(String sessionId, String targetId, ResultListener resultListener) {
        // When checkSessionIdNull reports a missing session, the method returns without sending
        // anything and resultListener is never handed on, so no callback comes from this call.
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            map.put("targetId", targetId);
            httpTool.httpLoadPost(CuiYouQuanCloudApi.ZAN, map, resultListener);
        }
    }

    /**
     * 上传（OSS）配置
     */
    public void getUploadConfig(String sessionId, String type, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            map.put("type", type);
            httpTool.httpLoadPost(CuiYouQuanCloudApi.GET_UPLOAD_CONFIG, map, resultListener);
        }
    }

    /**
     * 发布动态 picture：上传后的图片名，逗号分隔
     */
    public void pushQuanZi(String sessionId, String content, String picture, String width, String height, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            map.put("content", content);
            // picture, width and height are each added only when non-empty, so a text-only post
            // sends just sessionId and content.
            if (!TextUtils.isEmpty(picture)) {
                map.put("picture", picture);
            }
            if (!TextUtils.isEmpty(width)) {
                map.put("width", width);
            }
            if (!TextUtils.isEmpty(height)) {
                map.put("height", height);
            }
            httpTool.httpLoadPost(CuiYouQuanCloudApi.PUSH_QUANZI, map, resultListener);
        }
    }
}
