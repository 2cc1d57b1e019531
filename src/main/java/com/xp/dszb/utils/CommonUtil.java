/*
 * Account-level helpers for the live-streaming app: opening a conversation through UnicornManager,
 * logging in to Tencent IM and the MLVB live room, and sharing links. connectMVB asks the server
 * for a user signature and, if one comes back, passes the same signature to loginIMMessageMgr and
 * then to loginMLVB. mIMMessageMgr and shareUtil are created lazily on first use and reused by
 * later calls. mMLVBRetried carries retry state across the asynchronous MLVB login callbacks.
 * shareDialog and setShareCallBack work on the same ShareUtil, so a callback registered first
 * applies to later shares.
 */
package com.xp.dszb.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.imsdk.TIMUserProfile;
import com.tencent.liteav.demo.lvb.liveroom.IMLVBLiveRoomListener;
import com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoom;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.LoginInfo;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.im.IMMessageMgr;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xp.api.util.RequestCallBack;
import com.xp.api.util.ShareUtil;
import com.xp.core.common.tools.base.StringUtil;
import com.xp.core.common.tools.log.LogUtil;
import com.xp.dszb.bean.UserData;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.listener.LoadingErrorResultListener;
import com.xp.dszb.utils.xp.XPBaseUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 通用控制类
 */
public class CommonUtil extends XPBaseUtil {

    // 腾讯云 IM / 直播 SDKAppID
    private static final int SDK_APP_ID = 0;

    /**
     * Created once by loginIMMessageMgr and then reused; later logins only call initialize on it
     * again.
     */
    protected IMMessageMgr mIMMessageMgr;

    /**
     * True only between a failed MLVB login and the result of its single retry.
     */
    private boolean mMLVBRetried;

    public CommonUtil(Context activity) {
        super(activity);
    }

    /**
     * 启动会话
     */
    public void startConversation() {
        // Without a session id nothing is opened; the UI customization and user info are applied
        // before entering so the session starts with them.
        if (!StringUtil.isEmpty(getSessionId())) {
            UnicornManager.setUiCustomization();
            //设置用户信息
            UnicornManager.setUnicornUserInfo();
            UnicornManager.inToUnicorn(getActivity());
        }
    }

    private void startCustomerServiceChat() {
    }

    /**
     * 直接回调成功
     */
    public void connect(String token, RequestCallBack callBack) {
        // The token is not used: callers get success with an empty string, synchronously.
        callBack.success("");
    }

    /**
     * 连接直播房间服务器
     */
    public void connectMVB() {
        // Skips the signature request entirely when no user session exists.
        if (!StringUtil.isEmpty(UserData.getInstance().getSessionId())) {
            HttpCenter.getInstance(getActivity()).getUserHttpTool().httpAccountGenUserSig(getSessionId(), new LoadingErrorResultListener(getActivity()) {
                        @Override
                        public void normal(int code, JSONObject json, Object... args) {
                            // optString returns an empty string when "data" is absent, so a reply
                            // without a signature starts neither login.
                            if (!StringUtil.isEmpty(json.optString("data"))) {
                                loginIMMessageMgr(json.optString("data"));
                                loginMLVB(json.optString("data"));
                            }
                        }
                    }
            );
        }
    }

    /**
     * 登录IM
     */
    public void loginIMMessageMgr(String userSig) {
        // The listener is attached only when the manager is first built, so repeated calls do not
        // stack listeners; every one of its callbacks ignores its event.
        if (mIMMessageMgr == null) {
            mIMMessageMgr = new IMMessageMgr(getActivity());
            mIMMessageMgr.setIMMessageListener(new IMMessageMgr.IMMessageListener() {
                @Override
                public void onForceOffline() {

                }

                @Override
                public void onDisconnected() {

                }

                @Override
                public void onConnected() {

                }

                @Override
                public void onGroupMemberEnter(String groupId, ArrayList<TIMUserProfile> users) {

                }

                @Override
                public void onGroupMemberExit(String groupId, ArrayList<TIMUserProfile> users) {

                }

                @Override
                public void onGroupDestroyed(String groupId) {

                }

                @Override
                public void onPusherChanged() {

                }

                @Override
                public void onGroupTextMessage(String groupId, String userId, String nick, String headPic, String net, String text) {

                }

                @Override
                public void onGroupCustomMessage(String groupId, String userId, String text) {

                }

                @Override
                public void onC2CCustomMessage(String commodityId, String userId, String text) {

                }

                @Override
                public void onDebugLog(String log) {

                }
            });
        }

        // After the block above this check is always true; initialize runs on every call with the
        // current user id and the new signature, and a failure is only logged.
        if (mIMMessageMgr != null) {
            mIMMessageMgr.initialize(UserData.getInstance().getId(), userSig, SDK_APP_ID, new IMMessageMgr.Callback() {
                @Override
                public void onSuccess(Object... args) {

                }

                @Override
                public void onError(int errCode, String errInfo) {
                    LogUtil.e("TIMManager", "失败了-------------" + errCode + "--------------------" + errInfo);
                }
            });
        }
    }

