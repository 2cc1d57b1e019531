/*
 * Shows a two-column, pull-to-refresh grid of goods for one label whose title and id arrive in the
 * launch Bundle. initViewAndUtil builds the grid adapter over commoditySearchList, hands that list
 * and adapter to XPRefreshLoadUtil, and wires the search bar. The helper's httpListRecord callback
 * fetches each page through refreshListData. The sort bar and the price dialog only change the
 * filter fields (type, serviceType, minPrice, maxPrice) and then call reloadListData.
 * refreshListData reads those fields on every request, so a filter set before a reload applies to
 * each page fetched after it. initNetLink sends no request of its own.
 */
package com.xp.dszb.ui.classify.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.num.DoubleUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.CommodityBean;
import com.xp.dszb.ui.homepage.act.CommodityDetailAct;
import com.xp.dszb.ui.homepage.util.XpSearchUtil;
import com.xp.dszb.utils.GlideUtil;
import com.xp.dszb.utils.xp.XPRefreshLoadUtil;
import com.xp.dszb.widget.SearchBarSelectView;
import com.xp.dszb.widget.dialog.SearchDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ClassifyDetailAct extends MyTitleBarActivity {

    /**
     * Title text; initData replaces it with the Bundle value, which is null if the launcher left
     * out "name".
     */
    private String name = "";
    /**
     * Label id as text; initData turns the Bundle long into a string, so a missing key gives "0".
     */
    private String labelId;
    private XpSearchUtil searchUtil;
    private List<CommodityBean> commoditySearchList = new ArrayList<>();
    private BaseRecyclerAdapter<CommodityBean> commoditySearchAdapter;
    private XPRefreshLoadUtil xpRefreshLoadUtils;
    /**
     * Price bounds from the search dialog, sent as they are; both stay empty until the dialog
     * reports a range.
     */
    private String minPrice = "";
    private String maxPrice = "";
    /**
     * Filter codes sent with each request; -1 is the unset value, and every sort-bar change
     * restores it for both before applying its own code.
     */
    private int serviceType = -1;
    private int type = -1;

    @BindView(R.id.recyclerView)
    RecyclerView rvCommoditySearch;
    @BindView(R.id.search_bar)
    SearchBarSelectView searchBar;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @Override
    protected int layoutResID() {
        return R.layout.activity_classify_detail;
    }

    @Override
    protected void initTitle() {
        setTitle(true, name);
    }

    @Override
    public void initViewAndUtil() {
        searchUtil = new XpSearchUtil(getActivity());
        initCommoditySearchRecyclerView();
        initCommoditySearchRefresh();
        setSearchBarListener();
    }

    @Override
    public void initNetLink() {

    }

    private void initCommoditySearchRecyclerView() {
        new LayoutManagerTool.Builder(getActivity(), rvCommoditySearch)
                .canScroll(true)
                .size(2)
                .space(dip2Px(10))
                .build().gridLayoutMgr();
        // Each cell shows the image, formatted price, name and sale count, and tapping the cell
        // opens the detail screen for that goods id.
        commoditySearchAdapter = new BaseRecyclerAdapter<CommodityBean>(getActivity(), R.layout.item_commodity_detail, commoditySearchList) {
            @Override
            public void convert(ViewHolder holder, CommodityBean o, int position) {
                ImageView ivPhoto = holder.getView(R.id.iv_photo);
                GlideUtil.loadImageAppUrl(ClassifyDetailAct.this.getActivity(), o.getImage0(), ivPhoto);
                holder.setText(R.id.tv_price, DoubleUtil.toFormatString(o.getPrice()));
                holder.setText(R.id.tv_name, String.valueOf(o.getName()));
                holder.setText(R.id.tv_count, String.valueOf(o.getSellCount()) + "人付款");

                holder.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommodityDetailAct.actionStart(o.getId(), ClassifyDetailAct.this.getActivity());
                    }
                });
            }
        };
        rvCommoditySearch.setAdapter(commoditySearchAdapter);
    }

    private void initCommoditySearchRefresh() {
        // The helper owns paging: it receives the shared list and adapter here, and its callback
        // passes the page number and size on to refreshListData.
        xpRefreshLoadUtils = new XPRefreshLoadUtil<>(getActivity(), refreshLayout);
        xpRefreshLoadUtils.startRefresh(commoditySearchList, commoditySearchAdapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int currentPage, int pageSize) {
                refreshListData(currentPage, pageSize);
            }
        });
    }

    /**
     * 筛选
     */
    private void setSearchBarListener() {
        searchBar.setSearchCollBack(new SearchBarSelectView.SearchCollBack() {
            @Override
            public void response(int state) {
                // Every sort-bar change first clears both codes, so a serviceType chosen in the
                // price dialog does not carry over. State 2 sets type 3, state 3 sets 5 and state
                // 4 sets 6, and any other state except 5 leaves type at -1 and reloads. State 5
                // returns before the reload, so it only clears the codes. For example, state 3
                // gives serviceType -1 and type 5, then one reload.
                serviceType = -1;
                type = -1;
                switch (state) {
                    case 2:
                        type = 3;
                        break;
                    case 3:
                        type = 5;
                        break;
                    case 4:
                        type = 6;
                        break;
                    case 5:
                        return;
                }
                xpRefreshLoadUtils.reloadListData();
            }
        });

        searchBar.setSelectSearchListener(new SearchDialog.SelectSearchListener() {
            @Override
            public void price(String minPrice, String maxPrice, int serviceType) {
                ClassifyDetailAct.this.minPrice = minPrice;
                ClassifyDetailAct.this.maxPrice = maxPrice;
                ClassifyDetailAct.this.serviceType = serviceType;
                xpRefreshLoadUtils.reloadListData();
            }
        });
    }

    private void refreshListData(int currentPage, int pageSize) {
        // The keyword is always empty and the third argument is fixed at -2; in this call the page
        // size comes before the page number.
        searchUtil.requestGoodsList("", type, -2, minPrice, maxPrice, labelId, serviceType, pageSize, currentPage, new RequestCallBack() {
            @Override
            public void success(Object obj) {
                // Only the "data" object of the reply is handed on, to be parsed into
                // CommodityBean rows; stopRefreshLoad is called on the success path and on the
                // error path alike.
                xpRefreshLoadUtils.refreshListData(((JSONObject) obj).optJSONObject("data"), CommodityBean.class);
                xpRefreshLoadUtils.stopRefreshLoad();
            }

            @Override
            public void error(Object obj) {
                super.error(obj);
                xpRefreshLoadUtils.stopRefreshLoad();
            }
        });
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        name = bundle.getString("name");
        labelId = String.valueOf(bundle.getLong("labelId"));
    }

    /**
     * Launcher; the keys written here are the ones initData reads, so the two must stay in step.
     */
    public static void actionStart(Context context, String name, long labelId) {
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putLong("labelId", labelId);
        IntentUtil.intentToActivity(context, ClassifyDetailAct.class, bundle);
    }
}
