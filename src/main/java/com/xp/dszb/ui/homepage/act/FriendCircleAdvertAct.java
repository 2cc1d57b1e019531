/*
 * Displays one item's thumbnail, name and price with the status bar and title bar hidden. The
 * three values arrive as Bundle extras written by actionStart, are read back in initData, and are
 * drawn by initViewData from initNetLink.
 */
package com.xp.dszb.ui.homepage.act;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.xp.api.util.IntentUtil;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.utils.GlideUtil;

public class FriendCircleAdvertAct extends MyTitleBarActivity {
	
	@BindView(R.id.roundedIv)
	RoundedImageView roundedIv;
	@BindView(R.id.tv_name)
	TextView tvName;
	@BindView(R.id.tv_price)
	TextView tvPrice;
	
	//缩略图
	private String thumbnail;
	//价格
	private double price;
	//名称
	private String name;
	
	@Override
	public void initViewAndUtil() {
		initTitle();
	}
	
	@Override
	public void initNetLink() {
		initViewData();
	}
	
	private void initViewData() {
		//显示图片
		GlideUtil.loadImage(FriendCircleAdvertAct.this,thumbnail,roundedIv);
		//名称
		tvName.setText(name);
		// The price is appended using Java's default double formatting, so 12.5 shows as "¥12.5"
		// and 10 shows as "¥10.0".
		tvPrice.setText("¥"+price);
	}
	
	@Override
	protected int layoutResID() {
		return R.layout.activity_friend_circle_advert;
	}
	
	@Override
	protected void initData(Bundle bundle) {
		super.initData(bundle);
		// If the "price" key is absent, getDouble yields 0.0, and the screen shows "¥0.0".
		price = bundle.getDouble("price");
		thumbnail = bundle.getString("thumbnail");
		name = bundle.getString("name");
	}
	
	@Override
	protected void initTitle() {
		hideStatusBar(true);
		setStatusBarBlackFont();
		hideTitleBar();
	}
	
	/**
	 * The three keys written here must match the keys read in initData. A mismatch leaves the name
	 * and thumbnail null and the price at 0.0.
	 */
	public static void actionStart(Context context, String thumbnail, String name, double price) {
			Bundle bundle = new Bundle();
		bundle.putString("thumbnail",thumbnail);
		bundle.putString("name",name);
		bundle.putDouble("price",price);
			IntentUtil.intentToActivity(context, FriendCircleAdvertAct.class, bundle);
	}
	
}
