/*
 * Collects a feedback message and a contact string from two input fields and sends both, trimmed,
 * with the session id through the user HTTP tool. checkData has to pass before anything is sent.
 * When the request returns normally, a one-button dialog thanks the user. Pressing its button
 * dismisses the dialog and closes this screen, so the user goes back to the screen below.
 */
package com.xp.dszb.ui.mine.act;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.api.widget.MySpecificDialog;
import com.xp.core.common.tools.base.StringUtil;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.listener.LoadingErrorResultListener;
import com.xp.dszb.ui.mine.util.XPSubmitSuggestUtil;

import org.json.JSONObject;

public class SubmitSuggestAct extends MyTitleBarActivity {

    @BindView(R.id.editMessage)
    EditText editMessage;
    @BindView(R.id.edit_contact)
    EditText editContact;

    private XPSubmitSuggestUtil xpSubmitSuggestUtil;

    @Override
    protected int layoutResID() {
        return R.layout.activity_submit_suggest;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "意见反馈");
    }

    @Override
    public void initViewAndUtil() {
        xpSubmitSuggestUtil = new XPSubmitSuggestUtil(this);
    }

    @Override
    public void initNetLink() {
    }

    /**
     * The bundle is empty and this screen reads no extras from it.
     */
    public static void actionStart(Context context) {
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, SubmitSuggestAct.class, bundle);
    }

    /**
     * Both inputs are trimmed here and in checkData, so text that is only spaces is rejected and
     * never posted.
     */
    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        if(checkData()){
            HttpCenter.getInstance(getActivity())
                    .getUserHttpTool()
                    .httpSuggestSave(getSessionId(), editMessage.getText().toString().trim(),editContact.getText().toString().trim(), new LoadingErrorResultListener(getActivity()) {
                        // Only the normal outcome is overridden here; any other result is left to
                        // LoadingErrorResultListener's own handling.
                        @Override
                        public void normal(int status, JSONObject jsonObject, Object[] strings) {
                            showDialog();
                        }
                    });
        }
    }

    private MySpecificDialog mySpecificDialog;

    /**
     * The dialog is built on first use and kept in mySpecificDialog, so a later success shows the
     * same instance. Its single button both dismisses it and finishes the activity.
     */
    private void showDialog() {
        if (mySpecificDialog == null) {
            mySpecificDialog = new MySpecificDialog.Builder(getActivity())
                    .strMessage("感谢您的反馈和宝贵意见，我们会再接再厉，为您提供更优质的服务！")
                    .strCenter("确定")
                    .myDialogCenterCallBack(new MySpecificDialog.MyDialogCenterCallBack() {
                        @Override
                        public void onCenterBtnFun(Dialog dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .buildDialog();
        }
        mySpecificDialog.showDialogOutSildeNoClose();
    }

    /**
     * Checks the message first and then the contact, and toasts only the first blank field found.
     * It returns true only when both fields are non-empty after trimming.
     */
    private boolean checkData(){
        boolean check = false;
        if(StringUtil.isEmpty(editMessage.getText().toString().trim())){
            showToast("请输入您需要反馈的意见");
        }
        else  if(StringUtil.isEmpty(editContact.getText().toString().trim())){
            showToast("请输入您的联系方式");
        }
        else{
            check=true;
        }
        return check;
    }

}
