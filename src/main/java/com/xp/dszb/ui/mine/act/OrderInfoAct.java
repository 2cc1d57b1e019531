/*
 * Shows one order passed in the start bundle: a status text and action buttons chosen by the
 * order's state, timestamps, delivery address, the goods list and a price breakdown. For live
 * orders (orderType 1) in states 0, 1 or 3, it fetches the appraisal fee, lets the buyer toggle
 * that fee and pick a coupon, and recomputes the total locally in CalculationTotalPrice, writing
 * each change back into the shared OrderListBean. The OrderUtil instance carries the live-order
 * flag and the chosen coupon id between steps. The flag is set in showAddressView, so fillView
 * must run that before initGoodsView reads it. Event bus messages close the screen after a review
 * or refund, save a newly selected address through the server, and record the room id that the
 * coupon dialog uses.
 */
package com.xp.dszb.ui.mine.act;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.base.ReciprocalUtil;
import com.xp.core.common.tools.base.StringUtil;
import com.xp.core.common.tools.num.DoubleUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.scrollview.NoScrollRecyclerView;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.AddressBean;
import com.xp.dszb.bean.OrderGoodBean;
import com.xp.dszb.bean.OrderListBean;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.ui.cart.act.SelectAddressAct;
import com.xp.dszb.ui.cart.util.OrderUtil;
import com.xp.dszb.ui.homepage.act.ProductDetailsAct;
import com.xp.dszb.utils.CommonUtil;
import com.xp.dszb.utils.GlideUtil;
import com.xp.dszb.widget.dialog.AppraisalServiceFeeDialog;
import com.xp.dszb.widget.dialog.CouponsDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 订单详情
 */

