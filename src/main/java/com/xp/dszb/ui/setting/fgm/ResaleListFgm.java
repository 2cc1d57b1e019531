/*
 * Shows a paged, pull-to-refresh list of orders filtered by the type read from the fragment's
 * arguments. initRecyclerView connects the adapter to XPRefreshLoadUtil. XPRefreshLoadUtil calls
 * requestOrderPage with a page number and size, and that method asks OrderUtil for the page and
 * hands the returned data object back to XPRefreshLoadUtil to fill the shared list. Each row is
 * bound by convert: it sets the order number, picks the status text and buttons in
 * initFunctionStyle, and builds a nested goods list with totals in initGoodsList. Order-change
 * events from the event bus reload the list.
 */
package com.xp.dszb.ui.setting.fgm;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.base.ColorUtil;
import com.xp.core.common.tools.num.DoubleUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarFragment;
import com.xp.dszb.bean.OrderGoodBean;
import com.xp.dszb.bean.OrderListBean;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.ui.cart.util.OrderUtil;
import com.xp.dszb.ui.mine.act.ResaleInforAct;
import com.xp.dszb.utils.GlideUtil;
import com.xp.dszb.utils.xp.XPRefreshLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 显示所有订单的集合
 */

public class ResaleListFgm extends MyTitleBarFragment {


    public static final int ALL = -1;
    public static final int PAY = 0;
    public static final int SHIP = 2;
    public static final int RECEIPT = 7;
    public static final int EVALUATION = 8;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Holds the ButterKnife binding made in onCreateView; it is released in onDestroyView so the
     * bound view fields are let go with the view.
     */
    Unbinder unbinder;

    private BaseRecyclerAdapter<OrderListBean> adapter;
    private XPRefreshLoadUtil<OrderListBean> xpRefreshLoadUtil;
    /**
     * Backing list shared by the adapter and XPRefreshLoadUtil: the util fills it and the adapter
     * reads it, so both hold this same instance.
     */
    private List<OrderListBean> list = new ArrayList<>();

    private OrderUtil orderUtil;
    /**
     * Order type sent with every page request. It starts at -1, the same value as ALL, and is
     * replaced in initData; Bundle.getInt returns 0 when the "type" key is absent, so a missing
     * key requests type 0 (PAY), not ALL.
     */
    private int currentType = -1;

    @Override
    public void initViewAndUtil(View view) {
        orderUtil = new OrderUtil(getActivity());
        initRecyclerView();
    }

    @Override
    public void initNetLink() {

    }

    @Override
    protected int layoutResID() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected void initTitle() {
        hideTitleBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // super inflates the layout from layoutResID, and binding has to come after it so the
        // @BindView fields point at views in that layout.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // bundle is read without a null check, so the fragment expects to be created with
        // arguments.
        currentType = bundle.getInt("type");
    }

    private void initRecyclerView() {
        // XPRefreshLoadUtil drives paging on refreshLayout; startRefresh below gives it the shared
        // list, the adapter and the callback that fetches each page.
        xpRefreshLoadUtil = new XPRefreshLoadUtil<>(getActivity(), refreshLayout);
        // The outer list gets a linear layout manager with scrolling on; the nested goods lists
        // built in initGoodsList pass canScroll(false).
        new LayoutManagerTool.Builder(getActivity(), recyclerView)
                .canScroll(true).build().linearLayoutMgr();
        adapter = new BaseRecyclerAdapter<OrderListBean>(getActivity(), R.layout.item_order, list) {

            @Override
            public void convert(ViewHolder holder, OrderListBean bean, int position) {
                holder.setText(R.id.tv_no, "订单号：" + bean.getOrderNo());
                initFunctionStyle(holder, bean, position);
                initGoodsList(holder, bean, position);

                // Tapping the card opens ResaleInforAct for this order; the goods rows inside use
                // the same target, so a tap on a goods row leads to the same page.
                holder.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ResaleInforAct.actionStart(getActivity(), bean);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        xpRefreshLoadUtil.startRefresh(list, adapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int currentPage, int pageSize) {
                requestOrderPage(currentPage, pageSize);
            }
        });
    }

    private void requestOrderPage(int currentPage, int pageSize) {
        orderUtil.requestOrderPage(currentType, currentPage, pageSize, new RequestCallBack() {
            @Override
            public void success(Object obj) {
                // The response is cast to JSONObject and only its "data" object is passed on;
                // XPRefreshLoadUtil parses it into OrderListBean items for the shared list.
                xpRefreshLoadUtil.refreshListData(((JSONObject) obj).optJSONObject("data"), OrderListBean.class);
                xpRefreshLoadUtil.stopRefreshLoad();
            }

            @Override
            public void error(Object obj) {
                super.error(obj);
                // stopRefreshLoad is called in both branches, so the refresh or load-more
                // indicator ends whether the request succeeds or fails.
                xpRefreshLoadUtil.stopRefreshLoad();
            }
        });
    }

