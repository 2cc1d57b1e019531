/*
 * Manages extract accounts for the session through HttpCenter's extract tool: it deletes one by
 * id, saves one and lists them. Delete and save pass the raw success JSON to the optional
 * callback. The list is first turned into ExtractBean objects with GsonUtil.
 */
package com.xp.dszb.ui.mine.util;

import android.content.Context;

import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.dszb.bean.ExtractBean;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.listener.LoadingErrorResultListener;
import com.xp.dszb.utils.xp.XPBaseUtil;

import java.util.List;

import org.json.JSONObject;

public class ExtractUtil extends XPBaseUtil {

    public ExtractUtil(Context context) {
        super(context);
    }

    /**
     * requestCallBack is not declared final but is never reassigned, so it is effectively final
     * and the anonymous listener can still capture it.
     */
    public void httpExtractAccountDelete(String accountId, RequestCallBack requestCallBack) {
        HttpCenter.getInstance(getContext())
                .getExtractHttpTool()
                .httpExtractAccountDelete(getSessionId(), accountId,
                        new LoadingErrorResultListener(getContext()) {
                            @Override
                            public void normal(int vId, JSONObject obj, Object[] datas) {
                                if (requestCallBack != null) {
                                    requestCallBack.success(obj);
                                }
                            }
                        });
    }

    /**
     * Calls httpExtractAccountSave, forwarding account, name, type and bankName unchanged, and
     * passes the raw JSON to the callback.
     */
    public void httpShopIntegralExchange(String account, String name, int type, String bankName,
                                         final RequestCallBack requestCallBack) {
        HttpCenter.getInstance(getContext())
                .getExtractHttpTool()
                .httpExtractAccountSave(getSessionId(),
                        account, name, type, bankName,
                        new LoadingErrorResultListener(getContext()) {
                            @Override
                            public void normal(int vId, JSONObject obj, Object[] datas) {
                                if (requestCallBack != null) {
                                    requestCallBack.success(obj);
                                }
                            }
                        });
    }

    public void httpExtractAccountList(final RequestCallBack requestCallBack) {
        HttpCenter.getInstance(getContext())
                .getExtractHttpTool()
                .httpExtractAccountList(getSessionId(),
                        new LoadingErrorResultListener(getContext()) {
                            @Override
                            public void normal(int vId, JSONObject obj, Object[] datas) {
                                // Maps the data array to ExtractBean objects. When that yields
                                // null, the callback is skipped, so the caller hears nothing
                                // rather than getting a null list.
                                List<ExtractBean> data = GsonUtil.gsonToList(obj.optJSONArray("data"), ExtractBean.class);
                                if (data != null) {
                                    if (requestCallBack != null) {
                                        requestCallBack.success(data);
                                    }
                                }
                            }
                        });
    }
}
