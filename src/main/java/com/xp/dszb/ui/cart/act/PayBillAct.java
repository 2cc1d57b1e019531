/*
 * Shows the order amount, lets the user choose a payment method and submits payment for an order
 * whose number, amount, live-room flag and id come in the launch Bundle. initData stores those
 * extras, initViewAndUtil creates the OrderUtil and PayUtil helpers and shows the price and
 * default method, and initNetLink loads the user's profile so a balance payment can check whether
 * a pay password exists. payType is the shared state: clickPay sets it and refreshes the five
 * check icons, and both submitData and the pay callback branch on it. Instalment hands off to
 * PaymentByStagesAct; every other method goes through orderUtil.pay and then starts the Alipay or
 * WeChat SDK or opens PayResult or BankTransferAct, and SDK outcomes return as MessageEvents in
 * onEventCallBack.
 */
package com.xp.dszb.ui.cart.act;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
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
import com.xp.dszb.utils.PayUtil;

import org.json.JSONObject;

/**
 * 描述：支付订单
 */

public class PayBillAct extends MyTitleBarActivity {

    @BindView(R.id.iv_wx)
    ImageView ivWx;
    @BindView(R.id.iv_ye)
    ImageView ivYe;
    @BindView(R.id.iv_zfb)
    ImageView ivZfb;
    @BindView(R.id.iv_yh)
    ImageView ivYh;
    @BindView(R.id.iv_fc)
    ImageView ivFc;
    @BindView(R.id.tv_price)
    TextView tvPrice;

    private String orderNo;
    private double money;
    private OrderUtil orderUtil;

    /**
     * The codes equal the ALIPAY..BANKCARD constants declared near the end of the class; the
     * default 1 (WeChat) is what initViewAndUtil marks as selected.
     */
    private int payType = 1;//1:微信、0:支付宝、2:余额、3:分次、4:银行转账
    private PayUtil payUtil;
    private PayPassDialog payPassDialog;
    /**
     * Stays null until the profile request succeeds; while it is null, submitData skips the
     * password-exists check and a balance payment goes straight to the password dialog.
     */
    private HeadAndNickBean headAndNickBean;
    /**
     * When true, every success path also posts PAY_SUCCESS_LIVE before the result screen opens.
     */
    public boolean isLiveOrderId = false; //是否为直播间下单
    /**
     * Used only to create the instalment order; orderNo is the key sent to the pay and cancel
     * calls.
     */
    private String orderId;

