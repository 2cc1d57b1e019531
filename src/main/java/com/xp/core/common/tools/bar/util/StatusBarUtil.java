/*
 * Makes an activity's content draw under the status bar and paints the bar black with a chosen
 * alpha. setTranslucent and the fragment variant both delegate to setTranslucentForImageView. That
 * method sets the window flags and colour, then may push one given view down by the status bar
 * height through its top margin, at most once per view.
 */
package com.xp.core.common.tools.bar.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：内容铺到状态栏下面，状态栏为带 alpha 的黑色（0 为全透明）。
 * needOffsetView 不为 null 时给它加上状态栏高度的上边距，让它避开状态栏。
 */
public class StatusBarUtil {

    /**
     * Used as a View tag key to mark a view whose margin has already been increased.
     */
    private static final int TAG_OFFSET = -123;

    private StatusBarUtil() {
    }

    /**
     * 半透明状态栏
     *
     * @param statusBarAlpha 0 - 255
     */
    public static void setTranslucent(Activity activity, int statusBarAlpha) {
        setTranslucentForImageView(activity, statusBarAlpha, null);
    }

    /**
     * 头部是图片的界面
     */
    public static void setTranslucentForImageView(Activity activity, int statusBarAlpha, View needOffsetView) {
        Window window = activity.getWindow();
        // The translucent flag is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set so that
        // setStatusBarColor below takes effect. The layout flags are OR-ed into the existing
        // visibility, so flags set earlier are kept.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // An alpha of 0 gives a fully transparent bar, 255 an opaque black one, and 128 a
        // half-dark one.
        window.setStatusBarColor(Color.argb(statusBarAlpha, 0, 0, 0));
        addOffset(activity, needOffsetView);
    }

    /**
     * Fragment 中头部是图片的界面
     */
    public static void setTranslucentForImageViewInFragment(Activity activity, int statusBarAlpha, View needOffsetView) {
        setTranslucentForImageView(activity, statusBarAlpha, needOffsetView);
    }

    /**
     * 只加一次
     */
    private static void addOffset(Activity activity, View needOffsetView) {
        // The tag makes a second call with the same view a no-op, so the top margin does not grow
        // by one status bar height each time.
        if (needOffsetView == null || needOffsetView.getTag(TAG_OFFSET) != null) return;
        ViewGroup.LayoutParams params = needOffsetView.getLayoutParams();
        // A view whose layout params are not MarginLayoutParams gets no offset and no tag.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
            marginParams.topMargin += getStatusBarHeight(activity);
            needOffsetView.setLayoutParams(marginParams);
            needOffsetView.setTag(TAG_OFFSET, true);
        }
    }

    private static int getStatusBarHeight(Activity activity) {
        // Looks up the platform "status_bar_height" dimen by name. If it is not found, 0 is
        // returned: the margin stays the same, but the view is still tagged.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
