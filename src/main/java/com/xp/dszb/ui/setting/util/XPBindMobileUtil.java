/*
 * Changes the bound mobile number in steps that share the clickCode flag. requestCode asks for a
 * verification code for a given mobile and type and starts a 60 countdown on the TextView.
 * requestAccountCheckCode then verifies a code for the old number and clears clickCode, so the new
 * number needs its own code. bindMobile sends the new number and code, and on success stores the
 * number in UserData and SharedAccount and finishes.
 */
package com.xp.dszb.ui.setting.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.xp.api.util.RequestCallBack;
import com.xp.api.util.SharedAccount;
import com.xp.api.widget.MySpecificDialog;
import com.xp.core.common.tools.base.EditUtil;
import com.xp.core.common.tools.base.ReciprocalUtil;
import com.xp.core.common.tools.base.StringUtil;
import com.xp.dszb.bean.UserData;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.listener.LoadingErrorResultListener;
import com.xp.dszb.utils.xp.XPBaseUtil;

import org.json.JSONObject;

public class XPBindMobileUtil extends XPBaseUtil {

    private ReciprocalUtil util = new ReciprocalUtil();
    private MySpecificDialog bindMobileDialog;
    private boolean clickCode = false;

    public XPBindMobileUtil(Context context) {
        super(context);
    }

    public void bindMobile(EditText editMobile, EditText editCode) {
        String[] strEdit = EditUtil.getEditsStringAutoTip(getContext(), editMobile, editCode);
        if (strEdit != null) {
            // Requires a successful requestCode since the last verification; strEdit[0] is the new
            // mobile and strEdit[1] the code.
            if (!clickCode) {
                showToast("请先获取验证码");
            } else {
                httpAccountReplaceMobile(strEdit);
            }
        }
    }

    //先执行验证码的验证
    public void requestAccountCheckCode(String oldPhone, EditText editCode, final RequestCallBack callBack) {
        String[] strEdit = EditUtil.getEditsStringAutoTip(getContext(), editCode);
        if (strEdit != null) {
            if (!clickCode) {
                showToast("请先获取验证码");
            } else {
                // The caller's callback is wrapped, so a null callBack is tolerated while
                // httpAccountCheckCode still receives a non-null one, which it needs in order to
                // clear clickCode.
                httpAccountCheckCode(oldPhone, strEdit, new RequestCallBack() {
                    @Override
                    public void success(Object obj) {
                        if (callBack != null) callBack.success(obj);
                    }
                });
            }
        }
    }

    private void httpAccountCheckCode(String oldPhone, String[] strEdit, final RequestCallBack callBack) {
        HttpCenter.getInstance(getContext()).getUserHttpTool().httpAccountCheckCode(getSessionId(), oldPhone, strEdit[0], new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] data) {
                // clickCode is reset only in this non-null branch. The shown caller always passes
                // a callback, so a verified code forces a new requestCode before bindMobile is
                // accepted.
                if (callBack != null) {
                    clickCode = false;
                    callBack.success(obj);
                }
            }
        });
    }

    private void httpAccountReplaceMobile(final String[] strEdit) {
        HttpCenter.getInstance(getContext()).getUserHttpTool().
                httpAccountReplaceMobile(getSessionId(), strEdit[0], strEdit[1], new LoadingErrorResultListener(getContext()) {
                    @Override
                    public void normal(int id, JSONObject obj, Object[] data) {
                        // Both the UserData singleton and SharedAccount hold the mobile, so both
                        // are updated with the new number.
                        UserData.getInstance().setMobile(strEdit[0]);
                        SharedAccount.getInstance(context).alterMobile(strEdit[0]);
                        showToast("更改绑定手机号码成功");
                        finish();
                    }
                });
    }

    private void showBindMobileDialog() {
        // The dialog is built on the first call and reused on later ones.
        if (bindMobileDialog == null) {
            bindMobileDialog = new MySpecificDialog.Builder(getActivity())
                    .strMessage("更改绑定成功").strCenter("确定")
                    .myDialogCenterCallBack(new MySpecificDialog.MyDialogCenterCallBack() {
                        @Override
                        public void onCenterBtnFun(Dialog dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    }).buildDialog();
        }
        bindMobileDialog.showDialogOutSildeNoClose();
    }

    /**
     * 验证码(type)
     * 1:重设账户密码，5:支付密码
     *
     * @param type
     */
    public void requestCode(String mobile, int type, final TextView tvCode) {
        // An empty mobile makes this a no-op: no request, no toast, and clickCode keeps its value.
        if (!StringUtil.isEmpty(mobile)) {
            HttpCenter.getInstance(getContext()).getUserHttpTool().
                    httpGetCode(mobile, type, new LoadingErrorResultListener(getContext()) {
                        @Override
                        public void normal(int id, JSONObject obj, Object[] data) {
                            showToast("获取验证码成功");
                            clickCode = true;
                            getCode(tvCode);
                        }
                    });
        }

    }

    private void getCode(TextView tvCode) {
        util.getCode(60, tvCode);
    }

    public void closeRequestCode() {
        // Ends what util started by calling ReciprocalUtil.closeAll.
        if (util != null) util.closeAll();
    }

}
