/*
 * Drives resetting the pay password: it shows the masked mobile number, requests a verification
 * code of type 5, starts a 60 countdown on the button, and then submits the code with the new
 * password. clickCode is the state shared between the steps; it turns true only when a code
 * request succeeds, and submission is refused until then. On success it posts PAYPASSWORD_SUCCESS
 * on EventBus before finishing. closeReciprocal stops the countdown held in reciprocalUtil.
 */
package com.xp.dszb.ui.setting.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.xp.core.common.tools.base.EditUtil;
import com.xp.core.common.tools.base.ReciprocalUtil;
import com.xp.core.common.tools.base.StringUtil;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.listener.LoadingErrorResultListener;
import com.xp.dszb.utils.xp.XPBaseUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class XPAlterPayPswUtil extends XPBaseUtil {

    private boolean clickCode = false;
    private ReciprocalUtil reciprocalUtil = new ReciprocalUtil();

    public XPAlterPayPswUtil(Context context) {
        super(context);
    }

    public void showMobile(TextView tvMobile, String strMobile) {
        // An empty number can't be masked or used to request codes, so the screen shows a data
        // error and closes.
        if (TextUtils.isEmpty(strMobile)) {
            showDataErrorToast();
            finish();
        } else
            tvMobile.setText("手机号码：" + StringUtil.hideMobile(strMobile));
    }

    /**
     * 获取验证码数据
     *
     * @param mobile
     */
    public void httpGetCode(String mobile, final Button btnGetCode) {
        // TextUtils.isEmpty also covers null, so length() below is only reached for a non-empty
        // string; for example, a 10-digit number fails the 11-character check.
        if (TextUtils.isEmpty(mobile))
            showToast("手机号码不能为空");
        else if (mobile.length() != 11)
            showToast("请检查手机号码的格式");
        else {
            HttpCenter.getInstance(getContext()).getUserHttpTool().httpGetCode(mobile, 5, new LoadingErrorResultListener(getContext()) {
                @Override
                public void normal(int id, JSONObject obj, Object[] data) {
                    showToast("获取验证码成功");
                    clickCode = true;
                    getCode(btnGetCode);
                }
            });
        }
    }

    /**
     * 提交修改密码数据
     */
    public void httpSubmitData(String mobile, EditText editCode, EditText editPsw, EditText editPsw2) {
        String[] strEdit = EditUtil.getEditsStringAutoTip(getContext(), editCode, editPsw, editPsw2);
        // strEdit is null when the field check fails. Here the code check comes before the
        // password comparison, so an unrequested code is reported first. strEdit[0] is the code
        // and strEdit[1] is the new password, in the order the fields are passed.
        if (strEdit != null && !clickCode)
            showToast("请先获取验证码");
        else if (strEdit != null && EditUtil.checkSamePsw(getContext(), editPsw, editPsw2, 6, 12)) {
            httpAlterPsw(mobile, strEdit);
        }
    }

    private void httpAlterPsw(String mobile, String[] strEdit) {
        HttpCenter.getInstance(getContext()).getUserHttpTool().httpAccountUserUpdatePayPwd(getSessionId(), mobile, strEdit[1], strEdit[0], new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] data) {
                showToast("支付密码设置成功");
                //发通知更改支付密码标记
                EventBus.getDefault().post(new MessageEvent(MessageEvent.PAYPASSWORD_SUCCESS));
                finish();
            }
        });
    }

    private void getCode(Button btnGetCode) {
        reciprocalUtil.getCode(60, btnGetCode);
    }

    public void closeReciprocal() {
        if (reciprocalUtil != null) reciprocalUtil.closeReciprocal();
    }

}
