/*
 * Holds the goods-comment requests made through HttpCenter's star tool: a paged comment list and a
 * like toggle on one comment. The list call forwards normal results, server errors as a JSONObject
 * and failures as an Exception. The like call forwards only a normal, non-null result.
 */
package com.xp.dszb.ui.homepage.util;

import android.content.Context;

import com.xp.api.util.RequestCallBack;
import com.xp.core.common.http.okhttp.SimpleErrorResultListener;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.listener.LoadingErrorResultListener;
import com.xp.dszb.utils.xp.XPBaseUtil;

import okhttp3.Call;

import org.json.JSONObject;

public class XpCommodityCommentUtil extends XPBaseUtil {

    public XpCommodityCommentUtil(Context context) {
        super(context);
    }

    /**
     * 商品评论-查询商品评论列表
     */
    public void requestStartPageByGoods(long goodsId, int pageNumber, int pageSize, final RequestCallBack requestCallBack) {
        // The session id precedes goodsId, and pageNumber precedes pageSize, the reverse of
        // XPMarketingUtil's paging order.
        HttpCenter.getInstance(getContext()).getStarHttpTool()
                .httpStartPageByGoods(getSessionId(), goodsId, pageNumber, pageSize, new LoadingErrorResultListener(getContext()) {
                    @Override
                    public void normal(int num, JSONObject result, Object[] other) {
                        if (requestCallBack != null && result != null) {
                            requestCallBack.success(result);
                        }
                    }

                    @Override
                    public void error(int num, JSONObject result, Object[] other) {
                        // super runs before forwarding so the base listener's default error
                        // handling is kept; errors reach callBack.error as a JSONObject, failures
                        // below as an Exception.
                        super.error(num, result, other);
                        if (requestCallBack != null)
                            requestCallBack.error(result);
                    }

                    @Override
                    public void fail(int num, Call call, Exception e, Object[] other) {
                        super.fail(num, call, e, other);
                        if (requestCallBack != null)
                            requestCallBack.error(e);
                    }
                });
    }

    /**
     * 商品-评论-点赞/取消赞(在商品评论列表和我的评论列表都有这个功能，所以请重用此方法)
     */
    public void httpStartZan(String goodsStarId, final RequestCallBack requestCallBack) {
        // goodsStarId is passed before the session id, unlike the other calls here. It uses
        // SimpleErrorResultListener, so only normal results reach the callback.
        HttpCenter.getInstance(getContext()).getStarHttpTool()
                .httpStartZan(goodsStarId, getSessionId(), new SimpleErrorResultListener() {
                    @Override
                    public void normal(int num, JSONObject result, Object[] other) {
                        if (requestCallBack != null && result != null) {
                            requestCallBack.success(result);
                        }
                    }
                });
    }
}
