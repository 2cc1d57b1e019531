/*
 * Collects the mobile number, code and password for sign-up and hands all the work to
 * XPRegisterUtil. The code button asks it to send a type 0 code and run its countdown on that
 * button. The submit button asks it to validate the input and register. onDestroy stops the
 * helper's countdown so it no longer drives the button after the screen closes.
 */
package com.xp.dszb.ui.login.act;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.ui.login.util.XPRegisterUtil;

/**
 * 手机号注册
 */
public class RegisterAct extends MyTitleBarActivity {

    @BindView(R.id.edit_mobile)
    EditText editMobile;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.edit_psw)
    EditText editPsw;
    @BindView(R.id.btn_get_code)
    Button btnGetCode;

    private XPRegisterUtil xpRegisterUtil;

    @Override
    protected int layoutResID() {
        return R.layout.act_register;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "注册");
    }

    @Override
    public void initViewAndUtil() {
        xpRegisterUtil = new XPRegisterUtil(this);
    }

    @Override
    public void initNetLink() {
    }

    @OnClick({R.id.btn_get_code, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_get_code:
                // 注册用验证码类型 0
                xpRegisterUtil.httpGetCode(editMobile, btnGetCode, 0);
                break;
            case R.id.btn_submit:
                // The number format and the minimum password length are checked inside the helper.
                // This screen does no checking of its own.
                xpRegisterUtil.httpRegister(editMobile, editCode, editPsw);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        xpRegisterUtil.closeReciprocal();
        super.onDestroy();
    }

    public static void actionStart(Context context) {
        IntentUtil.intentToActivity(context, RegisterAct.class);
    }
}
