/*
 * Wraps four network calls about star ratings and comments: detail by goods id, the user's
 * comments by page, submitting evaluations, and ratings by order id. Each method takes the session
 * id, calls the matching method of HttpCenter's star tool, and hands the result to the caller's
 * RequestCallBack through a LoadingErrorResultListener subclass. Only requestMyComments forwards
 * error and fail results. The other three override just the success path.
 */
package com.xp.dszb.ui.mine.util;

import android.content.Context;
import android.text.TextUtils;

import com.xp.api.util.RequestCallBack;
import com.xp.dszb.bean.StarCacheBean;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.listener.LoadingErrorResultListener;
import com.xp.dszb.utils.xp.XPBaseUtil;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class StarUtil extends XPBaseUtil {

    public StarUtil(Context context) {
        super(context);
    }

    /**
     * Passes the whole response object to success. Error and fail stay with
     * LoadingErrorResultListener's own handling, so the caller gets no callback for them.
     */
    public void requestStarDetail(long goodsId, RequestCallBack requestCallBack) {
        HttpCenter.getInstance(getContext()).getStarHttpTool().httpStarDetail(getSessionId(), goodsId, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] args) {
                if (null != requestCallBack) {
                    requestCallBack.success(obj);
                }
            }
        });
    }

    public void requestMyComments(int pageNum, int pageSize, RequestCallBack requestCallBack) {
        HttpCenter.getInstance(getContext()).getStarHttpTool().httpMyComments(getSessionId(), pageNum, pageSize, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] args) {
                if (null != requestCallBack) {
                    requestCallBack.success(obj);
                }
            }

            @Override
            public void error(int id, JSONObject obj, Object[] args) {
                // super runs first, so the listener's default error handling still happens before
                // the caller is told.
                super.error(id, obj, args);
                if (null != requestCallBack) {
                    requestCallBack.error(obj);
                }
            }

            @Override
            public void fail(int id, Call call, Exception e, Object[] type) {
                super.fail(id, call, e, type);
                if (null != requestCallBack) {
                    requestCallBack.error(e);
                }
            }
        });
    }

    /**
     * Every entry is checked before any request is made. The first entry with a zero star count or
     * empty content shows a toast and returns, so nothing is sent and requestCallBack is never
     * called. An empty list passes the loop and is sent as is.
     */
    public void starEvaluate(List<StarCacheBean> starCacheBeanList, RequestCallBack requestCallBack) {
        for (StarCacheBean starCacheBean : starCacheBeanList) {
            if (starCacheBean.getStarNum() == 0) {
                showToast("请对商品满意度进行评分");
                return;
            }
            if (TextUtils.isEmpty(starCacheBean.getContent())) {
                showToast("请对商品进行评价");
                return;
            }
        }
        HttpCenter.getInstance(getContext()).getStarHttpTool().httpStarEvaluate(getSessionId(), starCacheBeanList, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] args) {
                if (null != requestCallBack) {
                    // optLong gives 0 when "data" is missing or not a number, so the caller still
                    // gets a call, with 0.
                    requestCallBack.success(obj.optLong("data"));
                }
            }
        });
    }

    public void httpGoodsStarGoodsStarByOrderId(String orderId, RequestCallBack callBack) {
        HttpCenter.getInstance(getContext()).getStarHttpTool().httpGoodsStarGoodsStarByOrderId(getSessionId(), orderId, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] args) {
                JSONArray jsonArray = obj.optJSONArray("data");
                // The callback fires for any "data" array, an empty one too, so the caller can
                // show its empty notice. A missing array produces no call.
                if (null != callBack && jsonArray != null) {
                    callBack.success(jsonArray);
                }
            }
        });
    }

}
