/*
 * Confirmation screen shown after a withdrawal request succeeds. It loads no data and makes no
 * network calls, and its return button finishes it. WithdrawaAct finishes itself before this
 * screen opens, so the user goes back to the screen below both.
 */
package com.xp.dszb.ui.mine.act;

import android.content.Context;
import android.view.View;

import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;

public class WithdrawSuccessAct extends MyTitleBarActivity {

    @Override
    public void initViewAndUtil() {

    }

    @Override
    public void initNetLink() {

    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_withdraw_success;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "提现申请成功");
    }

    public static void actionStart(Context context) {
        IntentUtil.intentToActivity(context, WithdrawSuccessAct.class);
    }
    /**
     * Only btn_return is routed to this handler, so the switch has a single case.
     */
    @OnClick(R.id.btn_return)
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_return:
                finish();
                break;
        }
    }
}
