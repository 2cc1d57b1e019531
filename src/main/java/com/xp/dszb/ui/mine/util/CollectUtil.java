/*
 * Groups the collection and resale-goods requests that go through HttpCenter's collect tool; all
 * of them send the session id except the share-link lookup. Most methods pass the raw success JSON
 * to an optional RequestCallBack and leave errors to LoadingErrorResultListener's defaults. The
 * two paged queries also override error and fail, so their callers hear about every outcome. Some
 * success handlers first call showDesc to display the server message.
 */
package com.xp.dszb.ui.mine.util;

import android.content.Context;

import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.base.StringUtil;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.listener.LoadingErrorResultListener;
import com.xp.dszb.utils.xp.XPBaseUtil;

import okhttp3.Call;

import org.json.JSONObject;

public class CollectUtil extends XPBaseUtil{

    public CollectUtil(Context context) {
        super(context);
    }

    /**
     * Paged collection query filtered by keyword and goodState. The arguments arrive as pageNum,
     * pageSize but are forwarded as pageSize, pageNum.
     */
    public void requestCollectPage(String keyword, int goodState, int pageNum, int pageSize,
                                   final RequestCallBack requestCallBack){
        HttpCenter.getInstance(getContext())
                .getCollectHttpTool()
                .httpCollectPage(getSessionId(), keyword, goodState, pageSize, pageNum,
                new LoadingErrorResultListener(getContext()) {
                    @Override
                    public void normal(int vId, JSONObject obj, Object[] datas) {
                        if (requestCallBack != null) {
                            requestCallBack.success(obj);
                        }
                    }

                    // super.error runs first to keep the listener's default error handling, and
                    // then the callback's error gets the server JSON. Without this override, a
                    // paging caller would get no call at all on a rejected request.
                    @Override
                    public void error(int vId, JSONObject obj, Object[] datas) {
                        super.error(vId, obj, datas);
                        if (requestCallBack != null) {
                            requestCallBack.error(obj);
                        }
                    }

                    // A transport failure has no JSON, so the callback's error receives the
                    // Exception instead. Callers must therefore accept either a JSONObject or an
                    // Exception in error.
                    @Override
                    public void fail(int vId, Call call, Exception e, Object[] datas) {
                        super.fail(vId, call, e, datas);
                        if (requestCallBack != null) {
                            requestCallBack.error(e);
                        }
                    }
                });
    }


    /**
     * Adds goods to the collection from the cart. goodIds is a single String passed through as-is,
     * and the server message is shown before the callback.
     */
    public void requestAddsFromCart(String goodIds, final RequestCallBack requestCallBack){
        HttpCenter.getInstance(getContext())
                .getCollectHttpTool()
                .httpAddsFromCart(getSessionId(), goodIds,
                        new LoadingErrorResultListener(getContext()) {
                            @Override
                            public void normal(int vId, JSONObject obj, Object[] datas) {
                                showDesc(obj);
                                if (requestCallBack != null) {
                                    requestCallBack.success(obj);
                                }
                            }
                        });
    }

    /**
     * Sends one goodsId to httpAddOrDel with no separate direction argument; the server message is
     * shown, then the callback runs.
     */
    public void requestAddsOrDel(long goodsId, final RequestCallBack requestCallBack){
        HttpCenter.getInstance(getContext())
                .getCollectHttpTool()
                .httpAddOrDel(getSessionId(), goodsId, new LoadingErrorResultListener(getContext()) {
                    @Override
                    public void normal(int vId, JSONObject obj, Object[] datas) {
                        showDesc(obj);
                        if (requestCallBack != null) {
                            requestCallBack.success(obj);
                        }
                    }
                });
    }

    /**
     * Sends only the session id to remove invalid goods in one request; no server message is
     * shown.
     */
    public void httpCollectDeleteInvalidGoods(final RequestCallBack requestCallBack){
        HttpCenter.getInstance(getContext())
                .getCollectHttpTool()
                .httpCollectDeleteInvalidGoods(getSessionId(), new LoadingErrorResultListener(getContext()) {
                    @Override
                    public void normal(int vId, JSONObject obj, Object[] datas) {
                        if (requestCallBack != null) {
                            requestCallBack.success(obj);
                        }
                    }
                });
    }

    /**
     * Paged resale-goods query in which pageSize comes before pageNumber both in the parameters
     * and in the forward. Its listener is built with getActivity() rather than getContext(), and
     * error and fail are reported as in requestCollectPage.
     */
    public void requestGoodsPagemyresalegoods(String keyword, int goodsResaleState, int pageSize, int pageNumber,
                                              final RequestCallBack requestCallBack){
        HttpCenter.getInstance(getContext())
                .getCollectHttpTool()
                .httpGoodsPagemyresalegoods(getSessionId(), keyword, goodsResaleState, pageSize, pageNumber,
                        new LoadingErrorResultListener(getActivity()) {
                            @Override
                            public void normal(int vId, JSONObject obj, Object[] datas) {
                                if (requestCallBack != null) {
                                    requestCallBack.success(obj);
                                }
                            }

                            @Override
                            public void error(int vId, JSONObject obj, Object[] datas) {
                                super.error(vId, obj, datas);
                                if (requestCallBack != null) {
                                    requestCallBack.error(obj);
                                }
                            }

                            @Override
                            public void fail(int vId, Call call, Exception e, Object[] datas) {
                                super.fail(vId, call, e, datas);
                                if (requestCallBack != null) {
                                    requestCallBack.error(e);
                                }
                            }
                        });
    }


    /**
     * Deletes one resale entry by goodsResaleId, a String id; the callback gets the raw JSON.
     */
    public void httpGoodsDeleteResaleGoods(String goodsResaleId, final RequestCallBack requestCallBack){
        HttpCenter.getInstance(getContext())
                .getCollectHttpTool()
                .httpGoodsDeleteResaleGoods(getSessionId(), goodsResaleId,
                        new LoadingErrorResultListener(getActivity()) {
                            @Override
                            public void normal(int vId, JSONObject obj, Object[] datas) {
                                if (requestCallBack != null) {
                                    requestCallBack.success(obj);
                                }
                            }
                        });
    }

    /**
     * Hands the callback the share URL as a String rather than JSON, and sends no session id.
     */
    public void httpShareGetGoodsResaleShareUrl(String goodsResaleId, final RequestCallBack callBack) {
        HttpCenter.getInstance(getContext())
                .getCollectHttpTool()
                .httpShareGetGoodsResaleShareUrl(goodsResaleId, new LoadingErrorResultListener(getContext()) {
                    @Override
                    public void normal(int vId, JSONObject obj, Object[] datas) {

                        // optString gives an empty string when data is absent, and the check then
                        // skips the callback. The callback therefore hears nothing for a missing
                        // link or for any error.
                        String url = obj.optString("data");
                        if (!StringUtil.isEmpty(url) && callBack != null) {
                            callBack.success(url);
                        }

                    }
                });
    }
}
