/*
 * Wraps the code-based account requests: sending a verification code, logging in with a number and
 * code, binding a phone to a third-party account, and registering. Each method that reads
 * EditTexts goes through EditUtil, returns quietly on a null result, and then sends its call
 * through HttpCenter's user tool with a LoadingErrorResultListener. Both login paths save the
 * number and then share loginSuccess, which stores the user data, reports the sign-in, posts
 * LOGIN_SUCCESS, opens the main screen and finishes. One ReciprocalUtil drives the 60-second
 * countdown on the code button, and the owning screen must close it.
 */
package com.xp.dszb.ui.login.util;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.xp.api.util.SharedAccount;
import com.xp.api.util.UMengAnalyticsUtil;
import com.xp.core.common.tools.base.EditUtil;
import com.xp.core.common.tools.base.ReciprocalUtil;
import com.xp.core.common.tools.base.StringUtil;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.dszb.bean.UserData;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.config.change.DataConfig;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.listener.LoadingErrorResultListener;
import com.xp.dszb.utils.xp.XPBaseUtil;

import org.json.JSONObject;

/**
 * 验证码、验证码登录、三方登录绑定手机、注册
 */
public class XPRegisterUtil extends XPBaseUtil {

    private ReciprocalUtil reciprocalUtil = new ReciprocalUtil();

    public XPRegisterUtil(Context context) {
        super(context);
    }

    /**
     * 发送验证码（type：1 重设密码，2 三方登录绑定，3 登录，4 换绑手机，5 支付密码）
     */
    public void getCode(String mobile, int type, LoadingErrorResultListener listener) {
        // Sends with no input check, so a caller passing raw text, such as the login screen, must
        // validate the number itself.
        HttpCenter.getInstance(getContext()).getUserHttpTool().httpGetCode(mobile, type, listener);
    }

    /**
     * 检查手机号后发送验证码，成功后按钮倒计时 60 秒
     */
    public void httpGetCode(EditText editMobile, final TextView btnGetCode, int type) {
        String[] strEdit = EditUtil.getEditsStringAutoTip(getContext(), editMobile);
        // A null result from EditUtil ends the call with no request and no toast from this method.
        if (strEdit == null) return;
        if (!StringUtil.isMobile(strEdit[0])) {
            showToast("请检查输入的手机号");
            return;
        }
        getCode(strEdit[0], type, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] data) {
                showToast("获取验证码成功");
                // The countdown starts only after the server accepts the request, so a failed send
                // leaves the button usable.
                reciprocalUtil.getCode(60, btnGetCode);
            }
        });
    }

    /**
     * 手机号 + 验证码登录
     */
    public void httpMobileCodeLogin(EditText editMobile, EditText editCode) {
        final String[] strEdit = EditUtil.getEditsStringAutoTip(getContext(), editMobile, editCode);
        if (strEdit == null) return;
        // The number goes first and the code last. The type is MobileCode, and the two other slots
        // are sent as empty strings.
        HttpCenter.getInstance(getContext()).getUserHttpTool().httpLogin(strEdit[0], "", "MobileCode", "", strEdit[1], new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] data) {
                SharedAccount.getInstance(getContext()).saveMobileLogin(strEdit[0]);
                loginSuccess(obj, "手机验证码登录");
            }
        });
    }

    /**
     * 三方登录后绑定手机号并登录
     *
     * @param ids            三方账号的 unionId
     * @param otherLoginType XPLoginUtil.WE_CHAT / QQ / SINA
     */
    public void httpBDLogin(EditText editMobile, EditText editCode, String ids, int otherLoginType) {
        final String[] strEdit = EditUtil.getEditsStringAutoTip(getContext(), editMobile, editCode);
        if (strEdit == null) return;
        final String loginType;
        // Any value other than QQ or SINA, including WE_CHAT, maps to WeChat. The same string
        // later labels the sign-in in loginSuccess.
        switch (otherLoginType) {
            case XPLoginUtil.QQ:
                loginType = "QQ";
                break;
            case XPLoginUtil.SINA:
                loginType = "Sina";
                break;
            default:
                loginType = "WeChat";
                break;
        }
        HttpCenter.getInstance(getContext()).getUserHttpTool().httpBdMobileLogin(strEdit[0], strEdit[1], ids, loginType, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] data) {
                SharedAccount.getInstance(getContext()).saveMobileLogin(strEdit[0]);
                loginSuccess(obj, loginType);
            }
        });
    }

    /**
     * 手机号注册，成功后回到登录界面
     */
    public void httpRegister(EditText editMobile, EditText editCode, EditText editPsw) {
        String[] strEdit = EditUtil.getEditsStringAutoTip(getContext(), editMobile, editCode, editPsw);
        if (strEdit == null) return;
        // The checks run in order. With a valid number and a 5-character password, only the length
        // toast shows and no request is sent. The code field is only required to be filled by
        // EditUtil.
        if (!StringUtil.isMobile(strEdit[0])) {
            showToast("请检查输入的手机号");
        } else if (strEdit[2].length() < 6) {
            showToast("密码位数不能少于6位");
        } else {
            HttpCenter.getInstance(getContext()).getUserHttpTool().httpRegisterByMobile(strEdit[0], strEdit[1], strEdit[2], new LoadingErrorResultListener(getContext()) {
                @Override
                public void normal(int id, JSONObject obj, Object[] data) {
                    showToast("注册成功");
                    finish();
                }
            });
        }
    }

    /**
     * 保存登录信息，通知登录成功并进入主页
     */
    private void loginSuccess(JSONObject obj, String signInType) {
        // The response must carry a data object. Its raw JSON is both parsed into UserData and
        // saved as text by saveUserInfo below.
        String userInfo = obj.optJSONObject("data").toString();
        UserData.getInstance().save(GsonUtil.gsonToBean(userInfo, UserData.class));
        // These values are read from the UserData saved just above, so they must come after that
        // save.
        SharedAccount.getInstance(getContext()).saveSessionId(UserData.getInstance().getSessionId());
        SharedAccount.getInstance(getContext()).saveAvatarAndName(UserData.getInstance().getHead(), UserData.getInstance().getNick());
        SharedAccount.getInstance(getContext()).saveUserInfo(userInfo);
        UMengAnalyticsUtil.onProfileSignIn(signInType, String.valueOf(UserData.getInstance().getId()));
        // The event is posted before the main screen is opened and the helper's finish is called.
        postEvent(MessageEvent.LOGIN_SUCCESS);
        DataConfig.turnToMain(getContext());
        finish();
    }

    /**
     * 停止验证码倒计时
     */
    public void closeReciprocal() {
        reciprocalUtil.closeAll();
    }
}
