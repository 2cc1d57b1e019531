/*
 * Backs the settings page with logout and with closing the forced-update dialog. logout asks the
 * server to end the session, and only when the reply reaches the normal callback does it tear down
 * local login state and move to the login screen. The version helper is created once in the
 * constructor, so closeMustUpdateDialog acts on that same instance's dialog.
 */
package com.xp.dszb.ui.setting.util;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xp.api.util.SharedAccount;
import com.xp.api.util.UMengAnalyticsUtil;
import com.xp.api.util.UMengUtil;
import com.xp.dszb.R;
import com.xp.dszb.bean.UserData;
import com.xp.dszb.config.change.DataConfig;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.http.WebSocketUtil;
import com.xp.dszb.listener.LoadingErrorResultListener;
import com.xp.dszb.utils.xp.XPBaseUtil;
import com.xp.dszb.utils.xp.XPVersionUtil;

import org.json.JSONObject;

/**
 * 设置界面：退出登录，版本更新弹窗
 */
public class XPSettingUtil extends XPBaseUtil {

    private XPVersionUtil xpVersionUtil;

    public XPSettingUtil(Context context) {
        super(context);
        // Built with the app name from resources; the two flags are passed through unchanged to
        // XPVersionUtil.
        xpVersionUtil = new XPVersionUtil(context, context.getResources().getString(R.string.app_name), false, false);
    }

    /**
     * 退出登录：通知服务器后清掉本地登录信息，进入登录界面
     */
    public void logout(String sessionId) {
        HttpCenter.getInstance(getContext()).getUserHttpTool().httpLogout(sessionId, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] args) {
                // Local cleanup runs only on a normal server reply, so if the request does not
                // reach this callback the user stays logged in locally.
                UserData.getInstance().clear();
                SharedAccount.getInstance(getContext()).delete();
                // The socket is closed after the session data is cleared, so nothing reconnects
                // with the old account.
                WebSocketUtil.closeWebSocket();
                UMengAnalyticsUtil.onProfileSignOff();
                // Authorization is revoked for all three platforms (QQ, WeChat and Weibo), so the
                // next third-party login asks again instead of reusing an old grant.
                UMengUtil.deleteOauth(getActivity(), SHARE_MEDIA.QQ);
                UMengUtil.deleteOauth(getActivity(), SHARE_MEDIA.WEIXIN);
                UMengUtil.deleteOauth(getActivity(), SHARE_MEDIA.SINA);
                DataConfig.turnToLogin(getContext());
                // Closes the settings page after the login screen has been opened.
                finish();
            }
        });
    }

    /**
     * 关闭强制更新弹窗（下载失败时）
     */
    public void closeMustUpdateDialog() {
        xpVersionUtil.closeMustUpdateDialog();
    }
}
