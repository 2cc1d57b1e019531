/*
 * Shows the user's wallet: on start it asks MyWallectActUtil for the account amounts and puts the
 * withdrawable and unsettled sums into two text views. The withdraw button opens WithdrawaAct with
 * the withdrawable value held here, and the title's right action opens WalletDetailsAct. When a
 * WITHDRAW_SUCCESS event arrives, the withdrawn sum is taken off the held withdrawable value and
 * the text is redrawn, with no new request.
 */
package com.xp.dszb.ui.mine.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.num.DoubleUtil;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.ui.mine.util.MyWallectActUtil;

import org.json.JSONObject;

/**
 * 我的钱包
 */
public class MyWallectAct extends MyTitleBarActivity {
    @BindView(R.id.tv_withdraw)
    TextView tvWithdraw;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.btn_withdraw)
    Button btnWithdraw;

    private MyWallectActUtil myWallectActUtil;
    /**
     * Both amounts stay 0.0 until the first successful response.
     */
    private double unbooked; //未结算金额
    private double withdrawable; //可提现金额

    @Override
    public void initViewAndUtil() {
        myWallectActUtil = new MyWallectActUtil(getActivity());
    }

    @Override
    public void initNetLink() {
        myWallectActUtil.httpAccountUserCashPrice(new RequestCallBack() {
            @Override
            public void success(Object bean) {
                JSONObject jsonObject = (JSONObject) bean;
                try {
                    // org.json's optDouble gives NaN when the key is missing or not numeric, so a
                    // bad response shows a formatted NaN rather than throwing.
                    unbooked = jsonObject.optDouble("unbooked");
                    withdrawable = jsonObject.optDouble("withdrawable");

                    tvWithdraw.setText(DoubleUtil.toFormatString(withdrawable));
                    tvMoney.setText(DoubleUtil.toFormatString(unbooked));
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_my_wallect;
    }

    @OnClick({R.id.btn_withdraw})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_withdraw:
                // Passes the value as it stands now: 0.0 if the request has not yet succeeded, or
                // the value after any local withdraw deductions.
                WithdrawaAct.actionStart(getActivity(), withdrawable);
                break;
        }
    }

    @Override
    protected void initTitle() {
        setTitle(true, "我的钱包", "明细");

        setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WalletDetailsAct.actionStart(getActivity());
            }
        });
    }

    public static void actionStart(Context mContext) {
        IntentUtil.intentToActivity(mContext, MyWallectAct.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @BindView fields stay null until this bind runs.
        ButterKnife.bind(this);
    }

    @Override
    public void onEventCallBack(MessageEvent event) {
        super.onEventCallBack(event);
        if (event.getId() == MessageEvent.WITHDRAW_SUCCESS) {
            try {
                String money = (String) event.getMessage()[0];
                // Example: withdrawable 100.0 and money "30" gives 70.0. If the first message
                // element is not a String or cannot be parsed, the exception is swallowed and the
                // balance is left as it was.
                withdrawable -= Double.parseDouble(money);
                tvWithdraw.setText(DoubleUtil.toFormatString(withdrawable));
            } catch (Exception e) {
            }
        }
    }
}
