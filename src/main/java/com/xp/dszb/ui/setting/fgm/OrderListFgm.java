/*
 * Shows one tab of the user's orders as a paged, pull-to-refresh list. The order type comes from
 * the "type" argument and is sent with every page request through OrderUtil. XPRefreshLoadUtil
 * asks for pages, and each response's "data" object is handed back to it together with the shared
 * list that the adapter shows. Each order row sets its number, its status text and two action
 * buttons according to the order state, and nests a non-scrolling list of its goods with a unit
 * count and a total. Events from other screens either reload the whole list or patch one order's
 * address in place.
 */
package com.xp.dszb.ui.setting.fgm;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.base.ColorUtil;
import com.xp.core.common.tools.num.DoubleUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarFragment;
import com.xp.dszb.bean.AddressBean;
import com.xp.dszb.bean.OrderGoodBean;
import com.xp.dszb.bean.OrderListBean;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.ui.cart.util.OrderUtil;
import com.xp.dszb.ui.mine.act.OrderInfoAct;
import com.xp.dszb.utils.GlideUtil;
import com.xp.dszb.utils.xp.XPRefreshLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 订单列表
 */
public class OrderListFgm extends MyTitleBarFragment {
    //类型
    private int currentType = -1;
    /**
     * Shared by the adapter and XPRefreshLoadUtil; the address event also edits its items
     * directly.
     */
    private List<OrderListBean> list = new ArrayList<>();
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private BaseRecyclerAdapter<OrderListBean> adapter;
    private XPRefreshLoadUtil<OrderListBean> xpRefreshLoadUtil;

    private OrderUtil orderUtil;

    /**
     * These values match the state codes handled in initFunctionStyle; ALL equals the field's
     * starting value of -1.
     */
    public static final int ALL = -1;//全部
    public static final int PAY = 0;//待付款
    public static final int SHIP = 2;//待发货
    public static final int RECEIPT = 7;//待收货
    public static final int EVALUATION = 8;//待评价

    @Override
    protected int layoutResID() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected void initTitle() {
       hideTitleBar();
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // This always overwrites the starting -1. Bundle.getInt yields 0 when "type" is absent,
        // which is the PAY value.
        currentType = bundle.getInt("type");

    }

    @Override
    public void initViewAndUtil(View view) {
        orderUtil = new OrderUtil(getActivity());
        initRecyclerView();
    }

    @Override
    public void initNetLink() {

    }

    private void initRecyclerView() {
        xpRefreshLoadUtil = new XPRefreshLoadUtil<>(getActivity(), refreshLayout);
        // The outer order list scrolls, while each nested goods list is built with
        // canScroll(false).
        new LayoutManagerTool.Builder(getActivity(), recyclerView).canScroll(true).build().linearLayoutMgr();
        adapter = new BaseRecyclerAdapter<OrderListBean>(getActivity(), R.layout.item_order, list) {
            @Override
            public void convert(ViewHolder holder, final OrderListBean bean, int position) {
                holder.setText(R.id.tv_no, "订单号：" + bean.getOrderNo());
                initFunctionStyle(holder, bean, position);
                initGoodsList(holder, bean, position);
                holder.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderInfoAct.actionStart(getActivity(), bean);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        // startRefresh links the list and adapter to the util. The callback then receives the page
        // number and page size for every refresh or load-more.
        xpRefreshLoadUtil.startRefresh(list, adapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int currentPage, int pageSize) {
                // The indicator is stopped before the request is sent, so it does not wait for the
                // response.
                xpRefreshLoadUtil.stopRefreshLoad();
                requestOrderPage(currentPage, pageSize);
            }
        });
    }

    /**
     * 请求订单数据
     *
     * @param currentPage 当前页
     * @param pageSize    每页的数据条数
     */
    private void requestOrderPage(int currentPage, int pageSize) {
        orderUtil.requestOrderPage(currentType, currentPage, pageSize, new RequestCallBack() {
            @Override
            public void success(Object obj) {
                // The "data" object of the response is passed on together with
                // OrderListBean.class.
                xpRefreshLoadUtil.refreshListData(((JSONObject) obj).optJSONObject("data"), OrderListBean.class);
            }

            @Override
            public void error(Object obj) {
                super.error(obj);
            }
        });
    }

