/*
 * Screen that shows server-provided HTML text in a WebView and links to the suggestion screen.
 * initViewAndUtil applies WebViewUtil's settings to the WebView. initNetLink then requests content
 * item 2, and the returned content is loaded into that WebView on the UI thread.
 */
package com.xp.dszb.ui.setting.act;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.font.WebViewUtil;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.listener.LoadingErrorResultListener;
import com.xp.dszb.ui.mine.act.SubmitSuggestAct;
import com.xp.dszb.ui.setting.util.XPAboutUsUtil;

import org.json.JSONObject;

public class AboutUsAct extends MyTitleBarActivity {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;

    private XPAboutUsUtil xpAboutUsUtil;


    @Override
    protected int layoutResID() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "关于我们");
    }

    @Override
    public void initViewAndUtil() {
        xpAboutUsUtil = new XPAboutUsUtil(this);
        WebViewUtil.setWebViewSetting(webView);
    }

    @Override
    public void initNetLink() {
        httpProtocol();
    }

    private void httpProtocol() {
        // Only the success path is overridden. When "data" is absent nothing is loaded, and a
        // missing "content" key gives an empty string from optString.
        HttpCenter.getInstance(this).getUserHttpTool().httpContentGet(2, new LoadingErrorResultListener(this) {
            @Override
            public void normal(int id, JSONObject obj, Object[] args) {
                JSONObject jsonObject = obj.optJSONObject("data");
                if (jsonObject != null) {
                    showViewData(jsonObject.optString("content"));
                }
            }
        });
    }

    private void showViewData(final String desc) {
        // A WebView must be touched on the main thread, and posting here keeps that true whatever
        // thread the listener uses to call normal.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadHtml(desc);
            }
        });

    }

    private void LoadHtml(String content) {
        WebViewUtil.loadHtml(content, webView);
    }

    /**
     * The bundle stays empty because the screen takes no arguments.
     */
    public static void actionStart(Context context) {
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, AboutUsAct.class, bundle);
    }

    @OnClick(R.id.tv_protocol)
    public void onViewClicked() {
        SubmitSuggestAct.actionStart(getActivity());
    }

}
