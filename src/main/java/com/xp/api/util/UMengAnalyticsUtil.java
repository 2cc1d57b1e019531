package com.xp.api.util;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计：账号登录 / 退出
 */
public class UMengAnalyticsUtil {

    /**
     * @param provider 登录方式(如 "微信"、"帐号密码")
     * @param userId   用户 id
     */
    public static void onProfileSignIn(String provider, String userId) {
        MobclickAgent.onProfileSignIn(provider, userId);
    }

    public static void onProfileSignOff() {
        MobclickAgent.onProfileSignOff();
    }
}