public class OrderInfoAct extends MyTitleBarActivity {

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_close)
    TextView tvClose;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.recyclerView)
    NoScrollRecyclerView recyclerView;
    @BindView(R.id.tv_goods_num)
    TextView tvGoodsNum;
    @BindView(R.id.tv_no)
    TextView tvNo;
    @BindView(R.id.tv_create_time)
    TextView tvCreateTime;
    @BindView(R.id.tv_pay_time)
    TextView tvPayTime;
    @BindView(R.id.tv_send_time)
    TextView tvSendTime;
    @BindView(R.id.tv_finish_time)
    TextView tvFinishTime;
    @BindView(R.id.tv_receive_time)
    TextView tvReceiveTime;
    @BindView(R.id.tv_other)
    TextView tvOther;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_coupon_price)
    TextView tvCouponPrice;
    @BindView(R.id.tv_bargain_price)
    TextView tvBargainPrice;
    @BindView(R.id.tv_help_price)
    TextView tvHelpPrice;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.ll_bargain_price)
    LinearLayout llBargainPrice;
    @BindView(R.id.tv_fc_price)
    TextView tvFcPrice;
    @BindView(R.id.tv_no_address)
    TextView tvNoAddress;
    @BindView(R.id.ll_tv_name)
    LinearLayout llTvName;
    @BindView(R.id.tv_online_service)
    TextView tvOnlineService;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.ll_price)
    LinearLayout llPrice;
    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;
    @BindView(R.id.tv_appraisal_price)
    TextView tvAppraisalPrice;
    @BindView(R.id.view_appraisal_price)
    View viewAppraisalPrice;
    @BindView(R.id.view_coupon_price)
    View viewCouponPrice;

    private BaseRecyclerAdapter<OrderGoodBean> recyclerAdapter;
    /**
     * The order being shown, read from the start bundle; price, address and appraisal changes made
     * here are written back into it, and CalculationTotalPrice rebuilds the total from its fields.
     */
    private OrderListBean bean;
    /**
     * Created on the first countDown call and shared by later calls, so onDestroy can close every
     * countdown at once.
     */
    private ReciprocalUtil reciprocalUtil;
    private boolean canRefund = false;
    /**
     * Holds the live-order flag, which showAddressView sets from orderType and which the click
     * handlers, initGoodsView and httpConfigureGetByName read; it also receives the chosen coupon
     * id.
     */
    private OrderUtil orderUtil;
    /**
     * Backing list for the goods adapter; it starts with one empty placeholder row, and
     * initGoodsView replaces its contents with the order's goods.
     */
    private List<OrderGoodBean> arrayList = new ArrayList<>();
    private CommonUtil commonUtil;

    /**
     * 鉴定费提示框
     */
    private AppraisalServiceFeeDialog appraisalServiceFeeDialog;
    /**
     * 优惠券弹框
     */
    private CouponsDialog couponsDialog;
    /**
     * Last address picked through a SELECT_ADDRESS event, kept so the save callback can copy its
     * fields into bean.
     */
    private AddressBean addressBean;


    /**
     * 鉴定费
     */
    private double mAppraisalFee;
    /**
     * 优惠券id
     */
    private String mCouponId;
    /**
     * 优惠券价格
     */
    private double mCouponPrice;
    /**
     * Set by an IMCMD_PAYING event and passed to the coupon dialog; it stays null if no such event
     * has arrived.
     */
    private String roomId;

    @Override
    public void initViewAndUtil() {
        // OrderUtil must exist before fillView, because showStateView and showAddressView call
        // into it, and the adapter must be built before initGoodsView notifies it.
        commonUtil = new CommonUtil(getActivity());
        orderUtil = new OrderUtil(getActivity(), true);
        initRecyclerView();
        fillView();
    }

    @Override
    public void initNetLink() {
        // Fetches only for live orders, so it depends on the live flag that fillView sets through
        // showAddressView.
        httpConfigureGetByName();
    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_order_info;
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // The key must match the one actionStart writes; if the bundle lacks it, bean stays null
        // and fillView draws nothing.
        bean = bundle.getParcelable("orderListBean");
    }

    @Override
    protected void initTitle() {
        setTitle(true, "订单详情");
    }

    private void fillView() {
        if (bean != null) {
            // Order matters: showOrderInfo reaches showAddressView, which sets the live flag that
            // initGoodsView then checks before revealing the appraisal and coupon rows.
            showStateView();
            showOrderInfo();
            initGoodsView();
        }
    }

    private void initGoodsView() {
        tvPrice.setText("¥" + DoubleUtil.toFormatString(bean.getOriginalPrice()));//商品价格
        tvAppraisalPrice.setText("¥" + DoubleUtil.toFormatString(bean.getAppraisalPrice()));//鉴定费
        tvHelpPrice.setText("¥" + DoubleUtil.toFormatString(bean.getHelpPrice()));


        // Coupon and bargain amounts carry a minus sign because CalculationTotalPrice subtracts
        // them.
        tvCouponPrice.setText("-¥" + DoubleUtil.toFormatString(bean.getCouponPrice()));

        tvBargainPrice.setText("-¥" + DoubleUtil.toFormatString(bean.getBargainPrice()));
        // Shows the order's own money value until CalculationTotalPrice overwrites it.
        tvTotalPrice.setText("¥" + DoubleUtil.toFormatString(bean.getMoney()));
        // The appraisal and coupon rows are made visible only for live orders; otherwise they keep
        // their layout visibility.
        if (orderUtil != null && orderUtil.getLiveOrderId()) {
            viewAppraisalPrice.setVisibility(View.VISIBLE);
            viewCouponPrice.setVisibility(View.VISIBLE);
        }

        httpOrdergradingPaySurplusPrice();

        // Clearing first drops the placeholder row added in initRecyclerView, so the list shows
        // only the order's goods.
        arrayList.clear();
        arrayList.addAll(bean.getGoodsList());

        if (recyclerAdapter != null) {
            recyclerAdapter.notifyDataSetChanged();
        }
    }

    private void httpOrdergradingPaySurplusPrice() {
        // Only pay type 5 has a remaining balance to fetch; the callback unboxes the result as a
        // double and shows it next to the price row.
        if (bean.getPayType() == 5) {
            orderUtil.httpOrdergradingPaySurplusPrice(bean.getId() + "", new RequestCallBack() {
                @Override
                public void success(Object obj) {
                    double paySurplusPrice = (double) obj;
                    tvFcPrice.setText("(还需支付¥ " + DoubleUtil.toFormatString(paySurplusPrice) + ")");
                }
            });
        }
    }

    private void showOrderInfo() {
        // Each time row keeps its layout visibility unless its value is non-empty.
        if (!TextUtils.isEmpty(bean.getOrderNo())) {
            tvNo.setVisibility(View.VISIBLE);
            tvNo.setText("订单号：" + bean.getOrderNo());
        }
        if (!TextUtils.isEmpty(bean.getCreateTime())) {
            tvCreateTime.setVisibility(View.VISIBLE);
            // substring(0, 16) keeps the first 16 characters, so a value shaped like "yyyy-MM-dd
            // HH:mm:ss" is shown without its seconds; the string must hold at least 16 characters.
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

        if (!TextUtils.isEmpty(bean.getFinishTime())) {
            tvFinishTime.setVisibility(View.VISIBLE);
            tvFinishTime.setText("收货时间：" + bean.getFinishTime().substring(0, 16));
        }
        showAddressView();
    }

    private void showAddressView() {
        // Sets the live flag read elsewhere and hides the bargain row, although
        // CalculationTotalPrice still subtracts the bargain amount.
        if (bean.getOrderType() == 1) { //直播订单
            orderUtil.setLiveOrderId(true);
            llBargainPrice.setVisibility(View.GONE);
        }

        // The address is shown only when both name and phone are present; otherwise the prompt row
        // appears, and tapping it opens address selection.
        if (StringUtil.isEmpty(bean.getAddressName()) || StringUtil.isEmpty(bean.getAddressPhone())) {
            tvNoAddress.setVisibility(View.VISIBLE);
        } else {
            tvNoAddress.setVisibility(View.GONE);
            tvName.setText("收货人：" + bean.getAddressName());
            tvMobile.setText(bean.getAddressPhone());
            tvAddress.setText("收货地址：" + bean.getAddress());
        }
    }

    private void showStateView() {
        // Each state picks the status text, the labels for the left, right and other buttons, and
        // whether the countdown row shows; an empty label is passed for a button the state leaves
        // unused. States not listed leave the views as laid out.
        switch (bean.getState()) {
            case 0:
            case 1:
            case 3:
                orderUtil.alterFunctionBtnStyle(tvLeft, "", bean);
                orderUtil.alterFunctionBtnStyle(tvRight, "付款", bean);
                tvStatus.setText("等待买家付款");
                llTime.setVisibility(View.VISIBLE);
                tvClose.setText("自动关闭订单");
                // Unpaid orders count down from the creation time with 1 as the added amount,
                // while state 7 counts from the send time with 15.
                countDown(bean.getCreateTime(), 1);
                break;
            case 2:
                tvStatus.setText("等待商家发货");
                llTime.setVisibility(View.GONE);
                // Refund is offered only while refundState is 0; any other value gives both
                // buttons empty labels.
                if (bean.getRefundState() == 0) {
                    orderUtil.alterFunctionBtnStyle(tvLeft, "申请退款", bean);
                    orderUtil.alterFunctionBtnStyle(tvRight, "", bean);
                } else {
                    orderUtil.alterFunctionBtnStyle(tvLeft, "", bean);
                    orderUtil.alterFunctionBtnStyle(tvRight, "", bean);
                }
                break;
            case 7:
                tvStatus.setText("商家已发货");
                tvClose.setText("自动关闭订单");
                llTime.setVisibility(View.VISIBLE);

                // refundState 0 offers logistics, confirm receipt and refund; 1 offers logistics
                // only; any other value offers logistics and confirm receipt without refund.
                if (bean.getRefundState() == 0) {
                    orderUtil.alterFunctionBtnStyle(tvLeft, "查看物流", bean);
                    orderUtil.alterFunctionBtnStyle(tvRight, "确认收货", bean);
                    orderUtil.alterFunctionBtnStyle(tvOther, "退款", bean);
                } else if (bean.getRefundState() == 1) {
                    orderUtil.alterFunctionBtnStyle(tvLeft, "", bean);
                    orderUtil.alterFunctionBtnStyle(tvRight, "查看物流", bean);
                    orderUtil.alterFunctionBtnStyle(tvOther, "", bean);
                } else {
                    orderUtil.alterFunctionBtnStyle(tvLeft, "查看物流", bean);
                    orderUtil.alterFunctionBtnStyle(tvRight, "确认收货", bean);
                    orderUtil.alterFunctionBtnStyle(tvOther, "", bean);
                }
                canRefund = true;
                countDown(bean.getSendTime(), 15);
                break;
            case 8:
                llTime.setVisibility(View.GONE);
                orderUtil.alterFunctionBtnStyle(tvLeft, "查看物流", bean);
                orderUtil.alterFunctionBtnStyle(tvRight, "评价", bean);
                tvStatus.setText("交易成功");
                break;
            case 5:
            case 6:
            case 10:
                llTime.setVisibility(View.GONE);
                orderUtil.alterFunctionBtnStyle(tvLeft, "", bean);
                orderUtil.alterFunctionBtnStyle(tvRight, "删除订单", bean);
                tvStatus.setText("交易关闭");
                break;
            case 9:
                llTime.setVisibility(View.GONE);
                orderUtil.alterFunctionBtnStyle(tvLeft, "查看评价", bean);
                orderUtil.alterFunctionBtnStyle(tvRight, "删除订单", bean);
                orderUtil.alterFunctionBtnStyle(tvOther, "查看物流", bean);
                tvStatus.setText("交易完成");
                break;
        }
    }

    @OnClick({R.id.rl_address, R.id.tv_appraisal_price, R.id.tv_coupon_price, R.id.tv_no_address})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_address: //收货地址
                // The address can be changed only on live orders in state 0; the chosen address
                // comes back as a SELECT_ADDRESS event.
                if (bean != null && orderUtil != null && orderUtil.getLiveOrderId() && bean.getState() == 0) {
                    SelectAddressAct.actionStart(getActivity(), -1L);
                }
                break;
            case R.id.tv_appraisal_price: //鉴定费 (直播订单才有)
                // The appraisal fee and coupon can be edited only on live orders whose
                // haveUpdateMoney is 0 and whose state is 0, 1 or 3, the states shown as awaiting
                // payment.
                if (orderUtil != null && orderUtil.getLiveOrderId() && bean.getHaveUpdateMoney() == 0 &&
                        (bean.getState() == 0 || bean.getState() == 1 || bean.getState() == 3)) {
                    showAppraisalServiceFeeDialog();
                }
                break;
            case R.id.tv_coupon_price: //优惠券 (直播订单才有)
                if (orderUtil != null && orderUtil.getLiveOrderId() && bean.getHaveUpdateMoney() == 0 &&
                        (bean.getState() == 0 || bean.getState() == 1 || bean.getState() == 3)) {
                    showCouponsDialog();
                }
                break;
            case R.id.tv_no_address:
                // Unlike the address row, the empty-address prompt opens selection without any
                // state check.
                SelectAddressAct.actionStart(getActivity(), -1L);
                break;
        }
    }

    private void httpConfigureGetByName() {
        // The fetched fee replaces the order's appraisal price and is kept in mAppraisalFee, so
        // later toggles in the fee dialog restore this value.
        if (orderUtil.getLiveOrderId() && (bean.getState() == 0 || bean.getState() == 1 || bean.getState() == 3)) {
            orderUtil.httpConfigureGetByName(new RequestCallBack() {
                @Override
                public void success(Object obj) {
                    mAppraisalFee = (double) obj;
                    bean.setAppraisalPrice(mAppraisalFee);
                    tvAppraisalPrice.setText("¥" + DoubleUtil.toFormatString(bean.getAppraisalPrice()));
                    CalculationTotalPrice();
                }
            });
        }
    }

    private void showAppraisalServiceFeeDialog() {
        // The dialog and its listener are built once and reused; the listener sets the fee to
        // mAppraisalFee when flag is true or to 0 when it is false, then recomputes the total.
        // Until the fee fetch returns, mAppraisalFee is 0.0, so the dialog receives "0.0".
        if (appraisalServiceFeeDialog == null) {
            appraisalServiceFeeDialog = new AppraisalServiceFeeDialog(getActivity());
            appraisalServiceFeeDialog.setOnClickListener(new AppraisalServiceFeeDialog.OnClick() {
                @Override
                public void onClick(boolean flag) {
                    bean.setAppraisalPrice(flag ? mAppraisalFee : 0.0);
                    tvAppraisalPrice.setText("¥" + DoubleUtil.toFormatString(bean.getAppraisalPrice()));
                    CalculationTotalPrice();
                }
            });
        }
        appraisalServiceFeeDialog.showDialog(mAppraisalFee + "");
    }

    private void showCouponsDialog() {
        // A new dialog is built on every tap; it receives 1, the goods id, the room id (possibly
        // null) and the current total, which already reflects any coupon picked earlier.
        couponsDialog = new CouponsDialog(getActivity(), 1, bean.getGoodsId(), roomId, bean.getMoney());
        couponsDialog.setCouponsDialogCallBack(new CouponsDialog.CouponsDialogCallBack() {
            @Override
            public void finish(double price, String id) {
                // The price is shown by plain string concatenation rather than DoubleUtil, so 5.0
                // displays as "-¥5.0"; the id goes to orderUtil as well as to mCouponId.
                mCouponPrice = price;
                tvCouponPrice.setText("-¥" + price);
                bean.setCouponPrice(mCouponPrice);
                mCouponId = id;
                orderUtil.setCouponId(id);
                CalculationTotalPrice();
            }
        });
        couponsDialog.setOutNoCanClose();
        couponsDialog.show();
    }

    private void CalculationTotalPrice() {
        // Adds the original, appraisal and help prices, then subtracts coupon and bargain,
        // clamping at zero: 100 + 20 + 5 − 30 − 0 gives 95, while a 200 coupon gives −75, which is
        // stored as 0. The result becomes bean's money, which the coupon dialog reads the next
        // time it opens.
        double totalMoney = (bean.getOriginalPrice() + bean.getAppraisalPrice() + bean.getHelpPrice()) - bean.getCouponPrice() - bean.getBargainPrice();
        bean.setMoney(totalMoney > 0 ? totalMoney : 0);
        tvTotalPrice.setText("¥" + DoubleUtil.toFormatString(bean.getMoney()));
    }

    /**
     * Builds a non-scrolling list over arrayList. Each row shows its own goods' price, and the
     * after-sale button follows the order's refund state.
     */
    private void initRecyclerView() {
        // A linear layout manager with scrolling turned off, so the list sizes to its rows inside
        // the page.
        new LayoutManagerTool.Builder(getActivity(), recyclerView)
                .canScroll(false)
                .build()
                .linearLayoutMgr();
        recyclerAdapter = new BaseRecyclerAdapter<OrderGoodBean>(getActivity(), R.layout.item_order_goods, arrayList) {
            @Override
            public void convert(ViewHolder holder, final OrderGoodBean orderGoodBean, int position) {
                // Visible when the order's refundState is 1; otherwise INVISIBLE, which keeps the
                // button's space in the row.
                holder.getView(R.id.btn_after_sale).setVisibility(bean.getRefundState() == 1 ? View.VISIBLE : View.INVISIBLE);
                GlideUtil.loadImageAppUrl(getActivity(), orderGoodBean.getSkuImg(), (ImageView) holder.getView(R.id.iv_pic));
                holder.setText(R.id.tv_name, orderGoodBean.getGoodsName());
                holder.setText(R.id.tv_price, "¥" + DoubleUtil.toFormatString(orderGoodBean.getPrice()));
                holder.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only goods with state 0 open the product page; any other state shows a
                        // toast that the item is delisted.
                        if (orderGoodBean.getState() == 0) {
                            ProductDetailsAct.actionStart(1, orderGoodBean.getGoodsId(), getActivity());
                        } else {
                            showToast("该商品已下架");
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(recyclerAdapter);

        //加数据
        arrayList.add(new OrderGoodBean());
        // One empty placeholder row is added here, and initGoodsView clears it when an order is
        // present.
        recyclerAdapter.notifyDataSetChanged();
    }

    private void countDown(String countDownTime, int addTime) {
        if (reciprocalUtil == null) reciprocalUtil = new ReciprocalUtil();
        orderUtil.countDown(reciprocalUtil, addTime, countDownTime,
                llTime, tvTime, tvStatus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdowns so they no longer update this screen's views once it is destroyed.
        if (reciprocalUtil != null) reciprocalUtil.closeAll();
    }

    public static void actionStart(Context context, OrderListBean bean) {
        Bundle bundle = new Bundle();
        // Uses the same key that initData reads.
        bundle.putParcelable("orderListBean", bean);
        IntentUtil.intentToActivity(context, OrderInfoAct.class, bundle);
    }

    @OnClick({R.id.tv_online_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_online_service:
                // Opens the customer-service conversation through CommonUtil.
                commonUtil.startConversation();
                break;
        }
    }

    @Override
    public void onEventCallBack(MessageEvent event) {
        super.onEventCallBack(event);
        // A successful review, a refund application or a refund of money and goods each closes
        // this screen.
        if (event.getId() == MessageEvent.SEND_COMMENT_SUCCESS) {
            finish();
        }
        if (event.getId() == MessageEvent.REFUND_APPLY) {
            finish();
        }
        if (event.getId() == MessageEvent.REFUND_MONEY_GOODS) {
            finish();
        }
        //选择地址后,
        if (event.getId() == MessageEvent.SELECT_ADDRESS) {
            // The first message element must be an AddressBean; the address is saved on the server
            // with two empty strings for the remaining arguments, and the event post, bean update
            // and redraw happen only after that call succeeds.
            addressBean = (AddressBean) event.getMessage()[0];
            orderUtil.httpOrderSetOrderAddress(bean.getOrderNo(), addressBean.getId() + "", "", "", new RequestCallBack() {
                @Override
                public void success(Object obj) {
                    postEvent(MessageEvent.ADD_ORDER_ADDRESS, addressBean, bean.getId());
                    bean.setAddressName(addressBean.getName());
                    bean.setAddressPhone(addressBean.getMobile());
                    // The stored address joins the four address parts with no separator.
                    bean.setAddress(addressBean.getSheng() + addressBean.getShi() + addressBean.getQu() + addressBean.getAddress());
                    showAddressView();
                    if (bean.getOrderType() == 1) orderUtil.setLiveOrderId(true);
                }
            });
        }
        // The room id is taken only while the screen is not finishing, and it is later passed to
        // the coupon dialog.
        if (event.getId() == MessageEvent.IMCMD_PAYING && getActivity() != null && !getActivity().isFinishing()) {
            Object[] message = event.getMessage();
            roomId = (String) message[0];
        }
    }
}
