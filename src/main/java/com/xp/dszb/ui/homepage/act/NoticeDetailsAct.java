/*
 * Shows one notice passed as a Parcelable MessageBean: its title and creation time go into two
 * text views, and its HTML content goes into a WebView configured by WebViewUtil. If the extra is
 * missing, nothing is filled, because initNetLink checks messageBean for null.
 */
package com.xp.dszb.ui.homepage.act;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.font.WebViewUtil;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.MessageBean;

public class NoticeDetailsAct extends MyTitleBarActivity {
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.tv_name)
	TextView tvName;
	@BindView(R.id.webView)
    WebView webView;
	
	private MessageBean messageBean;

    @Override
    public void initViewAndUtil() {

    }

    @Override
    public void initNetLink() {
		if (messageBean!=null){
			// The title goes into tvName and the creation time into tvTitle.
			tvName.setText(messageBean.getTitle());
			tvTitle.setText(messageBean.getCreateTime());
			initWebView();
		}
	}

    @Override
    protected int layoutResID() {
        return R.layout.activity_notice_details;
    }

    @Override
    protected void initTitle() {
        setTitle(true,"公告详情");
    }
	
	private void initWebView(){
		// The WebView settings are applied before any content is loaded.
		WebViewUtil.setWebViewSetting(webView);
		// runOnUiThread runs the load immediately when already on the UI thread; otherwise it
		// posts the load to the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				//设置文本内容到webview上
				LoadHtml(messageBean.getContent());
			}
		});
		
	}
	
	private void LoadHtml(String content){
		//显示html字符串
		WebViewUtil.loadHtml(content,webView);
	}
	
	public static void actionStart(Context context, MessageBean messageBean) {

        Bundle bundle = new Bundle();
		// The "messageBean" key must match the key read in initData.
		bundle.putParcelable("messageBean",messageBean);
		IntentUtil.intentToActivity(context, NoticeDetailsAct.class, bundle);
    }

	@Override
	protected void initData(Bundle bundle) {
		super.initData(bundle);
		// getParcelable returns null when the key is absent; initNetLink checks for this before
		// using messageBean.
		messageBean = (MessageBean) bundle.getParcelable("messageBean");
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }
}
