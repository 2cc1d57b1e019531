/*
 * Handles Alipay and WeChat pay requests from pages. Both entry points go through payUnavailable,
 * which tells the user and posts PAY_FAIL so subscribers run their failure path.
 */
package com.xp.dszb.utils;

import android.content.Context;
import android.widget.Toast;

import com.xp.dszb.config.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 支付宝 / 微信支付。
 * 这里没有支付宝和微信的支付 SDK（没有可用的支付服务），所以每次拉起支付都按“未支付”处理：
 * 提示用户支付服务不可用，并发出 MessageEvent.PAY_FAIL，页面照支付失败的流程走。
 */
public class PayUtil {

    private Context context;

    public PayUtil(Context context) {
        this.context = context;
    }

    /**
     * 支付宝支付
     *
     * @param orderInfo 服务端签好名的订单串
     */
    public void startAlipayPay(String orderInfo) {
        payUnavailable("支付宝");
    }

    /**
     * 微信支付
     *
     * @param data 服务端返回的预支付参数（appid、partnerid、prepayid、noncestr、timestamp、sign 等）
     */
    public void startWXPay(JSONObject data) {
        payUnavailable("微信");
    }

    private void payUnavailable(String channel) {
        Toast.makeText(context, channel + "支付服务不可用，订单未支付", Toast.LENGTH_SHORT).show();
        // Subscribers on EventBus receive this event; PayUtil itself does not wait for a reply.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.PAY_FAIL));
    }
}
