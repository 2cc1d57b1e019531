/*
 * Keeps an ordered list of live activities from lifecycle callbacks, with the most recently
 * created or resumed one last so that currentActivity can return it. The single instance must be
 * registered with the Application before the list fills. Activities leave the list only when
 * destroyed, so a paused or stopped one stays below those resumed after it.
 */
package com.xp.core.common.tools.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开着的 Activity。在 Application 中注册：
 * registerActivityLifecycleCallbacks(ActivitiesManager.getInstance())。
 * 创建时入栈，回到前台时移到栈顶，销毁时出栈；currentActivity 为栈顶。
 */
public class ActivitiesManager implements Application.ActivityLifecycleCallbacks {

    private static ActivitiesManager instance;
    private final List<Activity> activities = new ArrayList<>();

    private ActivitiesManager() {
    }

    /**
     * Synchronized so that two threads calling it at the same time cannot create two managers.
     */
    public static synchronized ActivitiesManager getInstance() {
        if (instance == null) {
            instance = new ActivitiesManager();
        }
        return instance;
    }

    /**
     * 入栈（已在栈中则移到栈顶）
     */
    public void pushActivity(Activity activity) {
        // Removing first keeps each activity in the list at most once; for example, resuming A
        // when the list is [A, B] gives [B, A].
        activities.remove(activity);
        activities.add(activity);
    }

    public void popActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 当前（最后到前台的）Activity，没有时为 null
     */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        pushActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        pushActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        popActivity(activity);
    }
}