    /**
     * 登录直播房间类
     */
    private void loginMLVB(final String userSign) {
        // The login uses the activity as context, so it is skipped once the activity is gone or
        // closing; this also stops a pending retry.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        UserData user = UserData.getInstance();

        final LoginInfo loginInfo = new LoginInfo();
        loginInfo.sdkAppID = SDK_APP_ID;
        loginInfo.userID = user.getId();
        loginInfo.userSig = userSign;
        String userName = user.getNick();
        // Falls back to the user id as the display name, e.g. an empty nick with id "1001" gives
        // userName "1001".
        if (TextUtils.isEmpty(userName)) {
            userName = user.getId();
        }
        loginInfo.userName = userName;
        loginInfo.userAvatar = user.getHead();

        MLVBLiveRoom mlvbLiveRoom = MLVBLiveRoom.sharedInstance(getActivity());
        mlvbLiveRoom.login(loginInfo, new IMLVBLiveRoomListener.LoginCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                LogUtil.e("MainAct", "onError: errorCode = " + errCode + " info = " + errInfo);
                System.out.println("loginMLVB.onError()");
                // 登录失败后重试
                if (mMLVBRetried) {
                    mMLVBRetried = false;
                    return;
                }
                mMLVBRetried = true;
                loginMLVB(userSign);
            }

            @Override
            public void onSuccess() {
                // Reset on success so that a later failure can retry again.
                mMLVBRetried = false;
                LogUtil.e("MainAct", "onSuccess: ");
            }
        });
    }

    /*****************************************分割线*********************************************/
    private ShareUtil shareUtil;

    /**
     * 制定分享各种，复制功能对话框
     *
     * @param flag      式样
     * @param title     标题
     * @param desc      简介
     * @param thumbImg  分享图标id
     * @param thumbPath 分享图标地址
     */
    public void shareDialog(int flag, String url, String title, String desc,
                            int thumbImg, String thumbPath) {
        // Created before the url check so that setShareCallBack and shareDialog always work on one
        // instance.
        if (shareUtil == null) {
            shareUtil = new ShareUtil(getActivity());
        }
        // An empty url ends the call with nothing shared or copied, including for flag 5.
        if (StringUtil.isEmpty(url)) {
            return;
        }
        // Cases 0 to 4 differ only in the SHARE_MEDIA target; case 5 uses only url, and any value
        // outside 0 to 5 does nothing.
        switch (flag) {
            case 0:// 微信好友
                try {
                    // A non-empty thumbPath wins over the thumbImg resource id, and cases 0 to 4
                    // all follow this rule. Exceptions from sharing are caught and dropped, so the
                    // caller is not interrupted.
                    if (StringUtil.isEmpty(thumbPath)) {
                        shareUtil.shareUrl(SHARE_MEDIA.WEIXIN, url, title,
                                thumbImg, desc);
                    } else {
                        shareUtil.shareUrl(SHARE_MEDIA.WEIXIN, url, title,
                                thumbPath, desc);
                    }
                } catch (Exception e) {
                }
                break;
            case 1:// 微博好友
                try {
                    if (StringUtil.isEmpty(thumbPath)) {
                        shareUtil.shareUrl(SHARE_MEDIA.SINA, url, title,
                                thumbImg, desc);
                    } else {
                        shareUtil.shareUrl(SHARE_MEDIA.SINA, url, title,
                                thumbPath, desc);
                    }
                } catch (Exception e) {
                }
                break;
            case 2:// QQ好友
                try {
                    if (StringUtil.isEmpty(thumbPath)) {
                        shareUtil.shareUrl(SHARE_MEDIA.QQ, url, title,
                                thumbImg, desc);
                    } else {
                        shareUtil.shareUrl(SHARE_MEDIA.QQ, url, title,
                                thumbPath, desc);
                    }
                } catch (Exception e) {
                }
                break;
            case 3:// QQ 空间
                try {
                    if (StringUtil.isEmpty(thumbPath)) {
                        shareUtil.shareUrl(SHARE_MEDIA.QZONE, url, title,
                                thumbImg, desc);
                    } else {
                        shareUtil.shareUrl(SHARE_MEDIA.QZONE, url, title,
                                thumbPath, desc);
                    }
                } catch (Exception e) {
                }
                break;
            case 4:// 微信朋友圈
                try {
                    if (StringUtil.isEmpty(thumbPath)) {
                        shareUtil.shareUrl(SHARE_MEDIA.WEIXIN_CIRCLE, url, title,
                                thumbImg, desc);
                    } else {
                        shareUtil.shareUrl(SHARE_MEDIA.WEIXIN_CIRCLE, url, title,
                                thumbPath, desc);
                    }
                } catch (Exception e) {
                }
                break;
            case 5:// 复制
                try {
                    StringUtil.copy(getActivity(), url);
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
    }

    /**
     * 分享回调
     *
     * @param shareCallBack
     */
    public void setShareCallBack(ShareUtil.ShareCallBack shareCallBack) {
        // Uses the same lazy creation as shareDialog, so the callback can be set before the first
        // share.
        if (shareUtil == null) {
            shareUtil = new ShareUtil(getActivity());
        }
        shareUtil.setShareCallBack(shareCallBack);
    }

}
