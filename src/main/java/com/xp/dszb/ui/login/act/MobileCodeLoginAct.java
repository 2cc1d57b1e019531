/*
 * Login form that signs in with a mobile number and SMS code, or hands off to third-party login.
 * Field watching enables submit only while both fields have text; code requests and the login call
 * are delegated to XPRegisterUtil, which receives the views themselves, and social sign-in goes
 * through XPLoginUtil. onDestroy calls closeReciprocal on the register helper before the base
 * teardown.
 */
package com.xp.dszb.ui.login.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.base.EditUtil;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.ui.login.util.XPLoginUtil;
import com.xp.dszb.ui.login.util.XPRegisterUtil;

public class MobileCodeLoginAct extends MyTitleBarActivity {

    @BindView(R.id.edit_mobile)
    EditText editMobile;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.btn_get_code)
    Button btnGetCode;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    private XPRegisterUtil xpRegisterUtil;
    private XPLoginUtil xpLoginUtil;

    @Override
    public void initViewAndUtil() {
        setStatusBarBlackFont();
        xpRegisterUtil = new XPRegisterUtil(this);
        xpLoginUtil = new XPLoginUtil(this);
        setEditTextListener();
        EditUtil.setEditTextInhibitInputSpace(editMobile);
    }


    @Override
    public void initNetLink() {
        // initTitle still sets an empty title, but the bar is hidden in this step.
        hideTitleBar();
    }

    private void setEditTextListener() {
        // haveNull disables and allFill enables the submit button, so submitting needs text in
        // both the mobile and code fields.
        EditUtil.setEditStatusListener(new EditUtil.EditStatusCallBack() {
            @Override
            public void haveNull(EditText editText) {
                btnSubmit.setEnabled(false);
            }

            @Override
            public void allFill() {
                btnSubmit.setEnabled(true);
            }
        }, editMobile, editCode);
    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_mobile_code_login;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "");
    }

    @OnClick({R.id.btn_get_code, R.id.btn_submit, R.id.tv_register, R.id.img_we_chat, R.id.img_qq, R.id.img_wei_bo, R.id.tv_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            // The helper gets the EditText and button rather than their text, with code type 3,
            // the same type the verification screen passes when resending.
            case R.id.btn_get_code: {
                httpGetCode();
                break;
            }
            case R.id.btn_submit: {
                httpMobileCodeLogin();
                break;
            }
            // The three social buttons differ only in the SHARE_MEDIA platform handed to
            // XPLoginUtil.
            case R.id.img_we_chat: {
                xpLoginUtil.otherTypeLogin(SHARE_MEDIA.WEIXIN);
                break;
            }
            case R.id.img_qq: {
                xpLoginUtil.otherTypeLogin(SHARE_MEDIA.QQ);
                break;
            }
            case R.id.img_wei_bo: {
                xpLoginUtil.otherTypeLogin(SHARE_MEDIA.SINA);
                break;
            }
            case R.id.tv_register: {
                RegisterAct.actionStart(this);
                break;
            }
            case R.id.tv_login: {
                LoginAct.actionStart(getActivity());
                break;
            }
            default: {

            }

        }
    }

    private void httpMobileCodeLogin() {
        xpRegisterUtil.httpMobileCodeLogin(editMobile, editCode);
    }

    private void httpGetCode() {
        xpRegisterUtil.httpGetCode(editMobile, btnGetCode, 3);
    }


    @Override
    protected void onDestroy() {
        // closeReciprocal is called before super.onDestroy, while the activity and its views still
        // exist.
        xpRegisterUtil.closeReciprocal();
        super.onDestroy();
    }

    /**
     * The bundle is empty, so the screen starts with no extras and reads its input from the form.
     */
    public static void actionStart(Context context) {
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, MobileCodeLoginAct.class, bundle);
    }

}
