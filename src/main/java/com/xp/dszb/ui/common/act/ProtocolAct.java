/*
 * Shows server-provided agreement or help content for the type passed in the bundle. initData
 * reads type, initViewAndUtil configures the WebView, and initNetLink then requests the content
 * through UserHttpTool.httpContentGet. On a reply, the title and HTML are applied on the UI
 * thread, while errors and network failures are left to LoadingErrorResultListener's toasts.
 * actionStart is the entry point that packs type under the same key.
 */
package com.xp.dszb.ui.common.act;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import butterknife.BindView;

import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.font.WebViewUtil;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.listener.LoadingErrorResultListener;

import org.json.JSONObject;

/**
 * 协议/说明页：按 type 从服务器取内容（content/get），以 HTML 显示，标题取内容的 title
 */
public class ProtocolAct extends MyTitleBarActivity {

    @BindView(R.id.webView)
    WebView webView;

    private int type;

    @Override
    protected int layoutResID() {
        return R.layout.act_protocol;
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // getInt returns 0 when "type" is missing, and 0 is then sent to the server as the type.
        type = bundle.getInt("type");
    }

    @Override
    protected void initTitle() {
        // The title starts empty and is replaced only if the reply carries a non-empty title.
        setTitle(true, "");
    }

    @Override
    public void initViewAndUtil() {
        WebViewUtil.setWebViewSetting(webView);
    }

    @Override
    public void initNetLink() {
        HttpCenter.getInstance(this).getUserHttpTool().httpContentGet(type, new LoadingErrorResultListener(this) {
            @Override
            public void normal(int id, JSONObject obj, Object[] args) {
                final JSONObject data = obj.optJSONObject("data");
                // A reply without a data object leaves the page blank and the title empty.
                if (data != null) {
                    // Posted with runOnUiThread so the title and WebView are changed on the UI
                    // thread, whatever thread the callback arrives on.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String title = data.optString("title");
                            if (!TextUtils.isEmpty(title)) {
                                setTitle(true, title);
                            }
                            WebViewUtil.loadHtml(data.optString("content"), webView);
                        }
                    });
                }
            }
        });
    }

    public static void actionStart(Context context, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        // The key "type" must match the one read in initData.
        IntentUtil.intentToActivity(context, ProtocolAct.class, bundle);
    }
}
