/*
 * Lists the goods of one marketing activity, whose long id arrives through getInstance's
 * arguments. initData stores that id, and every page request reads it when it runs.
 * initViewAndUtil creates XPMarketingUtil before the list because the paging callback uses it.
 * XPRefreshLoadUtil manages paging over the shared list: it asks for pages through httpListRecord,
 * and each response's data object goes back to it to be parsed into CommodityBean rows. Unlike the
 * ranking fragments, this one does not turn off the layout's refresh or load-more.
 */
package com.xp.dszb.ui.homepage.fgm;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.num.DoubleUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarFragment;
import com.xp.dszb.bean.CommodityBean;
import com.xp.dszb.ui.homepage.act.CommodityDetailAct;
import com.xp.dszb.ui.homepage.util.XPMarketingUtil;
import com.xp.dszb.utils.GlideUtil;
import com.xp.dszb.utils.xp.XPRefreshLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MarketingFgm extends MyTitleBarFragment {

	/**
	 * The bundle key shared by getInstance and initData.
	 */
	private static final String ARG_PARAM1 = "id";

	/**
	 * Holds Java's default of 0 until initData reads it from the bundle.
	 */
	private long id;

	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
	@BindView(R.id.refreshLayout)
	SmartRefreshLayout refreshLayout;

	private BaseRecyclerAdapter<CommodityBean> adapter;
	private XPRefreshLoadUtil<CommodityBean> xpRefreshLoadUtil;
	private XPMarketingUtil marketingUtil;

	private List<CommodityBean> list = new ArrayList<>();


	/**
	 * Puts the activity id into the arguments so initData can read it back once the fragment is
	 * set up.
	 */
	public static MarketingFgm getInstance(long param1) {
		MarketingFgm mMarketingFgm = new MarketingFgm();
		Bundle args = new Bundle();
		args.putLong(ARG_PARAM1, param1);
		mMarketingFgm.setArguments(args);
		return mMarketingFgm;
	}

	@Override
	protected int layoutResID() {
		return R.layout.fragment_marketing;
	}

	@Override
	protected void initTitle() {
		hideTitleBar();
	}

	@Override
	public void initViewAndUtil(View view) {
		marketingUtil = new XPMarketingUtil(getActivity());
		initRecyclerView();
	}

	@Override
	public void initNetLink() {

	}


	private void initRecyclerView() {
		// Created before the adapter and before startRefresh, which needs it.
		xpRefreshLoadUtil = new XPRefreshLoadUtil<>(getActivity(), refreshLayout);
		new LayoutManagerTool.Builder(getActivity(), recyclerView).canScroll(true).build().linearLayoutMgr();

		adapter = new BaseRecyclerAdapter<CommodityBean>(getActivity(), R.layout.item_commodity_search, list) {

			@Override
			public void convert(ViewHolder holder, CommodityBean o, int position) {
				ImageView ivPhoto = holder.getView(R.id.iv_photo);
				TextView tvBaoyou = holder.getView(R.id.tv_baoyou_show);
				TextView tvTuihuo = holder.getView(R.id.tv_tuihuo_show);
				setServiceType(o.getServiceType(),tvBaoyou,tvTuihuo);

				GlideUtil.loadImageAppUrl(getActivity(), o.getImage0(), ivPhoto);
				// Current and old prices are both formatted through DoubleUtil and shown in
				// separate views.
				holder.setText(R.id.tv_price, DoubleUtil.toFormatString(o.getPrice()));
				holder.setText(R.id.tv_price_old, DoubleUtil.toFormatString(o.getOldPrice()));
				holder.setText(R.id.tv_name, String.valueOf(o.getName()));
				holder.setText(R.id.tv_count, "已售: " +  String.valueOf(o.getSellCount()));

				holder.setOnRootClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CommodityDetailAct.actionStart(o.getId(), getActivity());
					}
				});


			}

			// Maps serviceType to two badges: -2 hides both, 0 shows only tv_baoyou_show, 1 shows
			// only tv_tuihuo_show, and 2 shows both. Any other value changes nothing, so a
			// recycled row keeps the previous item's badge visibility.
			private void setServiceType(int serviceType, TextView tvBaoyou, TextView tvTuihuo) {
				switch (serviceType){
					case -2:
						tvBaoyou.setVisibility(View.GONE);
						tvTuihuo.setVisibility(View.GONE);
						break;
					case 0:
						tvBaoyou.setVisibility(View.VISIBLE);
						tvTuihuo.setVisibility(View.GONE);
						break;
					case 1:
						tvBaoyou.setVisibility(View.GONE);
						tvTuihuo.setVisibility(View.VISIBLE);
						break;
					case 2:
						tvBaoyou.setVisibility(View.VISIBLE);
						tvTuihuo.setVisibility(View.VISIBLE);
						break;
				}
			}
		};
		recyclerView.setAdapter(adapter);

		xpRefreshLoadUtil.startRefresh(list, adapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
			@Override
			public void httpListRecord(int currentPage, int pageSize) {
				// The order is swapped to match the request method, which takes pageSize first.
				// For example, page 1 with size 10 becomes the call (10, 1).
				requestGoodsPageGoodsByMarketing(pageSize,currentPage);
			}
		});

		// Redraws the adapter with whatever list holds at this point.
		adapter.notifyDataSetChanged();
	}

	// 请求该营销活动下的商品列表数据
	private void requestGoodsPageGoodsByMarketing(int pageSize, int currentPage) {
		// Sends the stored activity id, which is 0 if initData has not yet stored it.
		marketingUtil.httpGoodsPageGoodsByMarketing(id, pageSize, currentPage, new RequestCallBack() {
			@Override
			public void success(Object obj) {

				// optJSONObject gives null when data is missing or is not an object, and that null
				// is passed straight to refreshListData.
				JSONObject data = ((JSONObject) obj).optJSONObject("data");
				xpRefreshLoadUtil.refreshListData(data, CommodityBean.class);

				xpRefreshLoadUtil.stopRefreshLoad();
			}

			@Override
			public void error(Object obj) {
				super.error(obj);

				// Stopped on failure as well, so the layout does not stay in its loading state.
				xpRefreshLoadUtil.stopRefreshLoad();
			}
		});
	}

	@Override
	protected void initData(Bundle bundle) {
		super.initData(bundle);
		// Reads the id written by getInstance. A bundle without the key gives 0.
		id = bundle.getLong(ARG_PARAM1);
	}
}
