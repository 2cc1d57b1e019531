/*
 * Pays part of an instalment order: the user types an amount, picks WeChat, Alipay or balance and
 * pays it against the order number received from PayBillAct. initData reads orderNo, orderId and
 * the live flag; initViewAndUtil creates the helpers and puts CashierInputFilter on the amount
 * box; initNetLink loads the profile and the unpaid remainder for orderId into tvPrice. Submitting
 * follows the same steps as PayBillAct: checkData rejects an empty amount, submitData sends
 * balance payments through the password check, payFor sends amount, method and password through
 * httpPayGradingPay, and Alipay or WeChat outcomes come back as events in onEventCallBack.
 */
package com.xp.dszb.ui.cart.act;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzj.pass.dialog.PayPassDialog;
import com.lzj.pass.dialog.PayPassView;
import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.base.StringUtil;
import com.xp.core.common.tools.num.DoubleUtil;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.HeadAndNickBean;
import com.xp.dszb.bean.UserData;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.ui.cart.util.OrderUtil;
import com.xp.dszb.ui.setting.act.AlterPayPswAct;
import com.xp.dszb.utils.CashierInputFilter;
import com.xp.dszb.utils.PayUtil;

import org.json.JSONObject;

/**
 * 描述：分次支付
 */

public class PaymentByStagesAct extends MyTitleBarActivity {


