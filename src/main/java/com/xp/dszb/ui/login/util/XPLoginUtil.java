/*
 * Runs sign-in for an Android login screen by two routes: checkLogin validates the phone and
 * password fields before httpLogin sends them, and otherTypeLogin starts social authorization
 * whose listener pulls an id from the result map and hands it to httpAuthorize. Both server
 * replies, on success, fill UserData, store profile data in SharedAccount, report a registration
 * when QqId is "0", record an analytics sign-in, post LOGIN_SUCCESS, open the main screen and
 * finish. A separate static countdown, shared by every instance, ticks down once per second on a
 * Handler.
 */
package com.xp.dszb.ui.login.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.EditText;

import com.sh.sdk.shareinstall.ShareInstall;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xp.api.util.SharedAccount;
import com.xp.api.util.UMengAnalyticsUtil;
import com.xp.core.common.tools.base.EditUtil;
import com.xp.core.common.tools.base.StringUtil;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.dszb.bean.UserData;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.config.change.DataConfig;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.listener.LoadingErrorResultListener;
import com.xp.dszb.ui.login.act.LoginBindMobileAct;
import com.xp.dszb.utils.CommonUtil;
import com.xp.dszb.utils.OtherLoginUtil;
import com.xp.dszb.utils.xp.XPBaseUtil;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class XPLoginUtil extends XPBaseUtil {

    /**
     * Static, so one countdown is shared across instances; getDaoShu reads it while it ticks.
     */
    static int countdown;
    static Handler handler;


    static Runnable runnable;

    /**
     * Any earlier runnable is removed first so two timers never decrement the same counter. The
     * first run is posted at once, so with count 60 the value is 59 straight away and reaches 0
     * about 59 seconds later. new Handler() binds to the calling thread's Looper, so call this
     * from a thread that has one.
     */
    public static void startDaoShu(int count) {
        if (handler != null) {
            stopDaoShu();
        }
        countdown = count;
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                countdown--;
                // The next tick is queued before the check, so stopDaoShu below can remove it;
                // reversing the order would leave one tick queued past zero.
                handler.postDelayed(runnable, 1000);
                if (countdown <= 0) {
                    stopDaoShu();
                }
            }
        };
        // 启动定时器，之后每一秒执行一次
        handler.post(runnable);
    }


    public static int getDaoShu() {
        return countdown;
    }


    /**
     * Restarts the timer rather than only assigning the value.
     */
    public static void setDaoShu(int daoShu) {
        startDaoShu(daoShu);
    }


    /**
     * Dereferences handler, so startDaoShu must have run at least once before this is called.
     */
    public static void stopDaoShu() {
        handler.removeCallbacks(runnable);
    }




    /**
     * These codes select both the server login type string and the analytics label.
     */
    public static final int WE_CHAT = 0;
    public static final int QQ = 1;
    public static final int SINA = 2;

    private CommonUtil commonUtil;

    public XPLoginUtil(Context context) {
        super(context);
        commonUtil = new CommonUtil(context);
    }

    // 自动填充手机号码
    public void autoFillMobile(EditText editMobile) {
        EditUtil.setText(editMobile, SharedAccount.getInstance(getActivity()).getMobile());
    }

    /**
     * An otherLoginType outside the three constants leaves loginType empty. The listener either
     * sends the user to bind a phone number, passing the same id and type, or completes sign-in in
     * normal.
     */
    public void httpAuthorize(String unionId, String head, String nick, final int otherLoginType) {
        String loginType = "";
        switch (otherLoginType) {
            case WE_CHAT:
                loginType = "WeChat";
                break;
            case QQ:
                loginType = "QQ";
                break;
            case SINA:
                loginType = "Sina";
                break;
        }
        // Final copy of the id so the anonymous listener can capture it.
        final String finalUnionId = unionId;
        HttpCenter.getInstance(getContext()).getUserHttpTool().httpLogin("", "", loginType, unionId, "", new LoadingErrorResultListener(getContext()) {
            @Override
            public void fail(int id, Call call, Exception e, Object[] src) {
                super.fail(id, call, e, src);
            }

            @Override
            public void bindMobile(int id, JSONObject obj, Object[] src) {
                LoginBindMobileAct.actionStart(getActivity(), finalUnionId, otherLoginType);

            }

            @Override
            public void normal(int id, JSONObject obj, Object[] src) {
                // If the reply has no data object, optJSONObject returns null and toString throws
                // here.
                String userInfo = obj.optJSONObject("data").toString();
                UserData.getInstance().save(GsonUtil.gsonToBean(userInfo, UserData.class));
                // The JSON is parsed a second time into a separate object, used only for the
                // session id and the QqId check.
                UserData userData = GsonUtil.gsonToBean(userInfo, UserData.class);
                SharedAccount.getInstance(getContext()).saveSessionId(userData.getSessionId());
                System.out.println("微信登陆成功");
                System.out.println("微信登陆成功:"+userData.getCouponPic());
                // Registration is reported to ShareInstall only when QqId is exactly "0"; null or
                // any other value skips it.
                if (userData.getQqId()!=null&&"0".equals(userData.getQqId())){
                    ShareInstall.getInstance().reportRegister();
                    System.out.println("调用了：ShareInstall.getInstance().reportRegister()");
                }
                SharedAccount.getInstance(getContext()).saveAvatarAndName(UserData.getInstance().getHead(), UserData.getInstance().getNick());
                String strUserId = String.valueOf(UserData.getInstance().getId());
                switch (otherLoginType) {
                    case WE_CHAT:
                        UMengAnalyticsUtil.onProfileSignIn("微信", strUserId);
                        break;
                    case QQ:
                        UMengAnalyticsUtil.onProfileSignIn("QQ", strUserId);
                        break;
                    case SINA:
                        UMengAnalyticsUtil.onProfileSignIn("新浪", strUserId);
                        break;
                }
                SharedAccount.getInstance(context).saveUserInfo(userInfo);
                postEvent(MessageEvent.LOGIN_SUCCESS);
                // The main screen is opened before this screen finishes, so the user does not fall
                // back to login.
                DataConfig.turnToMain(getContext());
                finish();
            }
        });
    }

    /**
     * Sends the phone as account with login type "Mobile" and an empty union id. The phone is
     * saved for autoFillMobile before the reply is parsed, and unlike httpAuthorize no session id
     * is stored here.
     */
    private void httpLogin(final String strPhone, final String strPsw) {
        HttpCenter.getInstance(getContext()).getUserHttpTool().httpLogin(strPhone, strPsw, "Mobile", "", "", new LoadingErrorResultListener(getContext()) {
            @Override
            public void fail(int id, Call call, Exception e, Object[] src) {
                super.fail(id, call, e, src);
            }

            @Override
            public void normal(int id, JSONObject obj, Object[] src) {
                SharedAccount.getInstance(context).saveMobileLogin(strPhone);
                String userInfo = obj.optJSONObject("data").toString();
                UserData.getInstance().save(GsonUtil.gsonToBean(userInfo, UserData.class));
                SharedAccount.getInstance(getContext()).saveAvatarAndName(UserData.getInstance().getHead(), UserData.getInstance().getNick());
                UserData userData = GsonUtil.gsonToBean(userInfo, UserData.class);
                System.out.println("账号登陆成功："+userData.getQqId());
                if (userData.getQqId()!=null&&"0".equals(userData.getQqId())){
                    ShareInstall.getInstance().reportRegister();
                    System.out.println("调用了：ShareInstall.getInstance().reportRegister()");
                }

                SharedAccount.getInstance(context).saveUserInfo(userInfo);
                // Unlike third-party login, the analytics label is fixed for account-and-password
                // sign-in.
                UMengAnalyticsUtil.onProfileSignIn("帐号密码", String.valueOf(UserData.getInstance().getId()));
                postEvent(MessageEvent.LOGIN_SUCCESS);
                DataConfig.turnToMain(context);
                finish();
            }
        });
    }

    /**
     * The context is cast to Activity, so this instance must have been built with an Activity.
     */
    public void otherTypeLogin(SHARE_MEDIA share_media) {
        OtherLoginUtil.login((Activity) getContext(), share_media, umAuthListener);
    }

    /**
     * Every outcome is reported with a toast, except success, which leads to httpAuthorize.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        // Each platform stores the id under a different key: QQ uses "openid", WeChat and Sina use
        // "uid", and Sina takes its avatar from "avatar_large". An empty id shows a toast and
        // sends no request.
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // 第三方授权登录成功回调
            String openId, userHeadImg, nickName;
            // 判断是哪个账号登录
            if (share_media.equals(SHARE_MEDIA.QQ)) {
                openId = map.get("openid");
                userHeadImg = map.get("profile_image_url");
                nickName = map.get("screen_name");
                if (TextUtils.isEmpty(openId)) {
                    showToast("授权失败，请稍后再试");
                } else {
                    httpAuthorize(openId, userHeadImg, nickName, QQ);
                }
            }
            if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                openId = map.get("uid");
                userHeadImg = map.get("profile_image_url");
                nickName = map.get("screen_name");
                if (TextUtils.isEmpty(openId)) {
                    showToast("授权失败，请稍后再试");
                } else {
                    httpAuthorize(openId, userHeadImg, nickName, WE_CHAT);
                }
            }
            if (share_media.equals(SHARE_MEDIA.SINA)) {
                openId = map.get("uid");
                userHeadImg = map.get("avatar_large");
                nickName = map.get("screen_name");
                if (TextUtils.isEmpty(openId)) {
                    showToast("授权失败，请稍后再试");
                } else {
                    httpAuthorize(openId, userHeadImg, nickName, SINA);
                }
            }

        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            showToast("授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            showToast("取消授权");
        }
    };

    /**
     * A null result from getEditsStringAutoTip ends the check. The password length is tested
     * before the phone format, so "12345" is rejected even with a valid number; only when both
     * pass is httpLogin called with the collected strings.
     */
    public void checkLogin(EditText editMobile, EditText editPsw) {
        String[] strEdit = EditUtil.getEditsStringAutoTip(getContext(), editMobile, editPsw);
        if (strEdit != null) {
            String strPsw = editPsw.getText().toString();
            if (strPsw.length() < 6) {
                showToast("密码位数不能少于6位");
            } else if (!StringUtil.isMobile(strEdit[0])) {
                showToast("请检查输入的手机号");
            } else {
                httpLogin(strEdit[0], strEdit[1]);
            }
        }
    }
}
