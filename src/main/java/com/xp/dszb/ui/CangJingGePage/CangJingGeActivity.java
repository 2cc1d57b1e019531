/*
 * Shows a web page in a WebView with a custom back button and a share action. The URL, page title
 * and share link all come from the launching intent's extras. The title is shown in the header and
 * also reused as the share title. Sharing goes through ShareDialog, whose chosen style is passed
 * to CommonUtil.shareDialog.
 */
package com.xp.dszb.ui.CangJingGePage;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.core.common.tools.bar.util.StatusBarUtil;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.UserData;
import com.xp.dszb.utils.CommonUtil;
import com.xp.dszb.widget.dialog.ShareDialog;

/**
 * description:藏经阁
 */
public class CangJingGeActivity extends MyTitleBarActivity {

    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.ll_back)
    LinearLayout llBack;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    private String title;
    private String openUrl;
    private ShareDialog shareDialog;
    private CommonUtil commonUtil;
    private String shareUrl;

    @Override
    protected int layoutResID() {
        return R.layout.activity_cang_jing_ge;
    }


    @Override
    protected void initTitle() {
        hideTitleBar();
    }

    @Override
    public void initViewAndUtil() {
        StatusBarUtil.setTranslucent(this, 0);
        setStatusBarBlackFont();

        // shareUrl and title are kept in fields because the share callback reads them later, when
        // the user taps share.
        shareUrl = getIntent().getStringExtra("shareUrl");
        openUrl = getIntent().getStringExtra("openUrl");
        title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        shareDialog = new ShareDialog(getActivity());
        // The listener only stores a callback; commonUtil is assigned below but is not read until
        // a share style is confirmed, so this order works.
        initListener();

        commonUtil = new CommonUtil(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        // Replaces the whole user-agent string with the app's version name rather than appending
        // to the default; the value is null if the package lookup fails.
        webView.getSettings().setUserAgentString(getVersionCode());
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(openUrl);
    }

    @Override
    public void initNetLink() {

    }

    @Override
    public void onResume() {
        super.onResume();
        setStatusBarColor(R.color.touming);
    }

    /**
     * Despite its name, returns versionName rather than the numeric version code.
     */
    private String getVersionCode() {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // 获取当前应用的版本名
        PackageInfo packInfo = null;
        String version = null;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    private void initListener() {
        shareDialog.setShareListener(new ShareDialog.ShareListener() {
            @Override
            public void confim(int style) {
                // The share text is prefixed with the current user's nickname from UserData,
                // wrapped in quotes.
                commonUtil.shareDialog(style, shareUrl, "来自\"" + UserData.getInstance().getNick() + "\"分享", title, R.mipmap.logo23, "");
            }
        });
    }

    @OnClick({R.id.ll_back, R.id.ll_fenxiang})
    public void OnViewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back: //返回
                finish();
                break;
            case R.id.ll_fenxiang: //分享
                shareDialog.show();
                break;
            default:
                break;
        }
    }
}
