/*
 * Switches the fragment shown in one container by hiding and showing fragments that are already
 * added, and adds each new fragment only once. currentFragment remembers the last target, so
 * showFragment can hide it without the caller passing it in.
 */
package com.xp.core.common.tools.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * 在一个容器里切换 Fragment：加过的 Fragment 只隐藏/显示，不重建
 */
public class FgmSwitchUtil {

    private final FragmentManager fragmentManager;
    private final int containerId;
    private Fragment currentFragment;

    public FgmSwitchUtil(FragmentActivity activity, int containerId) {
        this.fragmentManager = activity.getSupportFragmentManager();
        this.containerId = containerId;
    }

    /**
     * 显示 fragment，隐藏当前显示的
     */
    public void showFragment(Fragment fragment) {
        switchContent(currentFragment, fragment);
    }

    /**
     * 从 from 切换到 to：to 没加过就加入，from 隐藏
     */
    public void switchContent(Fragment from, Fragment to) {
        // Returns early for a null target, or when the target is the source and is already added
        // and visible.
        if (to == null || from == to && to.isAdded() && !to.isHidden()) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (from != null && from.isAdded()) {
            transaction.hide(from);
        }
        // Also hides the fragment shown last when the caller passes a different from.
        if (currentFragment != null && currentFragment != from && currentFragment != to && currentFragment.isAdded()) {
            transaction.hide(currentFragment);
        }
        if (to.isAdded()) {
            transaction.show(to);
        } else {
            transaction.add(containerId, to);
        }
        // Allows the commit even after the activity has saved its state, at the cost of losing the
        // change if that state is restored.
        transaction.commitAllowingStateLoss();
        currentFragment = to;
    }
}