    /**
     * 设置底部功能的文案
     */
    private void initFunctionStyle(ViewHolder holder, OrderListBean bean, int position) {
        TextView tvLeft = holder.getView(R.id.tv_left);
        TextView tvRight = holder.getView(R.id.tv_right);
        TextView tvOrderStatus = holder.getView(R.id.tv_type);
        // States 0, 1 and 3 all display as pending payment, and 5, 6 and 10 as closed. States 8
        // and 9 both read 交易成功 but get different buttons. Any other state leaves the three views
        // untouched.
        switch (bean.getState()) {
            case 0://待付款
            case 1:
            case 3:
                orderUtil.alterFunctionBtnStyle(tvLeft, "", bean);
                // For pay type 4 the right button also gets an empty label instead of 付款.
                if (bean.getPayType() == 4) {
                    orderUtil.alterFunctionBtnStyle(tvRight, "", bean);
                } else {
                    orderUtil.alterFunctionBtnStyle(tvRight, "付款", bean);
                }
                tvOrderStatus.setText("待付款");
                ColorUtil.setTextColor(tvOrderStatus, R.color.colorED1731);
                break;
            case 2://待发货
                tvOrderStatus.setText("待发货");
                ColorUtil.setTextColor(tvOrderStatus, R.color.colorED1731);
                // The refund button here, and the logistics and confirm buttons under state 7,
                // appear only while refundState is 0; any other refund state gives both buttons
                // empty labels.
                if(bean.getRefundState()==0) {
                    orderUtil.alterFunctionBtnStyle(tvLeft, "申请退款", bean);
                    orderUtil.alterFunctionBtnStyle(tvRight, "", bean);
                }else {
                    orderUtil.alterFunctionBtnStyle(tvLeft, "", bean);
                    orderUtil.alterFunctionBtnStyle(tvRight, "", bean);
                }
                break;
            case 5://交易关闭
            case 6:
            case 10:
                orderUtil.alterFunctionBtnStyle(tvLeft, "", bean);
                orderUtil.alterFunctionBtnStyle(tvRight, "删除订单", bean);
                tvOrderStatus.setText("交易关闭");
                ColorUtil.setTextColor(tvOrderStatus, R.color.colorED1731);
                break;
            case 7://待收货
                tvOrderStatus.setText("待收货");
                ColorUtil.setTextColor(tvOrderStatus, R.color.colorED1731);
                if(bean.getRefundState()==0) {
                    orderUtil.alterFunctionBtnStyle(tvLeft, "查看物流", bean);
                    orderUtil.alterFunctionBtnStyle(tvRight, "确认收货", bean);
                }else {
                    orderUtil.alterFunctionBtnStyle(tvLeft, "", bean);
                    orderUtil.alterFunctionBtnStyle(tvRight, "", bean);
                }
                break;
            case 8://待评价
                orderUtil.alterFunctionBtnStyle(tvLeft, "", bean);
                orderUtil.alterFunctionBtnStyle(tvRight, "评价", bean);
                tvOrderStatus.setText("交易成功");
                ColorUtil.setTextColor(tvOrderStatus, R.color.colorED1731);
                break;
            case 9://完成
                orderUtil.alterFunctionBtnStyle(tvLeft, "查看评价", bean);
                orderUtil.alterFunctionBtnStyle(tvRight, "删除订单", bean);
                tvOrderStatus.setText("交易成功");
                ColorUtil.setTextColor(tvOrderStatus, R.color.colorED1731);
                break;
        }
    }


    private void initGoodsList(ViewHolder holder, final OrderListBean bean, int position) {
        RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        new LayoutManagerTool.Builder(getActivity(), recyclerView).canScroll(false).build().linearLayoutMgr();
        List<OrderGoodBean> arrayList = new ArrayList<>();
        arrayList.clear();
        // Every bind copies the order's goods into a new list and attaches a new adapter to the
        // nested list.
        arrayList.addAll(bean.getGoodsList());
        BaseRecyclerAdapter<OrderGoodBean> recyclerAdapter = new BaseRecyclerAdapter<OrderGoodBean>(getActivity(), R.layout.item_order_goods, arrayList) {
            @Override
            public void convert(ViewHolder holder, OrderGoodBean orderGoodBean, int position) {
                // Visibility depends on the order's refundState, not on the goods item. The button
                // shows only for 1 and is otherwise INVISIBLE, so it still keeps its space.
                holder.getView(R.id.btn_after_sale).setVisibility(bean.getRefundState()==1?View.VISIBLE:View.INVISIBLE);
                GlideUtil.loadImageAppUrl(getActivity(), orderGoodBean.getSkuImg(), (ImageView) holder.getView(R.id.iv_pic));
                holder.setText(R.id.tv_name, orderGoodBean.getGoodsName());
                holder.setText(R.id.tv_price, "¥" + DoubleUtil.toFormatString(orderGoodBean.getPrice()));
                holder.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a goods row opens the same order detail as tapping the order row
                        // itself.
                        OrderInfoAct.actionStart(getActivity(), bean);
                    }
                });
            }
        };
        recyclerView.setAdapter(recyclerAdapter);
        initGoodsView(holder, bean);

    }

    /**
     * 商品信息
     */
    private void initGoodsView(ViewHolder holder, OrderListBean bean) {
        // Counts units, not lines: goods with num 2 and 3 give 5, shown as "共5件商品 合计 ".
        int sumNum=0;
        for (OrderGoodBean orderGoodBean:bean.getGoodsList()){
            sumNum+=orderGoodBean.getNum();
        }
        holder.setText(R.id.tv_goods_num, "共" + sumNum + "件商品 合计 ");
        holder.setText(R.id.tv_money, "¥" + DoubleUtil.toFormatString(bean.getMoney()));
    }

    @Override
    public void onEventCallBack(MessageEvent event) {
        super.onEventCallBack(event);
        // Order state changes and explicit refresh events both reload the list from scratch
        // through the util.
        if(event.getId()==MessageEvent.ALTER_ORDER_STATE){
            xpRefreshLoadUtil.reloadListData();
        }
        if(event.getId()==MessageEvent.REFRESH_ORDER){
            xpRefreshLoadUtil.reloadListData();
        }
        if(event.getId()==MessageEvent.ADD_ORDER_ADDRESS){
            //更新订单的收货地址
            AddressBean addressBean=(AddressBean)event.getMessage()[0];
            long id=(Long)event.getMessage()[1];
            // position ends at the index of the last matching order. With no match it stays 0, so
            // item 0 is notified even though nothing changed.
            int position=0;
            for (int i=0;i<list.size();i++){
                OrderListBean orderListBean=list.get(i);
                if(orderListBean.getId()==id){
                    position=i;
                    orderListBean.setAddressName(addressBean.getName());
                    orderListBean.setAddressPhone(addressBean.getMobile());
                    // The stored address is getSheng, getShi, getQu and getAddress joined with no
                    // separator.
                    orderListBean.setAddress(addressBean.getSheng()+addressBean.getShi()+addressBean.getQu()+addressBean.getAddress());
                }
            }
            adapter.notifyItemChanged(position);
        }
    }
}
