/*
 * Screen for setting a new payment password with a verification code sent to the mobile number
 * passed in the start bundle. The number arrives in initData under "mobile", is shown in tvMobile,
 * and is given to XPAlterPayPswUtil for both the code request and the submit. The submit receives
 * the three EditTexts themselves rather than their text. The save button is enabled only while the
 * code and both password fields are filled, and each password field is held to six characters.
 */
package com.xp.dszb.ui.setting.act;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.xp.dszb.ui.setting.util.XPAlterPayPswUtil;

public class AlterPayPswAct extends MyTitleBarActivity {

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

    /**
     * Does all the network work, and through closeReciprocal in onDestroy it is told when the
     * screen goes away.
     */
    private XPAlterPayPswUtil xpAlterPswUtil;
    private String strMobile;


    @Override
    protected int layoutResID() {
        return R.layout.activity_alter_pay_psw;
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
        xpAlterPswUtil = new XPAlterPayPswUtil(this);
        setEditTextListener();
        // Spaces are blocked in the code and both password fields.
        EditUtil.setEditTextInhibitInputSpace(editCode);
        EditUtil.setEditTextInhibitInputSpace(editPsw);
        EditUtil.setEditTextInhibitInputSpace(editPsw2);
        // Keeps the password to at most six characters. Pasting "1234567" shows a toast, rewrites
        // the field to "123456" and puts the caret after the sixth character. The nested setText
        // fires this watcher again, but at length six the check is false, so it does not loop.
        editPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String sss = s.toString();
                if (sss.length() > 6) {
                    showToast("支付密码不能超过6位");
                    editPsw.setText(sss.substring(0, 6));
                    editPsw.setSelection(6);
                }
            }
        });
        // Same six-character cap for the confirmation field, with the same single re-entry after
        // setText.
        editPsw2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String sss = s.toString();
                if (sss.length() > 6) {
                    showToast("支付密码不能超过6位");
                    editPsw2.setText(sss.substring(0, 6));
                    editPsw2.setSelection(6);
                }
            }
        });

        // Without a session, the user is sent to login and this screen is finished.
        if (sessionIdIsNull()) {
            DataConfig.turnToLogin(getActivity());
            finish();
        }

        tvMobile.setText(strMobile);
    }

    private void setEditTextListener() {
        // haveNull and allFill toggle btnSave, so saving is only possible once editCode, editPsw
        // and editPsw2 all hold text.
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
        // getString returns null when the "mobile" key is absent.
        strMobile = bundle.getString("mobile");
    }

    public static void actionStart(Context context, String strMobile) {
        Bundle bundle = new Bundle();
        bundle.putString("mobile", strMobile);
        IntentUtil.intentToActivity(context, AlterPayPswAct.class, bundle);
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

    private void httpSubmitData() {
        // Passes the fields, not their text, so the util reads the current values itself.
        xpAlterPswUtil.httpSubmitData(strMobile, editCode, editPsw, editPsw2);
    }


    private void httpGetCode() {
        xpAlterPswUtil.httpGetCode(strMobile, btnGetCode);
    }


    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, while the activity is still intact.
        xpAlterPswUtil.closeReciprocal();
        super.onDestroy();
    }
}
