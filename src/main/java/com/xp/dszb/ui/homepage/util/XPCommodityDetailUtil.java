/*
 * Wraps the commodity-detail screen's network calls. Each method takes a tool from HttpCenter,
 * adds the session id where the endpoint takes one, and passes the JSON of a normal response to a
 * RequestCallBack. Most calls give the context to LoadingErrorResultListener; the sku lookup and
 * content request use SimpleErrorResultListener, which takes none. Only
 * httpGoodsUpdateMyResaleGoods forwards a failure. requestBargainCreateBargain chains a second
 * request onto the first, delivering two values through the callback.
 */
package com.xp.dszb.ui.homepage.util;

import android.content.Context;

import com.xp.api.util.RequestCallBack;
import com.xp.core.common.http.okhttp.SimpleErrorResultListener;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.listener.LoadingErrorResultListener;
import com.xp.dszb.utils.xp.XPBaseUtil;

import java.io.File;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class XPCommodityDetailUtil extends XPBaseUtil {

    public XPCommodityDetailUtil(Context context) {
        super(context);
    }

    /**
     * 商品-详情包括sku
     */
    public void requestGoodsDetail(long goodsId, final RequestCallBack requestCallBack) {
        HttpCenter.getInstance(getContext()).getGoodsHttpTool()
                .httpGoodsDetail(getSessionId(), goodsId, new LoadingErrorResultListener(getContext()) {
                    @Override
                    public void normal(int num, JSONObject result, Object[] other) {
                        // A normal response with a null result produces no callback at all, so the
                        // caller cannot tell it from a request that never finished.
                        if (requestCallBack != null && result != null) {
                            requestCallBack.success(result);
                        }
                    }
                });
    }

    /**
     * 精品街-详情包括sku
     */
    public void requestGoodsResaleGoodsDetail(long goodsResaleId, final RequestCallBack requestCallBack) {
        // Same shape as requestGoodsDetail, but keyed by a resale id and sent to a separate
        // endpoint.
        HttpCenter.getInstance(getContext()).getGoodsHttpTool()
                .httpGoodsResaleGoodsDetail(getSessionId(), goodsResaleId, new LoadingErrorResultListener(getContext()) {
                    @Override
                    public void normal(int num, JSONObject result, Object[] other) {
                        if (requestCallBack != null && result != null) {
                            requestCallBack.success(result);
                        }
                    }
                });
    }

    /**
     * 购物车-添加购物车
     */
    public void requestAddCart(long goodsId, long goodsSkuId, int count) {
        // Takes no callback. On success the server's message is shown via showDesc, then
        // MessageEvent.REFRESH_CART is posted so any listener on the event bus can reload the
        // cart.
        HttpCenter.getInstance(getContext()).getGoodsHttpTool()
                .httpAddCart(getSessionId(), goodsId, goodsSkuId, count, new LoadingErrorResultListener(getContext()) {
                    @Override
                    public void normal(int num, JSONObject result, Object[] other) {
                        showDesc(result);
                        postEvent(MessageEvent.REFRESH_CART);
                    }
                });
    }

    /**
     * 收藏-添加/取消收藏
     */
    public void requestAddsOrDel(long goodsId, final RequestCallBack requestCallBack) {
        // A single endpoint both adds and removes the collection entry for goodsId. The server
        // message is shown before the callback runs, and the callback may be null.
        HttpCenter.getInstance(getContext()).getCollectHttpTool()
                .httpAddOrDel(getSessionId(), goodsId, new LoadingErrorResultListener(getContext()) {
                    @Override
                    public void normal(int num, JSONObject result, Object[] other) {
                        showDesc(result);
                        if (requestCallBack != null) {
                            requestCallBack.success(result);
                        }
                    }
                });
    }

    /**
     * web-通过商品id查询sku
     */
    public void httpGoodsListSkuByGoodsId(String goodsId, final RequestCallBack requestCallBack) {
        // Sent without a session id, and built from getActivity rather than getContext.
        HttpCenter.getInstance(getActivity()).getGoodsHttpTool().httpGoodsListSkuByGoodsId(goodsId, new SimpleErrorResultListener() {

            @Override
            public void normal(int num, JSONObject result, Object[] other) {
                if (requestCallBack != null)
                    requestCallBack.success(result);
            }
        });
    }

    /**
     * 紧急通知
     *
     * @param requestCallBack 回调
     */
    public void httpContentGet(final RequestCallBack requestCallBack) {
        // The fixed argument 6 selects the content requested; no session id is sent.
        HttpCenter.getInstance(getActivity()).getUserHttpTool().httpContentGet(6, new SimpleErrorResultListener() {

            @Override
            public void normal(int num, JSONObject result, Object[] other) {
                if (requestCallBack != null)
                    requestCallBack.success(result);
            }
        });
    }

    /**
     * 商品-修改商品信息(精品街)
     */
    public void httpGoodsUpdateMyResaleGoods(String id, String describe, List<String> newImageIds, List<File> files, final RequestCallBack requestCallBack) {
        // Sends the description, the ids of images to keep and the new image files together in one
        // request.
        HttpCenter.getInstance(getActivity()).getCollectHttpTool().httpGoodsUpdateMyResaleGoods(getSessionId(), id, describe, newImageIds, files, new LoadingErrorResultListener(getActivity()) {
            @Override
            public void normal(int num, JSONObject obj, Object[] other) {
                if (requestCallBack != null)
                    requestCallBack.success(obj);
            }

            // Not calling super skips LoadingErrorResultListener's own fail handling here; the
            // exception goes only to callBack.error. Server-reported errors are not overridden, so
            // they still get the default handling and the callback hears nothing.
            @Override
            public void fail(int num, Call call, Exception e, Object[] other) {
                if (requestCallBack != null)
                    requestCallBack.error(e);
            }
        });
    }

    /**
     * 检查商品在购物车是否可以购买
     * 商品-检查商品在购物车是否可以购买(立即购买调用此接口)
     */
    public void requestOrderGoodsCanPay(String goodsId, final RequestCallBack requestCallBack) {
        // No session id is sent; the whole response is forwarded.
        HttpCenter.getInstance(getActivity()).getOrderHttpTool()
                .httpOrderGoodsCanPay(goodsId, new LoadingErrorResultListener(getActivity()) {
                    @Override
                    public void normal(int num, JSONObject result, Object[] other) {
                        if (requestCallBack != null) {
                            requestCallBack.success(result);
                        }
                    }
                });
    }

    /**
     * 砍价-创建砍价
     *
     * @param goodsId 砍价商品ID
     */
    public void requestBargainCreateBargain(String goodsId, final RequestCallBack requestCallBack) {
        HttpCenter.getInstance(getActivity()).getBargainHttpTool()
                .httpBargainCreateBargain(getSessionId(), goodsId, new LoadingErrorResultListener(getActivity()) {
                    @Override
                    public void normal(int num, JSONObject result, Object[] other) {
                        // Without a "data" object nothing further happens and the callback is
                        // never invoked.
                        final JSONObject jsonObject = result.optJSONObject("data");
                        if (jsonObject != null) {
                            // optLong yields 0 when "id" is absent, so the share request would
                            // then be sent with "0".
                            long bargainId = jsonObject.optLong("id");
                            HttpCenter.getInstance(getActivity()).getUserHttpTool().httpShareSelectBergainShareUrl(getSessionId(), String.valueOf(bargainId), new SimpleErrorResultListener() {
                                @Override
                                public void normal(int num, JSONObject resultShare, Object[] other) {
                                    // The error channel carries the bargain price, not a failure,
                                    // and is called before success carries the share data. For
                                    // data {"id":12,"price":"9.90"}, the share request is sent
                                    // with "12", then error("9.90"), then success(share data).
                                    // requestCallBack is not null-checked.
                                    requestCallBack.error(jsonObject.optString("price"));
                                    requestCallBack.success(resultShare.optString("data"));
                                }
                            });
                        }
                    }
                });
    }

}
