// Stand-in for UMeng analytics (com.umeng.analytics.MobclickAgent): there is no analytics service
// here, account sign-in / sign-off events are written to the log.
package com.umeng.analytics;

import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onProfileSignIn(String provider, String userId) {
        Log.i(TAG, "profile sign in: " + provider + " / " + userId);
    }

    public static void onProfileSignOff() {
        Log.i(TAG, "profile sign off");
    }
}
