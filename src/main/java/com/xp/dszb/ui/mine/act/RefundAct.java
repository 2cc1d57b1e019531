/*
 * Shows the total of an order passed in the start bundle and sends a money-only refund request
 * with the reason the user types. On success it posts an event moving the order to state 4, then a
 * REFUND_APPLY event, and closes.
 */
package com.xp.dszb.ui.mine.act;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.base.EditUtil;
import com.xp.core.common.tools.num.DoubleUtil;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.OrderListBean;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.ui.cart.util.OrderUtil;

/**
 * Describe: 申请退款
 */

public class RefundAct extends MyTitleBarActivity {


    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_freight)
    TextView tvFreight;
    @BindView(R.id.edit_reason)
    EditText editReason;

    private OrderUtil orderUtil;

    private OrderListBean bean;

    @Override
    public void initViewAndUtil() {
        // Built with one argument, unlike the order detail screen, which also passes true.
        orderUtil = new OrderUtil(getActivity());
        fillView();
    }

    private void fillView() {
        if (bean != null) {
            // The amount shown is the order's total money; the freight text is a fixed 0.00 and is
            // not read from the order.
            tvMoney.setText("¥" + DoubleUtil.toFormatString(bean.getMoney()));
            tvFreight.setText(" (含发货运费¥" + "0.00)");
        }
    }

    @Override
    public void initNetLink() {

    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_refund;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "退款");
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // The key is "OrderListBean" with a capital O; it matches actionStart here but differs
        // from the order detail screen's key.
        bean = bundle.getParcelable("OrderListBean");
    }

    public static void actionStart(Context context, OrderListBean bean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("OrderListBean", bean);
        IntentUtil.intentToActivity(context, RefundAct.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
        // A null result stops submission; otherwise element 0 holds the reason typed into
        // editReason.
        String[] userInfo = EditUtil.getEditsStringAutoTip(getActivity(), editReason);   //获取输入信息
        if (userInfo != null && orderUtil != null) {
            //申请退款 不退货,仅退款
            orderUtil.refundOnlyMoney(bean.getId(), userInfo[0], new RequestCallBack() {
                @Override
                public void success(Object obj) {
                    // Posts ALTER_ORDER_STATE with the order number and state 4, then
                    // REFUND_APPLY, which makes OrderInfoAct finish, before this screen closes.
                    postEvent(MessageEvent.ALTER_ORDER_STATE, bean.getOrderNo(), 4);
                    postEvent(MessageEvent.REFUND_APPLY);
                    finish();
                }
            });
        }
    }
}
