/*
 * Issues cart requests for the signed-in session: loading the cart, changing an item's quantity or
 * SKU, deleting items and counting them. Each call hands a LoadingErrorResultListener to the goods
 * HTTP tool and forwards the result to the caller's RequestCallBack when that callback is
 * non-null. Only the cart page reports failures back to the caller. Deletion also posts a
 * cart-count refresh event before calling back.
 */
package com.xp.dszb.ui.main.util;

import android.content.Context;

import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.dszb.bean.CartGoodsBean;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.listener.LoadingErrorResultListener;
import com.xp.dszb.utils.xp.XPBaseUtil;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class GoodsUtil extends XPBaseUtil {
    public GoodsUtil(Context context) {
        super(context);
    }

    /**
     * 购物车页面
     */
    public void requestCartPage(RequestCallBack requestCallBack) {
        HttpCenter.getInstance(getActivity()).getGoodsHttpTool().httpPageCart(getSessionId(), new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] data) {
                // The data array is turned into CartGoodsBean objects. If that yields null,
                // success is never called and the caller hears nothing.
                List<CartGoodsBean> cartGoodsBeans = GsonUtil.gsonToList(obj.optJSONArray("data"), CartGoodsBean.class);
                if (cartGoodsBeans != null) {
                    if (requestCallBack != null) {
                        requestCallBack.success(cartGoodsBeans);
                    }
                }
            }

            @Override
            public void fail(int id, Call call, Exception e, Object[] data) {
                // The base handling runs first, then the exception is forwarded. error below does
                // the same with the server's JSON body, so the caller's error receives either an
                // Exception or a JSONObject.
                super.fail(id, call, e, data);
                if (requestCallBack != null) {
                    requestCallBack.error(e);
                }
            }

            @Override
            public void error(int id, JSONObject obj, Object[] data) {
                super.error(id, obj, data);
                if (requestCallBack != null) {
                    requestCallBack.error(obj);
                }
            }
        });
    }

    /**
     * 修改购物车商品数量
     *
     * @param cartId
     * @param num
     * @param requestCallBack
     */
    public void alterCartGoodsNum(long cartId, int num, RequestCallBack requestCallBack) {
        // Passes -1L in the SKU slot where alterCartGoodsSku passes the caller's skuId; both
        // methods use the same endpoint.
        HttpCenter.getInstance(getContext()).getGoodsHttpTool().httpEditCart(getSessionId(), cartId, num, -1L, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] data) {
                // Unlike the cart page, the whole reply is forwarded without a null check on obj.
                if (requestCallBack != null) {
                    requestCallBack.success(obj);
                }
            }
        });
    }

    /**
     * 修改购物车商品信息
     *
     * @param cartId
     * @param num
     * @param skuId
     * @param requestCallBack
     */
    public void alterCartGoodsSku(long cartId, int num, long skuId, RequestCallBack requestCallBack) {
        HttpCenter.getInstance(getContext()).getGoodsHttpTool().httpEditCart(getSessionId(), cartId, num, skuId, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] data) {
                if (requestCallBack != null) {
                    requestCallBack.success(obj);
                }
            }
        });
    }


    /**
     * 删除购物车中商品
     *
     * @param cartIds
     * @param requestCallBack
     */
    public void delCartGoods(String cartIds, RequestCallBack requestCallBack) {
        HttpCenter.getInstance(getContext()).getGoodsHttpTool().httpDelCart(getSessionId(), cartIds, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] data) {
                // The event is posted before the callback, so its listeners are notified ahead of
                // the caller's own handling.
                postEvent(MessageEvent.REFRESH_CART_NUM);
                if (requestCallBack != null) {
                    requestCallBack.success(obj);
                }
            }
        });
    }


    /**
     * 总计购物车内商品数量
     *
     * @param requestCallBack
     */
    public void requestSumCartNum(RequestCallBack requestCallBack) {
        HttpCenter.getInstance(getContext()).getGoodsHttpTool().httpSumCartNum(getSessionId(), new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] data) {
                if (requestCallBack != null) {
                    // optInt yields 0 when data is missing or not a number, so an absent count is
                    // reported as 0.
                    requestCallBack.success(obj.optInt("data"));
                }
            }
        });
    }
}
