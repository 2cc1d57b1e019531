/*
 * Turns keep-screen-on for an activity's window on or off by setting or clearing
 * FLAG_KEEP_SCREEN_ON.
 */
package com.xp.dszb.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 屏幕常亮
 */
public class LongLightUtils {

    /**
     * @param keep true 保持屏幕常亮，false 恢复系统的自动熄屏
     */
    public static void keepScreenLongLight(Activity activity, boolean keep) {
        if (keep) {
            // The flag applies only while this window is visible, so the screen may turn off again
            // once the activity leaves the foreground.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
