/*
 * Shows daily promotions as tabs over a ViewPager, with one MarketingFgm page per promotion entry.
 * initNetLink requests the list through XPMarketingUtil. On success, the "data" array becomes
 * marketingList, a fragment is created from each entry's id, and then the pager adapter, the
 * custom tab views and the selection listener are set up. The selected tab is marked by making the
 * view_index indicator inside its custom view visible.
 */
package com.xp.dszb.ui.homepage.act;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.base.ColorUtil;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.MarketingBean;
import com.xp.dszb.ui.homepage.fgm.MarketingFgm;
import com.xp.dszb.ui.homepage.util.XPMarketingUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 每日促销界面
 */
public class MarketingAct extends MyTitleBarActivity {
	
	@BindView(R.id.tb_layout)
	TabLayout tbLayout;
	@BindView(R.id.vp_home_page)
	ViewPager vpHomePage;
	
	private List<MarketingBean> marketingList;
	private XPMarketingUtil marketingUtil;
	
	@Override
	protected int layoutResID() {
		return R.layout.activity_marketing;
	}
	
	@Override
	protected void initTitle() {
		setTitleBarBackgroundColor(R.color.color242121);
		ColorUtil.setTextColor(getTitleView(),R.color.white);
		setTitle(true,"每日促销");
	}
	
	@Override
	public void initViewAndUtil() {
		setStatusBarWhiteFont();
		setStatusBarColor(R.color.color242121);
		marketingUtil = new XPMarketingUtil(getActivity());
	}
	
	@Override
	public void initNetLink() {
		getMarketing();
	}
	
	//获取每日促销信息
	private void getMarketing() {
		marketingUtil.requestGoodsListMarketing(new RequestCallBack() {
			@Override
			public void success(Object obj) {
				// marketingList and marketingFgmList are built in the same order, so index i in
				// both refers to the same promotion. MyFragmentAdapter relies on this to pair each
				// page with its tab label.
				marketingList = GsonUtil.gsonToList(((JSONObject)obj).optJSONArray("data").toString(),MarketingBean.class);
				List<MarketingFgm> marketingFgmList = new ArrayList<>();
				for (MarketingBean marketingBean : marketingList) {
					marketingFgmList.add(MarketingFgm.getInstance(marketingBean.getId()));
				}
				adapter = new MyFragmentAdapter( getSupportFragmentManager(), marketingFgmList, marketingList);
				vpHomePage.setAdapter(adapter);
				tbLayout.setupWithViewPager(vpHomePage);
				// setupWithViewPager creates one tab per page from getCount. This loop then
				// replaces each default tab with an item_marketing view and marks only tab 0,
				// because the pager starts on page 0.
				for (int i = 0; i < tbLayout.getTabCount(); i++) {
					TabLayout.Tab tab = tbLayout.getTabAt(i);
					if (tab != null) {
						tab.setCustomView(adapter.getTabView(i));
						if (i == 0) {
							adapter.setSelect(tab.getCustomView(), true);
						}
					}
				}
				// The listener is registered only after every tab has its custom view, because
				// each callback reads tab.getCustomView().
				setTabSelectedListener();
			}
		});
	}
	
	private void setTabSelectedListener(){
		/**
		 * tab切换（选中）监听事件
		 * */
		tbLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				adapter.setSelect(tab.getCustomView(), true);
			}
			
			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				adapter.setSelect(tab.getCustomView(), false);
			}
			
			// Reselecting a tab keeps its indicator visible.
			@Override
			public void onTabReselected(TabLayout.Tab tab) {
				adapter.setSelect(tab.getCustomView(), true);
			}
		});
	}
	
	
	/**
	 * The adapter is assigned only inside the request's success callback, so it stays null until
	 * the promotion list has loaded.
	 */
	private MyFragmentAdapter adapter;
	
	/**
	 * Pages come from marketingFgmList and tab labels come from marketingBeanList at the same
	 * position, so both lists must have the same length and order.
	 */
	class MyFragmentAdapter extends FragmentPagerAdapter {
		
		List<MarketingFgm> marketingFgmList;
		
		List<MarketingBean> marketingBeanList;
		
		MyFragmentAdapter(FragmentManager fm, List<MarketingFgm> marketingFgmList, List<MarketingBean> marketingBeanList) {
			super(fm);
			this.marketingFgmList = marketingFgmList;
			this.marketingBeanList = marketingBeanList;
		}
		
		@Override
		public Fragment getItem(int position) {
			return marketingFgmList.get(position);
		}
		
		@Override
		public int getCount() {
			return marketingFgmList.size();
		}
		
		View getTabView(int position) {
			// The view is inflated with no parent because setCustomView attaches it to the tab
			// afterwards.
			View view = LayoutInflater.from(MarketingAct.this).inflate(R.layout.item_marketing, null);
			TextView tvName = view.findViewById(R.id.tv_name);
			MarketingBean marketingBean = marketingBeanList.get(position);
			tvName.setText(marketingBean.getName());
			return view;
		}
		
		void setSelect(View view,boolean isSelect){
			View indexView = view.findViewById(R.id.view_index);
			// INVISIBLE, unlike GONE, keeps the indicator's space, so a tab's layout does not
			// shift when selection changes.
			indexView.setVisibility(isSelect?View.VISIBLE:View.INVISIBLE);
		}
	}
	
	
	
	public static void actionStart(Context context) {
		Bundle bundle = new Bundle();
		IntentUtil.intentToActivity(context, MarketingAct.class, bundle);
	}
}
