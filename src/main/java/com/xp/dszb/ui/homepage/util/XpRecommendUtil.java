/*
 * Fetches a page of recommended goods for a circle through the shared goods HTTP tool and passes
 * the outcome to a RequestCallBack supplied by the caller. The request uses the session id from
 * XPBaseUtil, and results arrive asynchronously in the listener overrides. A JSON response goes to
 * success, while either a JSON error body or an exception goes to error.
 */
package com.xp.dszb.ui.homepage.util;

import android.content.Context;

import com.xp.api.util.RequestCallBack;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.listener.LoadingErrorResultListener;
import com.xp.dszb.utils.xp.XPBaseUtil;

import okhttp3.Call;

import org.json.JSONObject;

public class XpRecommendUtil extends XPBaseUtil{

    public XpRecommendUtil(Context context) {
        super(context);
    }

    /**推荐环品数据
     * @param currentPage
    */
    public void requestGoodsList(int circleId, int currentPage,int pageSize, final RequestCallBack requestCallBack){
        // Arguments follow the same order as XpSearchUtil's goods-page call. So -2 fills the
        // isroom slot, keyword, price and label filters are null, serviceType is -1, and circleId
        // takes the position where packType goes there.
        HttpCenter
                .getInstance(getContext())
                .getGoodsHttpTool()
                .httpGoodsPage(getSessionId(), -2, null, pageSize, currentPage, null, null,
                        null, -1L, -1, circleId, new LoadingErrorResultListener(getContext())
                        {
                            @Override
                            public void normal(int id, JSONObject response, Object[] params) {
                                // A null response is dropped here, so the callback then never
                                // hears back for this request.
                                if(requestCallBack!=null&&response!=null){
                                    requestCallBack.success(response);
                                }
                            }

                            @Override
                            public void error(int id, JSONObject response, Object[] params) {
                                super.error(id, response, params);
                                if(requestCallBack!=null){
                                    requestCallBack.error(response);
                                }
                            }

                            @Override
                            public void fail(int id, Call call, Exception e, Object[] params) {
                                super.fail(id, call, e, params);
                                if(requestCallBack!=null){
                                    requestCallBack.error(e);
                                }
                            }
                        });

    }
}
