/*
 * Shows recommended commodities as a two-column grid inside a fragment whose own title bar is
 * hidden. The layout's pull-to-refresh and load-more gestures are turned off, so reloading and
 * paging come from MessageEvents whose first payload element is a page index; they are acted on
 * only when that index equals RECOMMEND. Each page is requested through XpRecommendUtil, and the
 * response's "data" object is handed to XPRefreshLoadUtil, which shares the list and adapter built
 * in initRecyclerView. Once a request finishes, with or without success, a LODING_SUCCESS event is
 * posted.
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

public class RecommendFgm extends MyTitleBarFragment {


    /**
     * Page index this fragment answers to; incoming REFRESH_RANKING and LODING_RANKING events are
     * ignored unless their first payload element equals 0.
     */
    public static final int RECOMMEND = 0;
    /**
     * The same list instance backs the adapter and is passed to xpRefreshLoadUtils.startRefresh,
     * so both work on one shared list.
     */
    private List<CommodityBean> list = new ArrayList<>();
    private BaseRecyclerAdapter<CommodityBean> adapter;
    private XPRefreshLoadUtil xpRefreshLoadUtils;
    private XpRecommendUtil recommendUtil;
    @BindView(R.id.recyclerView)
    NoScrollRecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @Override
    protected int layoutResID() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected void initTitle() {
        hideTitleBar();
    }

    @Override
    public void initViewAndUtil(View mRootView) {
        // Created before initRecyclerView because the refresh callback registered there calls
        // refreshListData, which uses recommendUtil.
        recommendUtil = new XpRecommendUtil(getActivity());
        initRecyclerView();
    }

    @Override
    public void initNetLink() {
    }
    private void initRecyclerView() {
        // Gestures are disabled here; onEventCallBack is what triggers reloads and further pages.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(false);
        // Two-column grid with 10dp spacing; inner scrolling is turned off.
        new LayoutManagerTool.Builder(getActivity(),recyclerView)
                .canScroll(false)
                .size(2)
                .space(dip2Px(10))
                .build().gridLayoutMgr();
        adapter = new BaseRecyclerAdapter<CommodityBean>(getActivity(), R.layout.item_commodity_detail, list) {
            @Override
            public void convert(final ViewHolder holder, final CommodityBean o, int position) {
                ImageView ivPhoto = holder.getView(R.id.iv_photo);
                GlideUtil.loadImageAppUrl(getActivity(),o.getImage0(),ivPhoto);
                holder.setText(R.id.tv_price, "¥" + o.getPrice());
                holder.setText(R.id.tv_name, String.valueOf(o.getName()));
                // Appends "人付款" ("people paid") to the sell count, so a count of 12 shows as
                // "12人付款".
                holder.setText(R.id.tv_count,String.valueOf(o.getSellCount()) + "人付款");
                holder.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the detail screen for this row's commodity by its id.
                        CommodityDetailAct.actionStart(o.getId(),getContext());

                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        xpRefreshLoadUtils = new XPRefreshLoadUtil<CommodityBean>(getContext(), refreshLayout);
        xpRefreshLoadUtils.startRefresh(list, adapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int currentPage, int pageSize) {
                refreshListData(currentPage,pageSize);
                xpRefreshLoadUtils.stopRefreshLoad();
            }
        });
    }
    private void refreshListData(int currentPage, int pageSize) {
        recommendUtil.requestGoodsList(RECOMMEND, currentPage, pageSize, new RequestCallBack() {
            @Override
            public void success(Object o) {
                fillDataView((JSONObject) o);
                xpRefreshLoadUtils.stopRefreshLoad();
                // Posted on both the success and the error path.
                postEvent(MessageEvent.LODING_SUCCESS);
            }

            @Override
            public void error(Object o) {
                super.error(o);
                xpRefreshLoadUtils.stopRefreshLoad();
                postEvent(MessageEvent.LODING_SUCCESS);
            }
        });
    }
    private void fillDataView(JSONObject jsonObject){
        // optJSONObject yields null when "data" is absent or is not a JSON object.
        JSONObject object = jsonObject.optJSONObject("data");
        xpRefreshLoadUtils.refreshListData(object, CommodityBean.class);
    }



    @Override
    public void onEventCallBack(MessageEvent event) {
        if (event.getId() == MessageEvent.REFRESH_RANKING){
            Object[] obj = event.getMessage();
            // Expects an Integer as the first message element; an empty array or another type
            // throws here.
            int page = (int)obj[0];
            if (page == RECOMMEND){
                xpRefreshLoadUtils.reloadListData();
            }
        }
        // Checked separately from the refresh branch above, so each event is tested against both
        // ids.
        if (event.getId() == MessageEvent.LODING_RANKING){
            Object[] obj = event.getMessage();
            int page = (int)obj[0];
            if (page == RECOMMEND){
                xpRefreshLoadUtils.loadMore();
            }
        }
    }
}
