/*
 * Wraps four goods search requests: hot search words, column labels by type, goods paged by
 * column, and a filtered goods page. Each method sends one asynchronous call through HttpCenter's
 * goods tool and forwards results to a RequestCallBack that may be null. The methods differ in
 * what they hand to success: the raw response, a parsed ColumnBean list, or only the nested data
 * object. They also differ in whether error and fail reach the callback at all.
 */
package com.xp.dszb.ui.homepage.util;

import android.content.Context;

import com.xp.api.util.RequestCallBack;
import com.xp.core.common.http.okhttp.SimpleErrorResultListener;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.dszb.bean.ColumnBean;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.listener.LoadingErrorResultListener;
import com.xp.dszb.utils.xp.XPBaseUtil;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class XpSearchUtil extends XPBaseUtil{

    public XpSearchUtil(Context context) {
        super(context);
    }

    /**获取搜索热词*/
    public void requestGoodsHotSearch(final RequestCallBack requestCallBack){
        // Only normal is overridden, so on error or failure the callback is never called and only
        // LoadingErrorResultListener's own handling runs.
        HttpCenter
                .getInstance(getContext())
                .getGoodsHttpTool()
                .httpGoodsHotSearch(new LoadingErrorResultListener(getContext()){
                    @Override
                    public void normal(int id, JSONObject response, Object[] params) {
                        if(requestCallBack!=null&&response!=null){
                            requestCallBack.success(response);
                        }
                    }
                });
    }

    /**
     * Uses SimpleErrorResultListener rather than the loading variant and turns the response's data
     * array into ColumnBean objects with GsonUtil before calling success. Error and failure are
     * not forwarded to the callback.
     */
    public void requestGoodsLabelListcolumnbytype(int type,final RequestCallBack requestCallBack){
        HttpCenter.getInstance(getContext())
                .getGoodsHttpTool()
                .httpGoodsLabelListcolumnbytype(type, new SimpleErrorResultListener() {
                    @Override
                    public void normal(int id, JSONObject response, Object[] params) {
                        if(requestCallBack!=null&&response!=null){
                            List<ColumnBean> list=GsonUtil.gsonToList(response.optJSONArray("data"),ColumnBean.class);
                            requestCallBack.success(list);
                        }
                    }
                });
    }

    /**
     * Calls success with the response's data object only, and when data is absent no callback
     * fires. Error and fail skip the superclass handlers, so only the callback reacts, receiving
     * the JSON body or the exception respectively.
     */
    public void requestGoodsListByColumnId(long columnId,int currentPage,int pageSize,final RequestCallBack requestCallBack){
        HttpCenter
                .getInstance(getContext())
                .getGoodsHttpTool()
                .httpGoodsPageByColumnId(getSessionId(), pageSize, currentPage, columnId,
                        new LoadingErrorResultListener(getContext())
                                {
                                    @Override
                                    public void normal(int id, JSONObject response, Object[] params) {
                                        if(requestCallBack!=null&&response!=null){
                                            JSONObject data=response.optJSONObject("data");
                                            if(data!=null){
                                                requestCallBack.success(data);
                                            }
                                        }
                                    }

                                    @Override
                                    public void error(int id, JSONObject response, Object[] params) {
                                        if(requestCallBack!=null){
                                            requestCallBack.error(response);
                                        }
                                    }

                                    @Override
                                    public void fail(int id, Call call, Exception e, Object[] params) {
                                        if(requestCallBack!=null){
                                            requestCallBack.error(e);
                                        }
                                    }
                                });

    }

    /**商品分页列表
     * @param currentPage
     * @param pageSize
     * @param requestCallBack
     */
    public void requestGoodsList(String keyword,int packType,int isroom, String minprice, String maxprice, String labelId,
                                 int serviceType, final int pageSize, int currentPage, final RequestCallBack requestCallBack) {
        // Passes -1L in the same slot the recommend request fills with -1L. The other filters come
        // straight from the caller, and the page result reaches success unparsed.
        HttpCenter
                .getInstance(getContext())
                .getGoodsHttpTool()
                .httpGoodsPage(getSessionId(),isroom,keyword ,pageSize ,currentPage ,minprice ,maxprice ,labelId ,-1L,serviceType,packType,
                        new LoadingErrorResultListener(getContext())
                        {
                            @Override
                            public void normal(int id, JSONObject response, Object[] params) {
                                // A null response drops the result without calling the callback.
                                if(requestCallBack!=null&&response!=null){
                                    requestCallBack.success(response);
                                }
                            }

                            @Override
                            public void error(int id, JSONObject response, Object[] params) {
                                // Runs the listener's own error handling first, then passes the
                                // JSON body to the callback. Fail below does the same with the
                                // exception, so a callback's error must accept both types.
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
