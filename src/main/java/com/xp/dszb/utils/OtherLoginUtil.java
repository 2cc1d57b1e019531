/*
 * Starts third-party login for QQ, WeChat or Weibo through UMShareAPI.getPlatformInfo, which both
 * authorizes and fetches the user's profile. shareMedia selects the platform, and the result comes
 * back through the given UMAuthListener.
 */
package com.xp.dszb.utils;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 第三方登录：向 QQ / 微信 / 微博授权并取用户资料，结果（openid/uid、头像、昵称）交给 listener。
 */
public class OtherLoginUtil {

    public static void login(Activity activity, SHARE_MEDIA shareMedia, UMAuthListener listener) {
        UMShareAPI.get(activity).getPlatformInfo(activity, shareMedia, listener);
    }
}