    @BindView(R.id.iv_wx)
    ImageView ivWx;
    @BindView(R.id.iv_ye)
    ImageView ivYe;
    @BindView(R.id.iv_zfb)
    ImageView ivZfb;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.edt_price)
    EditText edtPrice;
    @BindView(R.id.btn_pay)
    Button btnPay;

    @Override
    protected int layoutResID() {
        return R.layout.activity_payment_by_stages;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "分次支付");
    }

    private String orderNo;
    private double money;
    private OrderUtil orderUtil;

    /**
     * Default is 1 (WeChat); clickPay is not called during setup, so the icons start as the layout
     * draws them until a row is tapped.
     */
    private int payType = 1;//1:微信、0:支付宝、2:余额
    private PayUtil payUtil;
    private PayPassDialog payPassDialog;
    /**
     * Null until the profile request succeeds; while null, a balance payment skips the
     * password-exists check and opens the dialog.
     */
    private HeadAndNickBean headAndNickBean;
    public boolean isLiveOrderId = false; //是否为直播间下单
    private String orderId;
    @BindView(R.id.ll_wx_click)
    LinearLayout llWxClick;
    @BindView(R.id.ll_zfb_click)
    LinearLayout llZfbClick;
    @BindView(R.id.ll_ye_click)
    LinearLayout llYeClick;

    @Override
    protected void initData(Bundle data) {
        super.initData(data);
        orderNo = data.getString("orderNo");
        orderId = data.getString("orderId");
        isLiveOrderId = data.getBoolean("isLiveOrderId");

    }

    @Override
    public void initViewAndUtil() {

        orderUtil = new OrderUtil(getActivity());
        payUtil = new PayUtil(getActivity());
        setPriceAttribute();
    }

    /*
     *设置输入框输入金额格式
     */
    private void setPriceAttribute() {
        // setFilters replaces any filters the EditText already had with this single one.
        CashierInputFilter cashierInputFilter = new CashierInputFilter();
        InputFilter[] filters = {cashierInputFilter};
        edtPrice.setFilters(filters);
    }

    @Override
    public void initNetLink() {
        requestUserInfo();
        orderUtil.httpOrdergradingPaySurplusPrice(orderId, new RequestCallBack() {
            @Override
            public void success(Object o) {
                // The callback result is cast to Double and shown through string concatenation, so
                // 120.5 becomes "120.5" with no DoubleUtil formatting.
                Double surplusPrice = (Double) o;
                tvPrice.setText(surplusPrice.doubleValue() + "");
            }
        });

    }

    private void requestUserInfo() {
        orderUtil.httpAccountUserMyInformation(new RequestCallBack() {
            @Override
            public void success(Object o) {
                headAndNickBean = (HeadAndNickBean) o;
            }
        });
    }


    private void clickPay(int payType) {
        this.payType = payType;
        ivWx.setImageResource(this.payType == 1 ? R.drawable.pay_sel : R.drawable.pay_unsel);
        ivZfb.setImageResource(this.payType == 0 ? R.drawable.pay_sel : R.drawable.pay_unsel);
        ivYe.setImageResource(this.payType == 2 ? R.drawable.pay_sel : R.drawable.pay_unsel);
    }

    @OnClick({R.id.btn_pay, R.id.ll_wx_click, R.id.ll_ye_click, R.id.ll_zfb_click})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_pay:
                // Payment is only submitted when checkData passes.
                if (checkData()) {
                    submitData();
                }
                break;
            case R.id.ll_wx_click:
                clickPay(1);
                break;
            case R.id.ll_ye_click:
                clickPay(2);
                break;
            case R.id.ll_zfb_click:
                clickPay(0);
                break;
        }
    }

    private boolean checkData() {

        try {
            // Trimming makes blank input count as empty: "  " becomes "" and gives the toast and
            // false.
            String price = edtPrice.getText().toString().trim();
            if (StringUtil.isEmpty(price)) {
                showToast("金额不能为空");
                return false;
            }
        } catch (Exception e) {
            return true;
        }
        return true;
    }

    private void submitData() {
        if (payType == 2) {
            // Same rule as PayBillAct: a loaded profile whose havePassword is empty or "0" leads
            // to the set-password screen with the stored mobile number, anything else to the
            // password dialog.
            if ((headAndNickBean != null && StringUtil.isEmpty(headAndNickBean.getHavePassword())) || (headAndNickBean != null && headAndNickBean.getHavePassword().equals("0"))) {
                AlterPayPswAct.actionStart(getActivity(), UserData.getInstance().getMobile());
            } else {
                payDialog();
            }
        } else {
            if (orderUtil != null) {
                // Non-balance methods send an empty password.
                payFor("");
            }
        }
    }

    private void payFor(String password) {
        // The amount is sent as the raw text of the box, without the trim used in checkData.
        orderUtil.httpPayGradingPay(orderNo, payType, password, edtPrice.getText().toString(), new RequestCallBack() {
            @Override
            public void success(Object o) {
                // Alipay gets "data" as a string and WeChat as a JSON object, and the page then
                // waits for the payment events; balance is charged by this request, so the success
                // screen opens at once.
                switch (payType) {
                    case ALIPAY:
                        payUtil.startAlipayPay(((JSONObject) o).optString("data"));
                        break;
                    case WECHAT:
                        payUtil.startWXPay(((JSONObject) o).optJSONObject("data"));
                        break;
                    case YUE:
                        if (isLiveOrderId)
                            postEvent(MessageEvent.PAY_SUCCESS_LIVE);
                        PayResult.actionStart(getActivity(), PayResult.PAY_SUCCESS);
                        finish();
                        break;
                    case BANKCARD:
                        if (isLiveOrderId)
                            postEvent(MessageEvent.PAY_SUCCESS_LIVE);
                        BankTransferAct.actionStart(getActivity(), DoubleUtil.toFormatString(money));
                        finish();
                        break;
                }
            }

            @Override
            public void error(Object errMsg) {
                // Any failed request shows the failure screen and closes this page.
                super.error(errMsg);
                PayResult.actionStart(getActivity(), PayResult.PAY_FAIL);
                finish();
            }
        });
    }

    private void payDialog() {
        // Both branches end with a new dialog, so the listener is always attached to a fresh
        // instance.
        if (payPassDialog == null) {
            payPassDialog = new PayPassDialog(getActivity());
        } else {
            payPassDialog = null;
            payPassDialog = new PayPassDialog(getActivity());
        }
        payPassDialog.getPayViewPass().setPayClickListener(new PayPassView.OnPayClickListener() {
            @Override
            public void onPassFinish(String passContent) {
                // The dialog closes first, then the entered password is sent with the typed
                // amount.
                payPassDialog.dismiss();
                payFor(passContent);
            }

            @Override
            public void onPayClose() {
                payPassDialog.dismiss();
            }

            @Override
            public void onPayForget() {
                payPassDialog.dismiss();
                // Forgot password opens the password-setting screen with the user's stored mobile
                // number.
                AlterPayPswAct.actionStart(getActivity(), UserData.getInstance().getMobile());
            }
        });
    }

    public static final int ALIPAY = 0;
    public static final int WECHAT = 1;
    public static final int YUE = 2;
    public static final int BANKCARD = 4;

    /**
     * @param context
     * @param orderNo       订单号
     * @param isLiveOrderId 是否为直播间订单
     * @param orderId       订单Id
     */
    public static void actionStart(Context context, String orderNo, String orderId, boolean isLiveOrderId) {
        // These keys must match the ones read in initData.
        Bundle data = new Bundle();
        data.putString("orderNo", orderNo);
        data.putString("orderId", orderId);
        data.putBoolean("isLiveOrderId", isLiveOrderId);
        IntentUtil.intentToActivity(context, PaymentByStagesAct.class, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and @OnClick handlers to the content view set by
        // super.onCreate.
        ButterKnife.bind(this);
    }

    /**
     * 接收事件的回调
     *
     * @param messageEvent
     */
    @Override
    public void onEventCallBack(MessageEvent messageEvent) {
        super.onEventCallBack(messageEvent);
        if (messageEvent.getId() == MessageEvent.PAY_SUCCESS) {
            // After 100 ms on the delivering thread's Looper, posts PAY_SUCCESS_LIVE for live-room
            // orders, shows success and closes this page.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isLiveOrderId)
                        postEvent(MessageEvent.PAY_SUCCESS_LIVE);
                    PayResult.actionStart(getActivity(), PayResult.PAY_SUCCESS);
                    finish();
                }
            }, 100);
        }
        if (messageEvent.getId() == MessageEvent.PAY_FAIL) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Cancels the pending payment for orderNo on the server before showing the
                    // failure screen.
                    orderUtil.httpPayCancelPay(orderNo);
                    PayResult.actionStart(getActivity(), PayResult.PAY_FAIL);
                    finish();
                }
            }, 100);
        }
        if (messageEvent.getId() == MessageEvent.PAYPASSWORD_SUCCESS) {  //支付密码设置成功返回
            if (headAndNickBean != null)
                headAndNickBean.setHavePassword("true");
        }
    }
}
