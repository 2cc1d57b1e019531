/*
 * Shows the phone number already bound to the account and offers a button to change it. The number
 * arrives in the launch bundle under the key "mobile", written by actionStart and read back in
 * initData. The change button opens BindMobileAct in its old-phone verification mode and closes
 * this page.
 */
package com.xp.dszb.ui.setting.act;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;

/**
 * 已绑定手机号：显示当前手机号，可去更换（先验证原手机）
 */
public class BindMobileSuccessAct extends MyTitleBarActivity {

    @BindView(R.id.tv_mobile)
    TextView tvMobile;

    /**
     * Set from the launch bundle in initData; stays null if the caller omitted the "mobile" key.
     */
    private String mobile;

    @Override
    protected int layoutResID() {
        return R.layout.act_bind_mobile_success;
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        mobile = bundle.getString("mobile");
    }

    @Override
    protected void initTitle() {
        setTitle(true, "绑定手机号");
    }

    @Override
    public void initViewAndUtil() {
        // Shows the number that initData stored.
        tvMobile.setText(mobile);
    }

    @Override
    public void initNetLink() {
    }

    @OnClick(R.id.btn_change)
    public void onViewClicked() {
        // The change flow starts by verifying the current phone before a new one can be bound.
        BindMobileAct.actionStart(this, BindMobileAct.TESTING_OLD_PHONE);
        // Finishing keeps this page out of the back stack, so returning from the change flow does
        // not show the old number again.
        finish();
    }

    public static void actionStart(Context context, String mobile) {
        Bundle bundle = new Bundle();
        bundle.putString("mobile", mobile);
        // The key must match the one read in initData.
        IntentUtil.intentToActivity(context, BindMobileSuccessAct.class, bundle);
    }
}
