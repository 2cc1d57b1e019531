/*
 * Two-step screen for changing the bound mobile number, driven by the type field read from the
 * start bundle. In TESTING_OLD_PHONE mode, the current number from UserData is shown and the
 * entered code is checked against it. On success the screen switches itself to BING_NEW_PHONE
 * mode, where a new number and code are entered and bindMobile submits them. initAllView sets
 * labels and visibility for the current type and is called again after the switch.
 * XPBindMobileUtil performs every request and holds the code-request state that closeRequestCode
 * ends.
 */
package com.xp.dszb.ui.setting.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.base.ColorUtil;
import com.xp.core.common.tools.base.EditUtil;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.UserData;
import com.xp.dszb.config.change.DataConfig;
import com.xp.dszb.ui.setting.util.XPBindMobileUtil;
import com.xp.dszb.widget.dialog.TestingDialog;

public class BindMobileAct extends MyTitleBarActivity {

    /**
     * Values for the "type" bundle key. onViewClicked and requestCode compare against the literals
     * 1 and 2, which match these constants.
     */
    public static final int BING_NEW_PHONE = 1;
    public static final int TESTING_OLD_PHONE = 2;

    @BindView(R.id.ll_mobile)
    LinearLayout llMobile;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_bind_title)
    TextView tvBindTitle;
    @BindView(R.id.edit_mobile)
    EditText editMobile;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.btn_save)
    Button btnSave;

    /**
     * Starts as the bundle value and changes from 2 to 1 after the old number passes the check.
     * getInt gives 0 for a missing key, which hits the default branch and leaves the layout as
     * inflated.
     */
    private int type;
    private XPBindMobileUtil xpBindMobileUtil;
    private TestingDialog testingDialog;

    @Override
    protected int layoutResID() {
        return R.layout.activity_bind_mobile;
    }


    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        type = bundle.getInt("type");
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
        xpBindMobileUtil = new XPBindMobileUtil(this);
        EditUtil.setEditTextInhibitInputSpace(editCode);

        if (sessionIdIsNull()) {
            DataConfig.turnToLogin(getActivity());
            finish();
        }

        initAllView();
    }

    private void initAllView() {
        switch (type) {
            case BING_NEW_PHONE:
                tvBindTitle.setText("绑定新手机号");
                llMobile.setVisibility(View.GONE);
                editMobile.setVisibility(View.VISIBLE);
                btnSave.setText("绑定");
                // The fill listener is attached only here, so in verify mode btnSave is not
                // toggled by field content.
                setEditTextListener();
                EditUtil.setEditTextInhibitInputSpace(editMobile);
                break;

            case TESTING_OLD_PHONE:
                tvBindTitle.setText("验证原手机");
                llMobile.setVisibility(View.VISIBLE);
                editMobile.setVisibility(View.GONE);
                btnSave.setText("验证");
                tvMobile.setText(UserData.getInstance().getMobile());
                break;

            default:
                break;
        }
    }

    @Override
    public void initNetLink() {

    }

    private void setEditTextListener() {
        EditUtil.setEditStatusListener(new EditUtil.EditStatusCallBack() {
            @Override
            public void haveNull(EditText editText) {
                btnSave.setEnabled(false);
            }

            @Override
            public void allFill() {
                btnSave.setEnabled(true);
            }
        }, editMobile, editCode);
    }


    @OnClick({R.id.btn_save, R.id.tv_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                if (type == 2) {
                    // Verify mode checks the code against the number shown in tvMobile, not
                    // editMobile.
                    xpBindMobileUtil.requestAccountCheckCode(tvMobile.getText().toString(), editCode, new RequestCallBack() {
                        @Override
                        public void success(Object t) {
                            // Switches to bind mode in place. It redraws for type 1, drops the
                            // keyboard, clears the old code, resets tvCode so a fresh code can be
                            // requested for the new number, and closes the util's pending code
                            // request.
                            type = 1;
                            initAllView();
                            hideSoftKeyboard();
                            refreshView();
                            xpBindMobileUtil.closeRequestCode();
                        }
                    });
                } else {
                    bindMobile();
                }
                break;
            case R.id.tv_code:
                // The 4 is passed through unchanged as the code type.
                requestCode(4);
                break;
        }
    }

    private void refreshView() {
        editMobile.setFocusableInTouchMode(true);
        editMobile.setFocusable(true);
        editCode.setText("");
        tvCode.setText("获取验证码");
        tvCode.setEnabled(true);
        tvCode.setBackgroundResource(R.drawable.fillet_all_50cc9f_00000000_5);
        ColorUtil.setTextColor(tvCode, R.color.color50CC9F);
    }

    private void bindMobile() {
        xpBindMobileUtil.bindMobile(editMobile, editCode);
    }

    private void requestCode(int codeType) {
        // Chooses the number the code is sent to: the shown current number while verifying,
        // otherwise the number the user typed.
        if (type == 2) {
            xpBindMobileUtil.requestCode(tvMobile.getText().toString(), codeType, tvCode);
        } else {
            xpBindMobileUtil.requestCode(editMobile.getText().toString(), codeType, tvCode);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes any code request still running when the screen goes away.
        xpBindMobileUtil.closeRequestCode();
        super.onDestroy();
    }

    public static void actionStart(Context context, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        IntentUtil.intentToActivity(context, BindMobileAct.class, bundle);
    }
}
