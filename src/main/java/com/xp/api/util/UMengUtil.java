package com.xp.api.util;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 友盟第三方授权工具
 */
public class UMengUtil {

    private static final String TAG = "UMengUtil";

    /**
     * 取消某平台的授权(退出登录时)
     */
    public static void deleteOauth(Activity activity, SHARE_MEDIA platform) {
        UMShareAPI.get(activity).deleteOauth(activity, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                Log.i(TAG, "deleteOauth " + platform + " done");
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Log.w(TAG, "deleteOauth " + platform + " failed", t);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Log.i(TAG, "deleteOauth " + platform + " cancelled");
            }
        });
    }
}
