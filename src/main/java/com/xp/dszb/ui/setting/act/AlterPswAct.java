/*
 * Screen for changing a password with a verification code sent to the mobile number from the start
 * bundle. It is built like the payment-password screen but backed by XPAlterPswUtil, with no
 * length cap on the password fields. The number is read in initData, shown in tvMobile, and handed
 * to the util for both the code request and the submit. Save stays disabled until the code and
 * both password fields contain text.
 */
package com.xp.dszb.ui.setting.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.base.EditUtil;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.config.change.DataConfig;
import com.xp.dszb.ui.setting.util.XPAlterPswUtil;

public class AlterPswAct extends MyTitleBarActivity {

    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.btn_get_code)
    Button btnGetCode;
    @BindView(R.id.edit_psw)
    EditText editPsw;
    @BindView(R.id.edit_psw2)
    EditText editPsw2;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;

    private XPAlterPswUtil xpAlterPswUtil;
    private String strMobile;


    @Override
    protected int layoutResID() {
        return R.layout.activity_alter_psw;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "");
        getLeftImage().setImageResource(R.drawable.nav_icon_back);
        setStatusBarBlackFont();
        setStatusBarColor(R.color.white);
        setTitleBarBackgroundColor(R.color.white);
    }

    @Override
    public void initViewAndUtil() {
        initTitle();
        xpAlterPswUtil = new XPAlterPswUtil(this);
        setEditTextListener();
        // Spaces are blocked in all three input fields.
        EditUtil.setEditTextInhibitInputSpace(editCode);
        EditUtil.setEditTextInhibitInputSpace(editPsw);
        EditUtil.setEditTextInhibitInputSpace(editPsw2);

        // With no session, the user goes to login and this screen finishes.
        if (sessionIdIsNull()) {
            DataConfig.turnToLogin(getActivity());
            finish();
        }

        tvMobile.setText(strMobile);
    }

    private void setEditTextListener() {
        // btnSave follows the fields: it is disabled while any of editCode, editPsw or editPsw2 is
        // empty and enabled once all are filled.
        EditUtil.setEditStatusListener(new EditUtil.EditStatusCallBack() {
            @Override
            public void haveNull(EditText editText) {
                btnSave.setEnabled(false);
            }

            @Override
            public void allFill() {
                btnSave.setEnabled(true);
            }
        }, editCode, editPsw, editPsw2);
    }

    @Override
    public void initNetLink() {

    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        strMobile = bundle.getString("mobile");
    }

    public static void actionStart(Context context, String strMobile) {
        Bundle bundle = new Bundle();
        bundle.putString("mobile", strMobile);
        IntentUtil.intentToActivity(context, AlterPswAct.class, bundle);
    }

    @OnClick({R.id.btn_get_code, R.id.btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_get_code:
                httpGetCode();
                break;
            case R.id.btn_save:
                httpSubmitData();
                break;
        }
    }

    /**
     * The util gets the EditTexts themselves and reads their values.
     */
    private void httpSubmitData() {
        xpAlterPswUtil.httpSubmitData(strMobile, editCode, editPsw, editPsw2);
    }


    private void httpGetCode() {
        xpAlterPswUtil.httpGetCode(strMobile, btnGetCode);
    }


    @Override
    protected void onDestroy() {
        // Tells the util the screen is closing before the activity is torn down.
        xpAlterPswUtil.closeReciprocal();
        super.onDestroy();
    }
}
