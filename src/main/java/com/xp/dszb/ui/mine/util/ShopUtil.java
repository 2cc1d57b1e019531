/*
 * Sends points-shop requests through HttpCenter's shop tool, attaching the session id to the calls
 * tied to the user. Every request uses listener to turn LoadingErrorResultListener results into
 * RequestCallBack calls. Callers therefore get success with the JSON, or error with either the
 * JSON or the exception.
 */
package com.xp.dszb.ui.mine.util;

import android.content.Context;

import com.xp.api.util.RequestCallBack;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.listener.LoadingErrorResultListener;
import com.xp.dszb.utils.xp.XPBaseUtil;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 积分商城：商品分页、兑换、我的兑换记录。成功把整个返回交给回调，失败回调 error
 */
public class ShopUtil extends XPBaseUtil {

    public ShopUtil(Context context) {
        super(context);
    }

    /**
     * 积分商品分页
     *
     * @param type -1 商品和优惠券，0 只要商品，1 只要优惠券
     */
    public void httpShopIntegralPage(String keyword, int pageSize, int pageNumber, int type, RequestCallBack requestCallBack) {
        // Unlike the other two calls, the product listing is sent without a session id.
        HttpCenter.getInstance(getContext()).getShopHttpTool().httpShopIntegralPage(keyword, pageSize, pageNumber, type, listener(requestCallBack));
    }

    /**
     * 积分兑换（addressId 为空时不带地址，如优惠券）
     */
    public void httpShopIntegralExchange(String integralId, String addressId, RequestCallBack requestCallBack) {
        // Wraps the caller's callback so the success toast shows before success is passed on.
        // Error is forwarded unchanged.
        HttpCenter.getInstance(getContext()).getShopHttpTool().httpShopIntegralExchange(getSessionId(), integralId, addressId, listener(new RequestCallBack() {
            @Override
            public void success(Object obj) {
                showToast("兑换成功");
                if (requestCallBack != null) requestCallBack.success(obj);
            }

            @Override
            public void error(Object obj) {
                if (requestCallBack != null) requestCallBack.error(obj);
            }
        }));
    }

    /**
     * 我的兑换记录分页
     */
    public void httpShopIntegralPageMyExchange(int pageSize, int pageNumber, RequestCallBack requestCallBack) {
        HttpCenter.getInstance(getContext()).getShopHttpTool().httpShopIntegralPageMyExchange(getSessionId(), pageSize, pageNumber, listener(requestCallBack));
    }

    /**
     * Null callbacks are accepted. Each override calls the parent first, so the default error
     * handling runs before the caller is told.
     */
    private LoadingErrorResultListener listener(final RequestCallBack requestCallBack) {
        return new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] args) {
                if (requestCallBack != null) requestCallBack.success(obj);
            }

            @Override
            public void error(int id, JSONObject obj, Object[] args) {
                super.error(id, obj, args);
                if (requestCallBack != null) requestCallBack.error(obj);
            }

            @Override
            public void fail(int id, Call call, Exception e, Object[] args) {
                super.fail(id, call, e, args);
                // For transport failures the callback receives the Exception rather than a
                // JSONObject, so error handlers cannot assume the argument type.
                if (requestCallBack != null) requestCallBack.error(e);
            }
        };
    }
}
