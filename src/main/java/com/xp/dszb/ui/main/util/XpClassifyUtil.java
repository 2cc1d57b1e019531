/*
 * Fetches the goods category list through HttpCenter's goods tool and passes the whole JSON
 * response to the callback on success.
 */
package com.xp.dszb.ui.main.util;

import android.content.Context;

import com.xp.api.util.RequestCallBack;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.listener.LoadingErrorResultListener;
import com.xp.dszb.utils.xp.XPBaseUtil;

import org.json.JSONObject;

/**
 * 分类界面的请求
 */
public class XpClassifyUtil extends XPBaseUtil {

    public XpClassifyUtil(Context context) {
        super(context);
    }

    /**
     * 商品分类（一级分类带 nextList 子分类），整个返回交给回调
     */
    public void requestGoodsLabel(final RequestCallBack requestCallBack) {
        HttpCenter.getInstance(getContext()).getGoodsHttpTool().httpGoodsLabel(new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] args) {
                // A null callback is allowed. Errors go only to LoadingErrorResultListener's
                // default handling and never reach the callback.
                if (requestCallBack != null) requestCallBack.success(obj);
            }
        });
    }
}
