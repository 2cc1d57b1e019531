/*
 * Shows a paged list of refund/after-sale orders. XPRefreshLoadUtil drives the paging: for each
 * page it calls httpListRecord, which runs requestDataPage, and that hands the "data" object of
 * the OrderUtil.refundList response back to refreshListData. Each row binds its own nested goods
 * list, which does not scroll. Tapping the row, its tv_info view or any of its goods opens
 * AfterSaleInfoAct with that order and the style received at launch. A REFRESH_AFTER_SALE_LIST
 * event calls reloadListData.
 */
package com.xp.dszb.ui.mine.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.xp.dszb.bean.RefundGoodBean;
import com.xp.dszb.bean.RefundOrderBean;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.ui.cart.util.OrderUtil;
import com.xp.dszb.utils.GlideUtil;
import com.xp.dszb.utils.xp.XPRefreshLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AfterSaleAct extends MyTitleBarActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private XPRefreshLoadUtil<RefundOrderBean> xpRefreshLoadUtil;
    private BaseRecyclerAdapter<RefundOrderBean> adapter;
    private OrderUtil orderUtil;
    /**
     * The same list instance is given to the adapter and to startRefresh, so both work on one data
     * set.
     */
    private List<RefundOrderBean> list = new ArrayList<>();

    @Override
    public void initViewAndUtil() {
        orderUtil = new OrderUtil(getActivity());
        initRecyclerView();
    }

    @Override
    public void initNetLink() {

    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_after_sale;
    }


    @Override
    protected void initTitle() {
        setTitle(true, "退款/售后");
    }

    /**
     * The style is stored under "style", the key initData reads back.
     */
    public static void actionStart(Context context, int style) {
        Bundle intent = new Bundle();
        intent.putInt("style", style);
        IntentUtil.intentToActivity(context, AfterSaleAct.class, intent);
    }

    /**
     * Passed on unchanged to AfterSaleInfoAct. The default 1 is overwritten in initData, where a
     * bundle without "style" gives 0 from getInt.
     */
    private int style = 1;

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        style = bundle.getInt("style");
    }


    private void initRecyclerView() {
        xpRefreshLoadUtil = new XPRefreshLoadUtil<>(getActivity(), refreshLayout);
        new LayoutManagerTool.Builder(getActivity(), recyclerView)
                .canScroll(true)
                .build()
                .linearLayoutMgr();
        // Each row shows a fixed total label and the order money with a "¥" prefix after
        // DoubleUtil formatting. The state and type labels are set through OrderUtil's static
        // helpers.
        adapter = new BaseRecyclerAdapter<RefundOrderBean>(getActivity(), R.layout.item_after_sale, list) {
            @Override
            public void convert(ViewHolder helper, final RefundOrderBean bean, int position) {
                initGoodsList(helper, bean, position);
                OrderUtil.showStateView(1, bean.getState(), helper.getView(R.id.tv_state), true);
                OrderUtil.showTypeView(bean.getType(), helper.getView(R.id.tv_type));
                helper.setText(R.id.tv_goods_num, "合计 ");
                helper.setText(R.id.tv_money, "¥" + DoubleUtil.toFormatString(bean.getMoney()));
                helper.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AfterSaleInfoAct.actionStart(getActivity(), bean, style);
                    }
                });
                helper.getView(R.id.tv_info).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AfterSaleInfoAct.actionStart(getActivity(), bean, style);
                    }
                });

            }
        };
        recyclerView.setAdapter(adapter);
        xpRefreshLoadUtil.startRefresh(list, adapter, new
                XPRefreshLoadUtil.RefreshLoadCallBack() {
                    @Override
                    public void httpListRecord(int currentPage, int pageSize) {
                        xpRefreshLoadUtil.stopRefreshLoad();
                        requestDataPage(currentPage, pageSize);
                    }
                });


    }

    private void requestDataPage(int currentPage, int pageSize) {
        // The first two arguments are fixed at -1, and only the page values vary between calls. On
        // success, the response's "data" object is parsed as RefundOrderBean items. On error, only
        // the base handling runs.
        orderUtil.refundList(-1, -1, currentPage, pageSize, new RequestCallBack() {
            @Override
            public void success(Object response) {
                xpRefreshLoadUtil.refreshListData(((JSONObject) response).optJSONObject("data"),
                        RefundOrderBean.class);
            }

            @Override
            public void error(Object code) {
                super.error(code);
            }
        });
    }

    /**
     * Called from convert on every row bind, so each bind builds a new layout manager and adapter
     * for that row, backed by a fresh copy of bean.getGoodsList().
     */
    private void initGoodsList(ViewHolder helper, final RefundOrderBean bean, int position) {
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // canScroll(false) keeps the nested goods list from scrolling on its own inside the outer
        // row.
        new LayoutManagerTool.Builder(getActivity(), recyclerView)
                .canScroll(false)
                .build()
                .linearLayoutMgr();
        List<RefundGoodBean> arrayList = new ArrayList<>();
        arrayList.clear();
        arrayList.addAll(bean.getGoodsList());
        BaseRecyclerAdapter<RefundGoodBean> recyclerAdapter = new BaseRecyclerAdapter<RefundGoodBean>(getActivity(), R.layout.item_order_goods, arrayList) {
            @Override
            public void convert(ViewHolder helper, final RefundGoodBean refundGoodBean, int position) {
                GlideUtil.loadImageAppUrl(getActivity(), refundGoodBean.getSkuImg(), helper.getView(R.id.iv_pic));
                helper.setText(R.id.tv_name, refundGoodBean.getGoodsName());
                helper.setText(R.id.tv_price, "¥" + DoubleUtil.toFormatString(refundGoodBean.getPrice()));
                // A tap on a single goods item opens the whole refund order (bean), with the same
                // style as the row tap.
                helper.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AfterSaleInfoAct.actionStart(getActivity(), bean, style);
                    }
                });
                // The shared item_order_goods layout includes a refund button, which this list
                // always hides.
                helper.getView(R.id.btn_apply_refund).setVisibility(View.GONE);
            }
        };
        recyclerView.setAdapter(recyclerAdapter);
    }


    @Override
    public void onEventCallBack(MessageEvent messageEvent) {
        super.onEventCallBack(messageEvent);
        //刷新售后列表事件
        if (messageEvent.getId() == MessageEvent.REFRESH_AFTER_SALE_LIST) {
            xpRefreshLoadUtil.reloadListData();
        }
    }

}
