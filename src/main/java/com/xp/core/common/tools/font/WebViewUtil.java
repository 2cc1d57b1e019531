/*
 * Static helpers that prepare a WebView for HTML edited on the server. They configure its
 * settings, can stop it scrolling itself, and load either a full page or a fragment wrapped into a
 * page. loadHtml picks between the two paths and passes fragments to getHtmlData, which adds the
 * viewport and image-width styles.
 */
package com.xp.core.common.tools.font;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 显示富文本（后台编辑的 html 片段）的 WebView 工具
 */
public class WebViewUtil {

    private WebViewUtil() {
    }

    /**
     * 常用设置：开启 JS 和 DOM 存储，页面适应宽度，链接在本 WebView 内打开
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void setWebViewSetting(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        // A plain WebViewClient makes clicked links load inside this WebView instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
    }

    /**
     * 自身不滚动（放在 ScrollView 里，随外层滚动）
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void setNoScroll(WebView webView) {
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only move events are consumed, which stops the WebView scrolling itself; down
                // and up still reach it, so taps and links keep working.
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
    }

    /**
     * 把 html 片段包成完整页面（图片不超过屏宽）并加载，返回加载的页面
     */
    public static String getHtmlData(String bodyHTML, WebView webView) {
        String head = "<head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<style>img{max-width:100%;width:auto;height:auto;}body{margin:0;padding:8px;word-wrap:break-word;}</style>"
                + "</head>";
        // A null body becomes an empty page rather than the text "null".
        String html = "<html>" + head + "<body>" + (bodyHTML == null ? "" : bodyHTML) + "</body></html>";
        // With a null base URL, relative links and image paths in the fragment have no base to
        // resolve against.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        return html;
    }

    /**
     * 加载 html：完整页面原样加载，片段先包装
     */
    public static void loadHtml(String content, WebView webView) {
        // The check ignores case and surrounding spaces, so "  <HTML>..." loads as-is; anything
        // else, including null, goes through getHtmlData.
        if (content != null && content.trim().toLowerCase().startsWith("<html")) {
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        } else {
            getHtmlData(content, webView);
        }
    }
}
