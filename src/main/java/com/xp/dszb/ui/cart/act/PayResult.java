/*
 * Shows the outcome of a payment passed as an int extra and offers the next step. initData reads
 * "payResult", initViewAndUtil sets the icon, message and left-button text for success (0) or
 * failure (1), and onViewClicked branches on the same value: after success the left button opens
 * MyOrderAct, after failure it closes this screen, and the other button returns to the main page
 * and posts GOTO_MAIN.
 */
package com.xp.dszb.ui.cart.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.config.change.DataConfig;
import com.xp.dszb.ui.mine.act.MyOrderAct;

/**
 * 描述：支付结果
 */

public class PayResult extends MyTitleBarActivity {

    @BindView(R.id.iv_show)
    ImageView ivShow;
    @BindView(R.id.tv_pay_msg)
    TextView tvPayMsg;
    @BindView(R.id.tv_show_error_msg)
    TextView tvShowErrorMsg;
    @BindView(R.id.btn_left)
    Button btnLeft;

    @Override
    protected int layoutResID() {
        return R.layout.activity_pay_result;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "支付结果");
    }

    /**
     * The default is replaced in initData; a Bundle without the key yields 0, which is
     * PAY_SUCCESS.
     */
    private int payResult = PAY_FAIL;//0:成功、1:失败
    public static final int PAY_SUCCESS = 0;//成功
    public static final int PAY_FAIL = 1;//失败

    @Override
    protected void initData(Bundle data) {
        super.initData(data);
        payResult = data.getInt("payResult");
    }

    @Override
    public void initViewAndUtil() {
        fillView();
    }

    private void fillView() {
        // Any value other than 0 or 1 leaves the views as the layout defines them.
        switch (payResult) {
            case PAY_SUCCESS:
                showSucceed();
                break;
            case PAY_FAIL:
                showError();
                break;
        }
    }

    @Override
    public void initNetLink() {

    }

    @OnClick({R.id.btn_left, R.id.btn_return_main})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                switch (payResult) {
                    case PAY_SUCCESS:
                        // Opens the order list with argument 0; this screen stays open.
                        MyOrderAct.actionStart(getActivity(), 0);
                        break;
                    case PAY_FAIL:
                        finish();
                        break;
                }
                break;
            case R.id.btn_return_main:
                DataConfig.turnToMain(getActivity());
                postEvent(MessageEvent.GOTO_MAIN,0);
                break;
        }
    }

    private void showError() {
        ivShow.setImageResource(R.drawable.result_icon_2);
        // The extra error line is hidden in both outcomes.
        tvShowErrorMsg.setVisibility(View.GONE);
        tvPayMsg.setText("支付失败！");
        btnLeft.setText("重新支付");
    }

    private void showSucceed() {
        ivShow.setImageResource(R.drawable.result_icon_1);
        tvShowErrorMsg.setVisibility(View.GONE);
        tvPayMsg.setText("支付成功！");
        btnLeft.setText("查看订单");
    }

    /**
     * @param context
     * @param payResult 0成功、1失败
     */
    public static void actionStart(Context context, int payResult) {
        // The key must match the one read in initData.
        Bundle data = new Bundle();
        data.putInt("payResult", payResult);
        IntentUtil.intentToActivity(context, PayResult.class, data);
    }
}
