/*
 * Holds the marketing-activity requests made through HttpCenter's goods tool: one lists
 * activities, the other pages the goods of one activity. Both forward a normal, non-null response
 * to the callback. The paged query also forwards server errors as a JSONObject and transport
 * failures as an Exception, after the base listener's own handling.
 */
package com.xp.dszb.ui.homepage.util;

import android.content.Context;

import com.xp.api.util.RequestCallBack;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.listener.LoadingErrorResultListener;
import com.xp.dszb.utils.xp.XPBaseUtil;

import okhttp3.Call;

import org.json.JSONObject;

public class XPMarketingUtil extends XPBaseUtil {

    public XPMarketingUtil(Context context) {
        super(context);
    }

    /**
     * Sent without a session id and without error forwarding, so on failure the caller hears
     * nothing.
     */
    public void requestGoodsListMarketing(final RequestCallBack requestCallBack) {
        HttpCenter.getInstance(getContext()).getGoodsHttpTool()
                .httpGoodsListMarketing(new LoadingErrorResultListener(getContext()) {
                    @Override
                    public void normal(int num, JSONObject result, Object[] other) {
                        if (requestCallBack != null && result != null) {
                            requestCallBack.success(result);
                        }
                    }
                });
    }

    /**
     * 搜索-通过营销活动查询商品
     */
    public void httpGoodsPageGoodsByMarketing(long marketingId, int pageSize, int pageNumber, final RequestCallBack requestCallBack) {
        // pageSize is given before pageNumber here, the reverse of XpCommodityCommentUtil's
        // comment paging, so argument order must be checked at each call site.
        HttpCenter.getInstance(getContext()).getGoodsHttpTool()
                .httpGoodsPageGoodsByMarketing(marketingId, pageSize, pageNumber, new LoadingErrorResultListener(getContext()) {
                    @Override
                    public void normal(int num, JSONObject result, Object[] other) {
                        if (requestCallBack != null && result != null) {
                            requestCallBack.success(result);
                        }
                    }

                    @Override
                    public void error(int num, JSONObject result, Object[] other) {
                        // super runs first so LoadingErrorResultListener's default error handling
                        // is kept before the callback is told.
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

}
