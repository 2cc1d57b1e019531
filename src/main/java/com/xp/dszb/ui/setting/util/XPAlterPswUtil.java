/*
 * Resets the account password through a verification code: it shows the masked mobile, requests a
 * code with type 1, starts a 60 countdown on the button, and submits the code with the new
 * password to httpAccountFindPasswordByMobile. clickCode records that a code request succeeded and
 * gates submission. On success the server's desc text is shown and the screen finishes.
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
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.listener.LoadingErrorResultListener;
import com.xp.dszb.utils.xp.XPBaseUtil;

import org.json.JSONObject;

public class XPAlterPswUtil extends XPBaseUtil {

    private boolean clickCode = false;
    private ReciprocalUtil reciprocalUtil = new ReciprocalUtil();

    public XPAlterPswUtil(Context context) {
        super(context);
    }

    public void showMobile(TextView tvMobile, String strMobile) {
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
        // TextUtils.isEmpty also covers null, so the 11-character check only runs on a non-empty
        // string.
        if (TextUtils.isEmpty(mobile))
            showToast("手机号码不能为空");
        else if (mobile.length() != 11)
            showToast("请检查手机号码的格式");
        else {
            HttpCenter.getInstance(getContext()).getUserHttpTool().httpGetCode(mobile, 1, new LoadingErrorResultListener(getContext()) {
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
        // Checks run in a fixed order: fields filled, the two passwords matching per checkSamePsw,
        // letter-and-digit format per isPswFormat, and only then whether a code was requested. The
        // first failure shows its own toast and stops the submit.
        if (strEdit != null && EditUtil.checkSamePsw(getContext(), editPsw, editPsw2, 6, 12)) {
            if (!StringUtil.isPswFormat(strEdit[1])) {
                showToast("密码必须为字母加数字的组合");
            } else {
                if (!clickCode) {
                    showToast("请先获取验证码");
                } else {
                    httpAlterPsw(mobile, strEdit);
                }
            }
        }
    }

    private void httpAlterPsw(String mobile, String[] strEdit) {
        HttpCenter.getInstance(getContext()).getUserHttpTool().httpAccountFindPasswordByMobile(getSessionId(), mobile, strEdit[1], strEdit[0], new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] data) {
                // The toast text comes from the response's desc field rather than a fixed string.
                showToast(obj.optString("desc"));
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