    @Override
    protected int layoutResID() {
        return R.layout.activity_pay_bill;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "支付订单");
    }

    @Override
    public void initViewAndUtil() {

        orderUtil = new OrderUtil(getActivity());
        payUtil = new PayUtil(getActivity());

        fillView();
        // Passing the current field value makes the icons match the default WeChat choice before
        // any row is tapped.
        clickPay(payType);
    }

    private void fillView() {
        // Reads money, so initData must already have stored the Bundle amount or the label shows
        // the formatted value of 0.
        tvPrice.setText(DoubleUtil.toFormatString(money));
    }

    @Override
    public void initNetLink() {
        requestUserInfo();
    }

    private void requestUserInfo() {
        orderUtil.httpAccountUserMyInformation(new RequestCallBack() {
            @Override
            public void success(Object o) {
                // The profile is kept for submitData's password check; nothing is shown from it
                // here.
                headAndNickBean = (HeadAndNickBean) o;
            }
        });
    }

    @Override
    protected void initData(Bundle data) {
        super.initData(data);
        orderNo = data.getString("orderNo");
        money = data.getDouble("money");
        isLiveOrderId = data.getBoolean("isLiveOrderId");
        orderId=data.getString("orderId");
    }


    /**
     * Rows map to type codes: WeChat 1, balance 2, Alipay 0, bank transfer 4, instalment 3;
     * btn_pay submits with whichever code was picked last.
     */
    @OnClick({R.id.btn_pay, R.id.ll_wx_click, R.id.ll_ye_click, R.id.ll_yh_click, R.id.ll_zfb_click,R.id.ll_fc_click})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_pay:
                submitData();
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
            case R.id.ll_yh_click:
                clickPay(4);
                break;
            case R.id.ll_fc_click:
                clickPay(3);
                break;
        }
    }

    private void submitData() {
        // Instalment does not pay on this screen: it creates a grading order on the server and
        // continues in PaymentByStagesAct.
        if(payType==3){
            httpOrderCreateGradingOrder();
        }else {
            if (payType == 2) {
                // A loaded profile whose havePassword is empty or "0" sends the user to set a pay
                // password with their stored mobile number; for example "0" opens AlterPayPswAct,
                // while any other value, or a profile not yet loaded, opens the password dialog.
                if ((headAndNickBean != null && StringUtil.isEmpty(headAndNickBean.getHavePassword())) || (headAndNickBean != null && headAndNickBean.getHavePassword().equals("0"))) {
                    AlterPayPswAct.actionStart(getActivity(), UserData.getInstance().getMobile());
                } else {
                    payDialog();
                }
            } else {
                if (orderUtil != null) {
                    // Non-balance methods need no pay password, so an empty string is sent.
                    payFor("");
                }
            }
        }
    }

    private void payFor(String password) {
        orderUtil.pay(orderNo, payType, password, new RequestCallBack() {
            @Override
            public void success(Object o) {
                // Alipay receives "data" as a string and WeChat as a JSON object, and for both
                // this screen stays open until a PAY_SUCCESS or PAY_FAIL event arrives; balance is
                // already charged, so it goes straight to the success screen. Code 3 has no case
                // because submitData never calls payFor with it.
                switch (payType) {
                    case 0:
                        payUtil.startAlipayPay(((JSONObject) o).optString("data"));
                        break;
                    case 1:
                        payUtil.startWXPay(((JSONObject) o).optJSONObject("data"));
                        break;
                    case 2:
                        if (isLiveOrderId)
                            postEvent(MessageEvent.PAY_SUCCESS_LIVE);
                        PayResult.actionStart(getActivity(), PayResult.PAY_SUCCESS);
                        finish();
                        break;
                    case BANKCARD:
                        if (isLiveOrderId)
                            postEvent(MessageEvent.PAY_SUCCESS_LIVE);
                        // The bank-transfer screen gets the same formatted amount that fillView
                        // shows.
                        BankTransferAct.actionStart(getActivity(), DoubleUtil.toFormatString(money));
                        finish();
                        break;
                }
            }

            @Override
            public void error(Object errMsg) {
                // Any failed pay request shows the failure screen and closes this page, whatever
                // method was chosen.
                super.error(errMsg);
                PayResult.actionStart(getActivity(), PayResult.PAY_FAIL);
                finish();
            }
        });
    }
    private void httpOrderCreateGradingOrder(){
        orderUtil.httpOrderCreateGradingOrder(orderId, new RequestCallBack() {
            @Override
            public void success(Object o) {
                JSONObject jsonObject= (JSONObject) o;
                // The "orderNo" in the response is the instalment order number; orderId and the
                // live flag are passed on unchanged.
                PaymentByStagesAct.actionStart(getActivity(),jsonObject.optString("orderNo"),orderId,isLiveOrderId);
                finish();
            }
        });
    }
    private void payDialog() {
        // Both branches end with a new dialog, so each submit binds the listener below to a fresh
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
                // The dialog closes first, then the entered password is sent with the current
                // payType.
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
                AlterPayPswAct.actionStart(getActivity(), UserData.getInstance().getMobile());

            }
        });
    }

    private void clickPay(int payType) {
        this.payType = payType;
        ivWx.setImageResource(this.payType == 1 ? R.drawable.pay_sel : R.drawable.pay_unsel);
        ivZfb.setImageResource(this.payType == 0 ? R.drawable.pay_sel : R.drawable.pay_unsel);
        ivYh.setImageResource(this.payType == 4 ? R.drawable.pay_sel : R.drawable.pay_unsel);
        ivFc.setImageResource(this.payType == 3 ? R.drawable.pay_sel : R.drawable.pay_unsel);
        // Exactly one of the five icons shows pay_sel, the one whose code equals the new payType.
        ivYe.setImageResource(this.payType == 2 ? R.drawable.pay_sel : R.drawable.pay_unsel);
    }

    /**
     * @param context
     * @param orderNo    订单号
     * @param money      订单金额
     * @param isLiveOrderId      是否支付为直播间订单
     */
    public static void actionStart(Context context, String orderNo, double money, boolean isLiveOrderId,String orderId) {
        // These keys must match the ones read in initData.
        Bundle data = new Bundle();
        data.putString("orderNo", orderNo);
        data.putDouble("money", money);
        data.putBoolean("isLiveOrderId", isLiveOrderId);
        data.putString("orderId",orderId);
        IntentUtil.intentToActivity(context, PayBillAct.class, data);
    }

    public static final int ALIPAY = 0;
    public static final int WECHAT = 1;
    public static final int YUE = 2;
    public static final int SEVERAL_TIMES = 3;
    public static final int BANKCARD = 4;

    /**
     * 接收事件的回调
     *
     * @param messageEvent
     */
    @Override
    public void onEventCallBack(MessageEvent messageEvent) {
        super.onEventCallBack(messageEvent);
        if (messageEvent.getId() == MessageEvent.PAY_SUCCESS) {
            // Runs 100 ms later on the Looper of the thread that delivered the event, then shows
            // success and closes this page.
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
                    // On failure the pending payment for orderNo is cancelled on the server before
                    // the failure screen opens.
                    orderUtil.httpPayCancelPay(orderNo);
                    PayResult.actionStart(getActivity(), PayResult.PAY_FAIL);
                    finish();
                }
            }, 100);
        }
        if (messageEvent.getId() == MessageEvent.PAYPASSWORD_SUCCESS) {  //支付密码设置成功返回
            // "true" is neither empty nor "0", so the next balance submit opens the password
            // dialog instead of the set-password screen.
            if (headAndNickBean != null)
                headAndNickBean.setHavePassword("true");
        }
    }
}
