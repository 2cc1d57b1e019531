/*
 * Sends requests that list, save and delete user accounts through the shared HttpTool. Each
 * request is skipped when checkSessionIdNull(sessionId) returns true. The list request goes
 * through httpLoadPostSaveData, while save and delete use httpLoadPost. A single instance is
 * cached statically and is built from the HttpTool passed to the first getInstance call.
 */
package com.xp.dszb.http.tool;

import android.text.TextUtils;

import com.xp.core.common.http.okhttp.ResultListener;
import com.xp.dszb.http.HttpTool;
import com.xp.dszb.http.api.ExtractCloudApi;

import java.util.HashMap;
import java.util.Map;

public class ExtractHttpTool extends BaseHttpTool {
    private static ExtractHttpTool extractHttpTool;

    private ExtractHttpTool(HttpTool httpTool) {
        super(httpTool);
    }

    /**
     * The httpTool argument matters only on the first call; after that the cached instance is
     * returned unchanged.
     */
    public static ExtractHttpTool getInstance(HttpTool httpTool) {
        if (extractHttpTool == null) {
            extractHttpTool = new ExtractHttpTool(httpTool);
        }
        return extractHttpTool;
    }

    /**
     * 删除账号
     *
     * @param sessionId
     * @param extractAccountId 账号id
     * @param resultListener   返回监听
     */
    public void httpExtractAccountDelete(String sessionId, String extractAccountId, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            map.put("extractAccountId", String.valueOf(extractAccountId));
            httpTool.httpLoadPost(ExtractCloudApi.extract_account_delete, map, resultListener);
        }
    }


    /**
     * 查询用户账号列表
     *
     * @param sessionId
     * @param resultListener 返回监听
     */
    public void httpExtractAccountList(String sessionId, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            httpTool.httpLoadPostSaveData(ExtractCloudApi.extract_account_list, map, resultListener);
        }
    }


    /**
     * 保存账号
     *
     * @param sessionId
     * @param account        账号(手机号或者银行账号)
     * @param type           账号类型:1支付宝，2银行卡
     * @param bankName       银行名称 (当为银行卡的时候需要填写)
     * @param resultListener 返回监听
     */
    public void httpExtractAccountSave(String sessionId, String account, String name, int type, String bankName, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            map.put("account", String.valueOf(account));
            // type is sent as its decimal text, and name and bankName are optional keys dropped
            // when TextUtils.isEmpty is true. For example, a type 1 save with an empty bankName
            // posts only sessionId, account, type and name.
            map.put("type", String.valueOf(type));
            if (!TextUtils.isEmpty(name)) {
                map.put("name", String.valueOf(name));
            }
            if (!TextUtils.isEmpty(bankName)) {
                map.put("bankName", String.valueOf(bankName));
            }
            httpTool.httpLoadPost(ExtractCloudApi.extract_account_save, map, resultListener);
        }
    }
}
