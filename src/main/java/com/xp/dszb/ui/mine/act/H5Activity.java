/*
 * Shows a web page whose address PersonalCenterUtil picks from the "type" extra, and lets that
 * page's script call back into the activity through the object named jumpAndroid. onPageStarted
 * records each page URL. jumpProductDetailsAct is called from script, reads that URL, and acts
 * only when the page has the same scheme and authority as the starting URL. The JSON message's
 * type chooses one of these: product detail, a live room, the order list, closing to the mall, or
 * member payment by WeChat or Alipay. A later PAY_SUCCESS event closes the page and posts
 * PAY_MEMBER_SUCCESS. The back button and the back key step through web history before finishing.
 */
package com.xp.dszb.ui.mine.act;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.bar.util.StatusBarUtil;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.ui.homepage.act.LiveBroadcastAct;
import com.xp.dszb.ui.homepage.act.ProductDetailsAct;
import com.xp.dszb.ui.mine.util.PersonalCenterUtil;
import com.xp.dszb.utils.PayUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class H5Activity extends MyTitleBarActivity {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.tv_title)
    TextView tv_Title;
    @BindView(R.id.ll_back)
    LinearLayout llBack;

    private PersonalCenterUtil personalCenterUtil;
    private String url;
    private String type;
    /**
     * Set to true when a PAY_SUCCESS event arrives, just before the activity finishes.
     */
    private boolean isPay = false;
    private volatile String currentPageUrl;

    @Override
    protected int layoutResID() {
        return R.layout.activity_h5;
    }

    @Override
    protected void initTitle() {
        hideTitleBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, so the status bar colour is set again whenever the screen
        // returns to the foreground.
        setStatusBarColor(R.color.touming);
    }

    @Override
    public void initViewAndUtil() {
        StatusBarUtil.setTranslucent(this, 0);
        setStatusBarBlackFont();

        personalCenterUtil = new PersonalCenterUtil(this);
        type = getIntent().getStringExtra("type");
        // The page address comes from the type extra. isSameOriginAsH5Url compares against this
        // value, so it must be set before any page loads.
        url = personalCenterUtil.getH5Url(type);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                super.onPageStarted(view, pageUrl, favicon);
                // Runs for every navigation, including redirects and links to other hosts, so the
                // origin check always tests the page currently loading rather than the first one.
                currentPageUrl = pageUrl;
            }
        });
        /*
        addJavascriptInterface(Object Object, String name);
        将Java对象映射到JS对象，页面中的JS可以通过name访问该对象，
        用于在JS里面回调Java方法（例如 jumpAndroid.jumpProductDetailsAct({})）。
        */
        webView.addJavascriptInterface(this, "jumpAndroid");
        // The whole user-agent string is replaced by the app's versionName. If the lookup fails it
        // is null, and WebView then falls back to its default user agent.
        webView.getSettings().setUserAgentString(getVersionCode());

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's <title> goes into this activity's own title view, because initTitle
                // hides the standard title bar.
                tv_Title.setText(title);
            }
        });

        webView.loadUrl(url);

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does the same as the back key in onKeyDown: go back through web history first,
                // and finish only when there is none.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void initNetLink() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // 先判断webView是不是有回退的页面。如果有的话就回退页面，而不是退出H5
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            result = true;
        } else {
            // Any other key, or back with no history left, gets the base activity's normal
            // handling.
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    //JS回调跳转   0-商品详情  1-直播  2-订单  3-商城  5-开通会员
    @JavascriptInterface
    public void jumpProductDetailsAct(String msg) {
        // Null or empty messages are dropped before any parsing.
        if (msg == null || "".equals(msg)) {
            return;
        }
        // Before the first onPageStarted, currentPageUrl is null and the check fails, so such
        // calls are ignored. Example: https with host:8080 against https with host alone gives
        // different authorities, so the call is rejected.
        if (!isSameOriginAsH5Url(currentPageUrl)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(msg);
            // getString and getJSONObject throw JSONException when "type" or "data" is missing,
            // even for type 3, which does not use data. The whole message is then logged and
            // ignored.
            String typeStr = jsonObject.getString("type");
            JSONObject data = jsonObject.getJSONObject("data");
            if(typeStr != null){
                // Integer.parseInt here, and Long.parseLong and parseInt below, throw
                // NumberFormatException on non-numeric text. Only JSONException is caught in this
                // method.
                int type = Integer.parseInt(typeStr);
                switch (type) {
                    case 0:
                        //商品详情
                        String id = data.getString("id");
                        long commodityId = Long.parseLong(id);
                        ProductDetailsAct.actionStart(1, commodityId, getActivity());
                        break;
                    case 1:
                        //直播
                        String roomId = data.getString("id");
                        LiveBroadcastAct.actionStart(getActivity(), roomId, new LiveBroadcastAct.LiveBroadcastListener() {
                            @Override
                            public void notOnline() {

                            }
                        });
                        break;
                    case 2:
                        //订单
                        String indexStr = data.getString("id");
                        int index = Integer.parseInt(indexStr);
                        // The numeric "id" from data is passed as the order list index.
                        MyOrderAct.actionStart(getActivity(), index);
                        break;
                    case 3:
                        //商城 关闭并刷新首页数据
                        finish();
                        // The activity finishes first and then posts JUMP_MALL, so whichever
                        // screen handles the event shows the mall once this one is gone.
                        postEvent(MessageEvent.JUMP_MALL);
                        break;
                    case 5:
                        //开通（支付）会员
                        String payType = data.getString("payType");
                        String totalFee = data.getString("totalFee");
                        // payType "1" asks the server for an order and hands the response's data
                        // object to startWXPay. "0" hands the data string to startAlipayPay. Any
                        // other payType sends no request.
                        if("1".equals(payType)){
                            personalCenterUtil.payMember(payType , totalFee , new RequestCallBack() {
                                @Override
                                public void success(Object obj) {
                                    PayUtil payUtil = new PayUtil(getActivity());
                                    try {
                                        JSONObject json = (JSONObject) obj;
                                        if (json != null){
                                            JSONObject data = json.getJSONObject("data");
                                            payUtil.startWXPay(data);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }else if("0".equals(payType)){
                            personalCenterUtil.payMember(payType , totalFee , new RequestCallBack() {
                                @Override
                                public void success(Object obj) {
                                    try {
                                        JSONObject json = (JSONObject) obj;
                                        if (json != null){
                                            String data = json.getString("data");
                                            //调用支付宝支付
                                            PayUtil payUtil = new PayUtil(getActivity());
                                            payUtil.startAlipayPay(data);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //支付成功
    @Override
    public void onEventCallBack(MessageEvent event) {
        // The base handling runs first for every event. Only PAY_SUCCESS is acted on here.
        super.onEventCallBack(event);
        //开通会员成功
        if (event.getId() == MessageEvent.PAY_SUCCESS) {
            isPay = true;
            finish();
            postEvent(MessageEvent.PAY_MEMBER_SUCCESS);
        }
    }

    /**
     * Compares the scheme without regard to case, and the authority (user info, host and port)
     * exactly. Path and query are ignored. The result is false when either URL is null or the
     * starting URL has no scheme.
     */
    private boolean isSameOriginAsH5Url(String pageUrl) {
        if (url == null || pageUrl == null) {
            return false;
        }
        Uri base = Uri.parse(url);
        Uri page = Uri.parse(pageUrl);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
                && TextUtils.equals(base.getAuthority(), page.getAuthority());
    }

    /**
     * Despite its name, returns the package's versionName, or null if the package lookup throws.
     */
    private String getVersionCode() {
        String versionStr = null;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionStr = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionStr;
    }
}
