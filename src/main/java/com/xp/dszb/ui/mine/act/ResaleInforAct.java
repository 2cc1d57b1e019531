/*
 * Shows one order's details from an OrderListBean passed in the launch bundle under the key
 * orderListBean. initData stores the bean, and fillView, called at the end of initViewAndUtil,
 * fills the status, order times, address and goods from it. If the bean is null, nothing is
 * filled. Some states start an auto-close countdown through a lazily created ReciprocalUtil, which
 * onDestroy closes. The page finishes when a comment-sent, refund-applied or return event arrives.
 */
package com.xp.dszb.ui.mine.act;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.base.ReciprocalUtil;
import com.xp.core.common.tools.num.DoubleUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.scrollview.NoScrollRecyclerView;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.OrderGoodBean;
import com.xp.dszb.bean.OrderListBean;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.ui.cart.util.OrderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 二次转卖申请时发起转卖者页面
 */
public class ResaleInforAct extends MyTitleBarActivity {

    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.tv_no)
    TextView tvNo;
    @BindView(R.id.tv_create_time)
    TextView tvCreateTime;
    @BindView(R.id.tv_pay_time)
    TextView tvPayTime;
    @BindView(R.id.tv_send_time)
    TextView tvSendTime;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.recyclerView)
    NoScrollRecyclerView recyclerView;
    @BindView(R.id.tv_goods_num)
    TextView tvGoodsNum;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_close)
    TextView tvClose;
    @BindView(R.id.tv_online_service)
    TextView tvOnlineService;
    @BindView(R.id.tv_other)
    TextView tvOther;

    /**
     * Order shown by the page. It is set in initData and read without further null checks by the
     * fill methods, which are reached only through fillView after its null check.
     */
    private OrderListBean bean;
    private BaseRecyclerAdapter<OrderGoodBean> recyclerAdapter;
    /**
     * Backing list of the goods adapter. initRecyclerView seeds it with one empty placeholder, and
     * initGoodsView later replaces that with the order's goods.
     */
    private List<OrderGoodBean> arrayList = new ArrayList<>();
    private ReciprocalUtil reciprocalUtil;
    private boolean canRefund = false;//是否可以申请退款
    private OrderUtil orderUtil;//处理订单的工具类

    @Override
    protected int layoutResID() {
        return R.layout.activity_resale_infor;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "订单详情");
    }

    @Override
    public void initViewAndUtil() {
        // The OrderUtil must exist before fillView runs, because showStateView and countDown both
        // call into it.
        orderUtil = new OrderUtil(getActivity(), true);
        initRecyclerView();
        fillView();
    }

    @Override
    public void initNetLink() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({
            R.id.tv_online_service
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_online_service://在线客服
                break;
        }
    }

    /**
     * 填充界面元素
     */
    private void fillView() {
        // Without a bean the views keep their layout defaults, and the list keeps only the
        // placeholder entry.
        if (bean != null) {
            showStateView();
            showOrderInfo();
            initGoodsView();
        }
    }

    /**
     * 初始化商品信息
     */
    private void initGoodsView() {
        // Quantities are summed rather than rows counted: two goods with num 2 and 3 give "共5件商品".
        int sumNum = 0;
        for (OrderGoodBean orderGoodBean : bean.getGoodsList()) {
            sumNum += orderGoodBean.getNum();
        }
        tvGoodsNum.setText("共" + sumNum + "件商品" + "   小计 ");
        // The amount comes from the bean's money field, formatted by DoubleUtil behind a yen sign,
        // not from adding up the goods.
        tvPrice.setText("¥" + DoubleUtil.toFormatString(bean.getMoney()));

        // Clearing first drops the placeholder added by initRecyclerView, so only real goods
        // remain. This depends on initRecyclerView running before fillView in initViewAndUtil,
        // which also means the adapter is already set here.
        arrayList.clear();
        arrayList.addAll(bean.getGoodsList());
        if (recyclerAdapter != null) recyclerAdapter.notifyDataSetChanged();
    }

    /**
     * 显示订单信息
     */
    private void showOrderInfo() {
        // Each order field's view is made visible only when its value is non-empty, so missing
        // fields stay hidden.
        if (!TextUtils.isEmpty(bean.getOrderNo())) {
            tvNo.setVisibility(View.VISIBLE);
            tvNo.setText("订单号：" + bean.getOrderNo());
        }
        if (!TextUtils.isEmpty(bean.getCreateTime())) {
            tvCreateTime.setVisibility(View.VISIBLE);
            // Keeps the first 16 characters, so a value shaped like "yyyy-MM-dd HH:mm:ss" shows as
            // "yyyy-MM-dd HH:mm". A non-empty value shorter than 16 characters would throw
            // StringIndexOutOfBoundsException; the same applies to the pay and send times.
            tvCreateTime.setText("创建时间：" + bean.getCreateTime().substring(0, 16));
        }
        if (!TextUtils.isEmpty(bean.getPayTime())) {
            tvPayTime.setVisibility(View.VISIBLE);
            tvPayTime.setText("支付时间：" + bean.getPayTime().substring(0, 16));
        }
        if (!TextUtils.isEmpty(bean.getSendTime())) {
            tvSendTime.setVisibility(View.VISIBLE);
            tvSendTime.setText("发货时间：" + bean.getSendTime().substring(0, 16));
        }

        showAddressView();
    }

    /**
     * 显示收货地址信息
     */
    private void showAddressView() {
        tvName.setText("收货人：" + bean.getAddressName());
        tvMobile.setText(bean.getAddressPhone());
        tvAddress.setText("收货地址：" + bean.getAddress());
    }

    /**
     * 显示订单状态
     */
    private void showStateView() {
        // Each case sets the status text and the action-button labels through OrderUtil, passing
        // the bean along. A state not listed here leaves the status text and buttons as they are
        // in the layout.
        switch (bean.getState()) {
            case 0:
            case 1:
            case 3:
                orderUtil.alterFunctionBtnStyle(tvLeft, "", bean);
                orderUtil.alterFunctionBtnStyle(tvRight, "", bean);
                tvStatus.setText("等待买家付款");

                //订单倒数计时
                llTime.setVisibility(View.VISIBLE);
                tvClose.setText("自动关闭订单");
                // Unpaid states count down from the creation time, passing 1 as the day argument.
                countDown(bean.getCreateTime(), 1);
                break;
            case 2:
                //待发货
                orderUtil.alterFunctionBtnStyle(tvLeft, "", bean);
                orderUtil.alterFunctionBtnStyle(tvRight, "", bean);
                tvStatus.setText("等待商家发货");
                break;
            case 4://退款中
                orderUtil.alterFunctionBtnStyle(tvLeft, "", bean);
                orderUtil.alterFunctionBtnStyle(tvRight, "", bean);
                tvStatus.setText("正在退款中");
                break;
            case 9:
                orderUtil.alterFunctionBtnStyle(tvLeft, "查看评价", bean);
                orderUtil.alterFunctionBtnStyle(tvRight, "删除订单", bean);
                orderUtil.alterFunctionBtnStyle(tvOther, "查看物流", bean);
                tvStatus.setText("交易完成");
                break;
            case 5:
            case 6:
            case 10:
                orderUtil.alterFunctionBtnStyle(tvLeft, "", bean);
                orderUtil.alterFunctionBtnStyle(tvRight, "", bean);
                tvStatus.setText("交易关闭");
                break;
            case 7:
                orderUtil.alterFunctionBtnStyle(tvLeft, "", bean);
                orderUtil.alterFunctionBtnStyle(tvRight, "查看物流", bean);
                tvStatus.setText("商家已发货");
                orderUtil.alterFunctionBtnStyle(tvOther, "退款", bean);

                //订单倒数计时
                llTime.setVisibility(View.VISIBLE);
                tvClose.setText("自动关闭订单");
                canRefund = true;
                // The shipped state counts down from the send time with 10 as the day argument. It
                // is the only case that sets canRefund.
                countDown(bean.getSendTime(), 10);
                break;
            case 8:
                orderUtil.alterFunctionBtnStyle(tvLeft, "查看物流", bean);
                orderUtil.alterFunctionBtnStyle(tvRight, "查看评价", bean);
                tvStatus.setText("交易成功");
                break;
        }
    }

    /**
     * 订单自动关闭倒计时
     *
     * @param beginTime 开始时间
     * @param day       在开始时间上增加的时长
     */
    private void countDown(String beginTime, int day) {
        // Created on first use only, so later calls reuse the same instance that onDestroy closes.
        if (reciprocalUtil == null) reciprocalUtil = new ReciprocalUtil();
        orderUtil.countDown(reciprocalUtil, day, beginTime, llTime, tvTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is null when the order's state never started a countdown, hence the check.
        if (reciprocalUtil != null) reciprocalUtil.closeAll();
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // The key must match the one written in actionStart.
        bean = bundle.getParcelable("orderListBean");
    }

    /**
     * 初始化订单商品列表
     */
    private void initRecyclerView() {
        // Linear layout manager with scrolling turned off for the goods list.
        new LayoutManagerTool.Builder(getActivity(), recyclerView)
                .canScroll(false).build().linearLayoutMgr();

        recyclerAdapter = new BaseRecyclerAdapter<OrderGoodBean>(getActivity(), R.layout.item_order_goods, arrayList) {
            @Override
            public void convert(ViewHolder holder, OrderGoodBean orderGoodBean, int i) {
            }
        };
        recyclerView.setAdapter(recyclerAdapter);

        //添加一个占位对象
        arrayList.add(new OrderGoodBean());

        recyclerAdapter.notifyDataSetChanged();
    }

    public static void actionStart(Context mContext, OrderListBean orderListBean) {
        Bundle bundle = new Bundle();
        // The key pairs with the one read back in initData.
        bundle.putParcelable("orderListBean", orderListBean);
        IntentUtil.intentToActivity(mContext, ResaleInforAct.class, bundle);
    }

    @Override
    public void onEventCallBack(MessageEvent event) {
        // Each of the three event ids closes the page; any other event is only passed to the
        // superclass handler.
        super.onEventCallBack(event);
        //发表评论成功后关闭此界面
        if (event.getId() == MessageEvent.SEND_COMMENT_SUCCESS) finish();

        //申请提交成功后关闭此界面
        if (event.getId() == MessageEvent.REFUND_APPLY) finish();

        //退货
        if (event.getId() == MessageEvent.REFUND_MONEY_GOODS) finish();
    }
}
