/*
 * Builds string parameter maps for wallet requests and hands each one to the shared HttpTool's
 * httpLoadPost, which reports the outcome to the caller's ResultListener. A single instance is
 * kept in a static field, so every caller shares the HttpTool passed on the first getInstance
 * call. Every method except the fee-configuration lookup first runs checkSessionIdNull from the
 * base class and posts only when it returns false.
 */
package com.xp.dszb.http.tool;

import com.xp.core.common.http.okhttp.ResultListener;
import com.xp.dszb.http.HttpTool;
import com.xp.dszb.http.api.WalletCloudApi;

import java.util.HashMap;
import java.util.Map;

public class WalletHttpTool extends BaseHttpTool {

    private static WalletHttpTool walletHttpTool;

    private WalletHttpTool(HttpTool httpTool) {
        super(httpTool);
    }

    /**
     * The argument is used only when no instance exists yet; later calls return the cached tool
     * and ignore the HttpTool they pass.
     */
    public static WalletHttpTool getInstance(HttpTool httpTool) {
        if (null == walletHttpTool) {
            walletHttpTool = new WalletHttpTool(httpTool);
        }
        return walletHttpTool;
    }

    /**
     * 提现手续费配置
     *
     * @param resultListener
     */
    public void httpConfigureGetByName(ResultListener resultListener) {
        Map<String, String> map = new HashMap<>();
        // The fixed name ExtractFee selects which configuration entry the server returns; no
        // session id is sent for this lookup.
        map.put("name", "ExtractFee");
        httpTool.httpLoadPost(WalletCloudApi.CONFIGURE_GETBYNAME, map, resultListener);
    }

    /***
     * 提现记录
     * @param resultListener
     */
    public void httpaccountUserPageExtractLog(String sessionId, int pageNumber, int pageSize, int type, String startTime, String endTime, ResultListener resultListener) {
        // When the check fails nothing is posted, so the listener receives no callback at all.
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            // Numeric arguments are sent as decimal strings, e.g. pageNumber 2 becomes "2".
            map.put("pageNumber", String.valueOf(pageNumber));
            map.put("pageSize", String.valueOf(pageSize));
            map.put("type", String.valueOf(type));
            map.put("startTime", startTime);
            map.put("endTime", endTime);
            httpTool.httpLoadPost(WalletCloudApi.ACCOUNT_USER_PAGEEXTRACTLOG, map, resultListener);
        }
    }


    /**
     * Posts to the same balance-extract endpoint as the three-argument overload below, but
     * describes the destination with raw bank fields instead of an extractAccountId.
     */
    public void httpAccountUserBalanceExtract(String sessionId, String amount, String bankName, String bankBranch, String bankUser, String bankNumber, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            map.put("amount", amount);
            map.put("bankName", bankName);
            map.put("bankBranch", bankBranch);
            map.put("bankUser", bankUser);
            map.put("bankNumber", bankNumber);
            httpTool.httpLoadPost(WalletCloudApi.ACCOUNT_USER_BALANCEEXTRACT, map, resultListener);
        }
    }

    /***
     * 申请提现
     * @param sessionId
     * @param resultListener
     */
    public void httpAccountUserBalanceExtract(String sessionId, String amount, String extractAccountId, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            map.put("amount", amount);
            map.put("extractAccountId", extractAccountId);

            httpTool.httpLoadPost(WalletCloudApi.ACCOUNT_USER_BALANCEEXTRACT, map, resultListener);
        }
    }

    public void httpAccountUserCashPrice(String sessionId, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            httpTool.httpLoadPost(WalletCloudApi.ACCOUNT_USER_CASHPRICE, map, resultListener);
        }
    }
}
