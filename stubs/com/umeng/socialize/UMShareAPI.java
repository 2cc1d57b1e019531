// Stand-in for UMeng social SDK (com.umeng.socialize.UMShareAPI). Third-party sign-in has no real
// platform here: each platform answers at once with an account id of its own, made once per
// install and kept in SharedPreferences, so the same "platform account" signs in every time.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    public static final int ACTION_GET_PROFILE = 2;
    public static final int ACTION_DELETE = 1;

    private static final String PREFS = "umeng_socialize_standin";

    private final SharedPreferences preferences;

    private UMShareAPI(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    /**
     * Signs in on the platform and answers with the account: "uid" and "openid" carry the id,
     * with "screen_name", "profile_image_url", "avatar_large" and "accessToken".
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        String uid = preferences.getString("uid_" + platform, null);
        if (uid == null) {
            uid = platform.name().toLowerCase() + "_" + UUID.randomUUID().toString().replace("-", "");
        }
        String token = UUID.randomUUID().toString();
        preferences.edit().putString("uid_" + platform, uid).putString("token_" + platform, token).apply();

        Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("openid", uid);
        data.put("accessToken", token);
        data.put("screen_name", platform.name() + "用户" + uid.substring(uid.length() - 6));
        data.put("profile_image_url", "");
        data.put("avatar_large", "");
        listener.onComplete(platform, ACTION_GET_PROFILE, data);
    }

    /**
     * Drops the platform's sign-in token (the account id stays the platform's).
     */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onStart(platform);
        }
        preferences.edit().remove("token_" + platform).apply();
        if (listener != null) {
            listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
        }
    }

    /**
     * Sign-in and share answer at once in this stand-in, so no platform result is ever pending here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // nothing pending (see above)
    }
}
