/*
 * Collects a mobile number and verification code and passes them to XPRegisterUtil's httpBDLogin,
 * along with the ids and otherLoginType received through actionStart's bundle. initData reads the
 * bundle extras. initViewAndUtil creates the util and wires the inputs so submit is enabled only
 * while both are filled. onDestroy calls closeReciprocal on the util before the base teardown.
 */
package com.xp.dszb.ui.login.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.base.EditUtil;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.ui.login.util.XPRegisterUtil;

/**
 * 三方登录绑定手机号
 */

public class LoginBindMobileAct extends MyTitleBarActivity  {
    @BindView(R.id.btn_get_code)
    Button btnGetCode;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.edit_mobile)
    EditText editMobile;
    private XPRegisterUtil xpRegisterUtil;
    private String ids;
    private int otherLoginType;

    @Override
    public void initNetLink() {

    }

    @Override
    public void initViewAndUtil() {
        setStatusBarBlackFont();
        xpRegisterUtil = new XPRegisterUtil(this);
        setEditTextListener();
        hideTitleBar();
    }
    @Override
    public void onResume() {
        super.onResume();
        setStatusBarColor(R.color.touming);
    }
    private void setEditTextListener() {
        // haveNull disables submit whenever either field is empty and allFill enables it, so the
        // submit request can only be sent with both fields filled.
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

    @OnClick({R.id.btn_get_code, R.id.btn_submit})
    public void onViewClicked(View view) {
        // Only the two bound buttons reach this method; any other id falls through with no action.
        switch (view.getId()) {
            case R.id.btn_get_code:
                httpGetCode();
                break;
            case R.id.btn_submit:
                httpBindMobile();
                break;
        }
    }

    /**请求绑定*/
    private void httpBindMobile() {
        xpRegisterUtil.httpBDLogin(editMobile,editCode,ids, otherLoginType);
    }

    /**请求验证码*/
    private void httpGetCode() {
        // Passes the button itself and the fixed value 2 along with the mobile field.
        xpRegisterUtil.httpGetCode(editMobile,btnGetCode,2);
    }

    @Override
    protected void onDestroy() {
        xpRegisterUtil.closeReciprocal();
        super.onDestroy();
    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_login_bind_mobile;
    }

    @Override
    protected void initTitle() {
        setTitle(R.drawable.login_back, "");
        setTitleBarBackgroundColor(R.color.white);
    }
    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // Assumes a non-null bundle; a missing ids key yields null and a missing otherLoginType
        // yields 0.
        ids=bundle.getString("ids");
        otherLoginType=bundle.getInt("otherLoginType");
    }
    public static void actionStart(Context context,String ids,int otherLoginType){
        Bundle bundle=new Bundle();
        bundle.putString("ids",ids);
        bundle.putInt("otherLoginType",otherLoginType);
        IntentUtil.intentToActivity(context, LoginBindMobileAct.class,bundle);

    }
}
