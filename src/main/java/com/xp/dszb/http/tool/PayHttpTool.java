/*
 * Posts payment requests to PayCloudApi endpoints through the shared httpTool, one method per
 * action. Every method returns without a request when checkSessionIdNull(sessionId) is true, and
 * otherwise sends sessionId with its own fields via httpLoadPost. The two order payments share
 * their key set and add payPsw only when it is non-empty; the graded variant also sends payPrice.
 */
package com.xp.dszb.http.tool;

import android.text.TextUtils;

import com.xp.core.common.http.okhttp.ResultListener;
import com.xp.dszb.http.HttpTool;
import com.xp.dszb.http.api.PayCloudApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：支付接口
 * Lazy singleton: the httpTool passed after the first getInstance call is ignored.
 */
public class PayHttpTool extends BaseHttpTool {

    /**
     * Built on the first getInstance call and then reused, so all callers share one instance.
     */
    private static PayHttpTool payHttpTool;

    private PayHttpTool(HttpTool httpTool) {
        super(httpTool);
    }

    public static PayHttpTool getInstance(HttpTool httpTool) {
        if (payHttpTool == null) {
            payHttpTool = new PayHttpTool(httpTool);
        }
        return payHttpTool;
    }

    /**
     * 支付订单 payType：支付方式；余额支付时带 payPsw
     */
    public void httpPay(String sessionId, String orderNo, int payType, String payPsw, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            map.put("orderNo", orderNo);
            // payType is an int sent as its decimal text, e.g. 2 becomes "2".
            map.put("payType", String.valueOf(payType));
            // A caller paying without a password passes null or "", and then the payPsw key is
            // left out of the request entirely.
            if (!TextUtils.isEmpty(payPsw)) {
                map.put("payPsw", payPsw);
            }
            httpTool.httpLoadPost(PayCloudApi.PAY, map, resultListener);
        }
    }

    /**
     * 分级支付金额
     */
    public void httpPayGradingPay(String sessionId, String orderNo, int payType, String payPsw, String payPrice, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            map.put("orderNo", orderNo);
            map.put("payType", String.valueOf(payType));
            if (!TextUtils.isEmpty(payPsw)) {
                map.put("payPsw", payPsw);
            }
            // payPrice is always sent, as the given string, so the caller chooses the amount paid
            // in this graded step.
            map.put("payPrice", payPrice);
            httpTool.httpLoadPost(PayCloudApi.PAY_GRADINGPAY, map, resultListener);
        }
    }

    /**
     * 取消支付
     */
    public void httpPayCancelPay(String sessionId, String orderNo, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            map.put("orderNo", orderNo);
            httpTool.httpLoadPost(PayCloudApi.PAY_CANCELPAY, map, resultListener);
        }
    }

    /**
     * 获取支付方式图标（银行转账信息）
     */
    public void httpContentBankContent(String sessionId, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            // Only sessionId is sent; the response depends on the session alone.
            httpTool.httpLoadPost(PayCloudApi.CONTENT_BANKCONTENT, map, resultListener);
        }
    }

    /**
     * 成为会员
     */
    public void payMember(String sessionId, String payType, String money, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            // Unlike httpPay, payType here is already a String and goes in unchanged, together
            // with money.
            map.put("payType", payType);
            map.put("money", money);
            httpTool.httpLoadPost(PayCloudApi.PAY_MEMBER, map, resultListener);
        }
    }
}
