/*
 * Rescales one activity's display metrics so that the given design width in dp spans the screen's
 * shorter side.
 */
package com.xp.core.common.tools.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕适配：按设计稿宽度调整 density，使设计稿上的 dp 在各种屏幕上占同样比例的宽度
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * 竖屏滑动的界面按宽度适配
     *
     * @param designWidthInDp 设计稿宽度(dp)，如 360
     */
    public static void adaptScreen4VerticalSlide(Activity activity, int designWidthInDp) {
        Resources appResources = activity.getApplication().getResources();
        DisplayMetrics appMetrics = appResources.getDisplayMetrics();
        DisplayMetrics activityMetrics = activity.getResources().getDisplayMetrics();
        // Taking the shorter side gives the same result in landscape as in portrait.
        int widthPixels = Math.min(appMetrics.widthPixels, appMetrics.heightPixels);
        // For example, a 1080 px short side with a 360 dp design gives density 3.0 and densityDpi
        // 480.
        float density = (float) widthPixels / designWidthInDp;
        // 字体缩放保持用户设置的比例
        float scaledDensity = density * (appMetrics.scaledDensity / appMetrics.density);
        // Only the activity's metrics are written; the application metrics supply the source
        // values and stay unchanged.
        activityMetrics.density = density;
        activityMetrics.scaledDensity = scaledDensity;
        activityMetrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
