/*
 * Payment screen for the gold membership. Tapping the WeChat or Alipay row records that choice in
 * payType and swaps the two selection icons. btn_pay is routed to onViewClicked but no switch case
 * matches it, and nothing is loaded or paid.
 */
package com.xp.dszb.ui.mine.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;

public class OpenMemberPayAct extends MyTitleBarActivity {
    @BindView(R.id.btn_pay)
    Button btnPay;
    @BindView(R.id.iv_wx)
    ImageView ivWx;
    @BindView(R.id.ll_wx_click)
    LinearLayout llWxClick;
    @BindView(R.id.iv_zfb)
    ImageView ivZfb;
    @BindView(R.id.ll_zfb_click)
    LinearLayout llZfbClick;
    /**
     * Starts at 1, which equals WECHAT. The icons are only set in clickPay, so the layout alone
     * decides what is shown before the first tap.
     */
    private int payType = 1;

    public static final int ALIPAY = 0; //支付宝
    public static final int WECHAT = 1; //微信

    @Override
    public void initViewAndUtil() {

    }

    @Override
    public void initNetLink() {

    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_open_member_pay;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "开通黄金会员");
    }

    public static void actionStart(Context mContext) {
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(mContext, OpenMemberPayAct.class, bundle);
    }

    @OnClick({R.id.ll_wx_click, R.id.ll_zfb_click, R.id.btn_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_wx_click:
                clickPay(WECHAT);
                break;
            case R.id.ll_zfb_click:
                clickPay(ALIPAY);
                break;
        }
    }

    private void clickPay(int clickPayType) {
        payType = clickPayType;

        // Each icon shows pay_sel only for its own type, so after any tap exactly one of the two
        // appears selected.
        ivWx.setImageResource(payType == WECHAT ? R.drawable.pay_sel : R.drawable.pay_unsel);
        ivZfb.setImageResource(payType == ALIPAY ? R.drawable.pay_sel : R.drawable.pay_unsel);

    }
}
