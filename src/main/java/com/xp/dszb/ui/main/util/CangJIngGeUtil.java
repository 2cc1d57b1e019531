/*
 * Wraps one session-scoped request for a paged list and passes the server's JSON reply to the
 * caller.
 */
package com.xp.dszb.ui.main.util;

import android.content.Context;

import com.xp.api.util.RequestCallBack;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.listener.LoadingErrorResultListener;
import com.xp.dszb.utils.xp.XPBaseUtil;

import org.json.JSONObject;

public class CangJIngGeUtil extends XPBaseUtil {
    Context context;
    public CangJIngGeUtil(Context context) {
        super(context);
        this.context=context;
    }



    public void getCangJingGeHome(String current, String size, RequestCallBack callBack) {
        // current and size are forwarded as given. The reply reaches callBack only when both the
        // parsed object and callBack are non-null; otherwise nothing is reported.
        HttpCenter.getInstance(context).getCangJingGeHttpTool().getCangJingGeList(getSessionId(), current, size, new LoadingErrorResultListener(context) {
            @Override
            public void normal(int id, JSONObject obj, Object[] args) {
                if (obj != null && callBack != null) {
                    callBack.success(obj);
                }
            }
        });
    }
}