    /**
     * 改变订单的样式
     *
     * @param holder
     * @param bean
     * @param position
     */
    private void initFunctionStyle(ViewHolder holder, OrderListBean bean, int position) {
        TextView tvLeft = holder.getView(R.id.tv_left),
                tvRight = holder.getView(R.id.tv_right);
        TextView tvOrderStatus = holder.getView(R.id.tv_type);
        // Maps the numeric state to status text and left/right button labels. States 0, 1 and 3
        // all show as awaiting payment, states 5, 6 and 10 as closed, and both 8 and 9 as
        // completed, with only 9 getting 查看评价 and 删除订单. An empty label is passed to OrderUtil for
        // a button this state does not offer. A state outside these cases leaves the recycled
        // views as a previous row set them.
        switch (bean.getState()) {
            case 0:
            case 1:
            case 3:
                orderUtil.alterFunctionBtnStyle(tvLeft, "", bean);
                orderUtil.alterFunctionBtnStyle(tvRight, "", bean);
                tvOrderStatus.setText("待付款");
                ColorUtil.setTextColor(tvOrderStatus, R.color.colorED1731);
                break;
            case 2:
                orderUtil.alterFunctionBtnStyle(tvLeft, "", bean);
                orderUtil.alterFunctionBtnStyle(tvRight, "", bean);
                tvOrderStatus.setText("待发货");
                ColorUtil.setTextColor(tvOrderStatus, R.color.colorED1731);
                break;
            case 4:
                orderUtil.alterFunctionBtnStyle(tvLeft, "", bean);
                orderUtil.alterFunctionBtnStyle(tvRight, "", bean);
                tvOrderStatus.setText("正在退款中");
                ColorUtil.setTextColor(tvOrderStatus, R.color.colorED1731);
                break;
            case 9:
                orderUtil.alterFunctionBtnStyle(tvLeft, "查看评价", bean);
                orderUtil.alterFunctionBtnStyle(tvRight, "删除订单", bean);
                tvOrderStatus.setText("交易成功");
                ColorUtil.setTextColor(tvOrderStatus, R.color.colorED1731);
                break;
            case 5:
            case 6:
            case 10:
                orderUtil.alterFunctionBtnStyle(tvLeft, "", bean);
                orderUtil.alterFunctionBtnStyle(tvRight, "", bean);
                tvOrderStatus.setText("交易关闭");
                ColorUtil.setTextColor(tvOrderStatus, R.color.colorED1731);
                break;
            case 7:
                orderUtil.alterFunctionBtnStyle(tvLeft, "", bean);
                orderUtil.alterFunctionBtnStyle(tvRight, "查看物流", bean);
                tvOrderStatus.setText("已发货");
                ColorUtil.setTextColor(tvOrderStatus, R.color.colorED1731);
                break;
            case 8:
                orderUtil.alterFunctionBtnStyle(tvLeft, "", bean);
                orderUtil.alterFunctionBtnStyle(tvRight, "查看物流", bean);
                tvOrderStatus.setText("交易成功");
                ColorUtil.setTextColor(tvOrderStatus, R.color.colorED1731);
                break;
        }
    }

    /**
     * 初始化商品栏
     *
     * @param holder
     * @param bean
     * @param position
     */
    private void initGoodsList(ViewHolder holder, OrderListBean bean, int position) {
        RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        // Each order card holds its own RecyclerView of goods, and it gets a fresh layout manager
        // and adapter on every bind.
        new LayoutManagerTool.Builder(getActivity(), recyclerView)
                .canScroll(false).build().linearLayoutMgr();
        List<OrderGoodBean> arrayList = bean.getGoodsList();
        BaseRecyclerAdapter<OrderGoodBean> recyclerAdapter = new BaseRecyclerAdapter<OrderGoodBean>(getActivity(), R.layout.item_order_goods, arrayList) {
            @Override
            public void convert(ViewHolder holder, OrderGoodBean orderGoodBean, int position) {
                GlideUtil.loadImageAppUrl(getActivity(), orderGoodBean.getSkuImg(), ((ImageView) holder.getView(R.id.iv_pic)));
                holder.setText(R.id.tv_name, orderGoodBean.getGoodsName() + "," + orderGoodBean.getSkuCode());
                holder.setText(R.id.tv_price, "¥" + DoubleUtil.toFormatString(orderGoodBean.getPrice()));
                holder.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ResaleInforAct.actionStart(getActivity(), bean);
                    }
                });
            }
        };
        recyclerView.setAdapter(recyclerAdapter);

        // Totals are written after the nested list is set up and read the same getGoodsList.
        initGoodsView(holder, bean);
    }

    private void initGoodsView(ViewHolder holder, OrderListBean bean) {
        // Adds up item quantities, not goods rows: two rows with num 2 and 3 give "共5件商品 合计 ". The
        // amount shown is the order's own getMoney, not a sum of item prices.
        int sumNum = 0;
        for (OrderGoodBean orderGoodBean : bean.getGoodsList()) {
            sumNum += orderGoodBean.getNum();
        }
        holder.setText(R.id.tv_goods_num, "共" + sumNum + "件商品 合计 ");
        holder.setText(R.id.tv_money, "¥" + DoubleUtil.toFormatString(bean.getMoney()));
    }

    @Override
    public void onEventCallBack(MessageEvent event) {
        super.onEventCallBack(event);
        // Both a state change and an explicit refresh request reload the list through
        // XPRefreshLoadUtil.
        if (event.getId() == MessageEvent.ALTER_ORDER_STATE) {
            xpRefreshLoadUtil.reloadListData();
        }
        if (event.getId() == MessageEvent.REFRESH_ORDER) {
            xpRefreshLoadUtil.reloadListData();
        }
    }

}
