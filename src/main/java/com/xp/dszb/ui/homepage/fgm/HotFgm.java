/*
 * Shows the HOT list of goods as a two-column grid, with paging handled by XPRefreshLoadUtil.
 * initViewAndUtil builds the XpRecommendUtil helper first and then the grid, whose adapter renders
 * the shared list. XPRefreshLoadUtil calls back for each page; refreshListData requests it, and
 * the response's data object goes back to the helper to become CommodityBean rows. The layout's
 * own refresh and load-more gestures are switched off, so reloading and loading more are driven by
 * MessageEvents that carry HOT. Each request, whether it succeeds or fails, ends by posting
 * LODING_SUCCESS.
 */
package com.xp.dszb.ui.homepage.fgm;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.scrollview.NoScrollRecyclerView;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarFragment;
import com.xp.dszb.bean.CommodityBean;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.ui.homepage.act.CommodityDetailAct;
import com.xp.dszb.ui.homepage.util.XpRecommendUtil;
import com.xp.dszb.utils.GlideUtil;
import com.xp.dszb.utils.xp.XPRefreshLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HotFgm extends MyTitleBarFragment {

    /**
     * This is the list kind sent with each goods request and compared with the index in ranking
     * events. NewFgm uses 2, so each fragment reacts only to events meant for it.
     */
    public final static int HOT = 1;


    @BindView(R.id.recyclerView)
    NoScrollRecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;


    private BaseRecyclerAdapter<CommodityBean> adapter;

    /**
     * This is the adapter's backing list, and the same instance is handed to startRefresh, so the
     * helper and the adapter work on one list.
     */
    private List<CommodityBean> list = new ArrayList<>();

    /**
     * Set in initRecyclerView, which must run before onEventCallBack or the request callbacks use
     * it.
     */
    private XPRefreshLoadUtil xpRefreshLoadUtils;
    private XpRecommendUtil recommendUtil;

    @Override
    protected int layoutResID() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected void initTitle() {
        hideTitleBar();
    }

    @Override
    public void initViewAndUtil(View view) {
        // Built before the grid because the paging callback wired up in initRecyclerView calls
        // refreshListData, which uses this helper.
        recommendUtil = new XpRecommendUtil(getActivity());
        initRecyclerView();
    }

    @Override
    public void initNetLink() {
    }

    private void initRecyclerView() {
        // With both gestures off, reloads and further pages arrive through onEventCallBack instead
        // of through user pulls.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(false);
        // Two columns with a 10dp gap converted to pixels. canScroll is true here, while NewFgm
        // passes false.
        new LayoutManagerTool.Builder(getActivity(), recyclerView)
                .canScroll(true)
                .size(2)
                .space(dip2Px(10))
                .build()
                .gridLayoutMgr();

        adapter = new BaseRecyclerAdapter<CommodityBean>(getActivity(), R.layout.item_commodity_detail, list) {
            @Override
            public void convert(ViewHolder holder, CommodityBean o, int position) {

                ImageView ivPhoto = holder.getView(R.id.iv_photo);
                GlideUtil.loadImageAppUrl(getActivity(), o.getImage0(), ivPhoto);
                // The price is appended without any formatting after the ¥ sign, unlike
                // MarketingFgm, which formats it through DoubleUtil.
                holder.setText(R.id.tv_price, "¥" + o.getPrice());
                holder.setText(R.id.tv_name, String.valueOf(o.getName()));
                // The sell count is followed by a fixed Chinese suffix.
                holder.setText(R.id.tv_count, String.valueOf(o.getSellCount()) + "人付款");

                holder.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the detail screen for the id of the item that was tapped.
                        CommodityDetailAct.actionStart(o.getId(), getContext());
                    }
                });

            }

        };
        recyclerView.setAdapter(adapter);

        xpRefreshLoadUtils = new XPRefreshLoadUtil(getContext(), refreshLayout);
        // startRefresh links list and adapter to the helper and calls httpListRecord with the page
        // number and page size whenever it wants a page.
        xpRefreshLoadUtils.startRefresh(list, adapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int currentPage, int pageSize) {
                refreshListData(currentPage, pageSize);

                xpRefreshLoadUtils.stopRefreshLoad();
            }
        });
    }

    // 刷新列表内容
    private void refreshListData(int currentPage, int pageSize) {
        // Requests one page of the HOT kind. The result arrives later in success or error.
        recommendUtil.requestGoodsList(HOT, currentPage, pageSize, new RequestCallBack() {
            @Override
            public void success(Object obj) {
                fillDataView((JSONObject) obj);

                xpRefreshLoadUtils.stopRefreshLoad();

                // Posted on both outcomes, so anything waiting on loading learns the fetch ended
                // even when it failed.
                postEvent(MessageEvent.LODING_SUCCESS);
            }

            @Override
            public void error(Object obj) {
                // Runs the base callback's error handling before stopping the refresh indicator.
                super.error(obj);
                xpRefreshLoadUtils.stopRefreshLoad();

                postEvent(MessageEvent.LODING_SUCCESS);
            }
        });
    }

    private void fillDataView(JSONObject jsonObject) {
        // optJSONObject gives null when data is missing or is not an object, and that null is
        // passed on as is.
        JSONObject data = jsonObject.optJSONObject("data");

        xpRefreshLoadUtils.refreshListData(data, CommodityBean.class);
    }

    @Override
    public void onEventCallBack(MessageEvent event) {
        if (event.getId() == MessageEvent.REFRESH_RANKING) {
            // The payload must be an Object[] whose first element is an Integer list kind. Any
            // other shape throws ClassCastException.
            Object[] message = (Object[]) event.getMessage();
            int index = (int) message[0];
            if (index == HOT) {
                xpRefreshLoadUtils.reloadListData();
            }
        }

        // Load-more events use the same payload shape and the same HOT filter as refresh events.
        if (event.getId() == MessageEvent.LODING_RANKING) {
            Object[] message = (Object[]) event.getMessage();
            int index = (int) message[0];
            if (index == HOT) {
                xpRefreshLoadUtils.loadMore();
            }
        }
    }
}
