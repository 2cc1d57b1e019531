/*
 * Watches connectivity changes and publishes them on EventBus, and lets a screen swap its content
 * for a "no network" view. The broadcast receiver and the last known state are static and
 * registered on the application context once, however many instances are created. Each instance
 * holds its own no-network view and the view it replaced. Callers set the no-network view first,
 * then call showView and dismissView as events arrive.
 */
package com.xp.dszb.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import com.xp.dszb.config.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络状态监听：网络变化时发出 MessageEvent.NETWORK_STATE，参数 1 = WiFi，0 = 移动网络，-1 = 无网络。
 * 监听在应用级只注册一次；每个界面用 showView / dismissView 在无网络时用“无网络视图”替换自己的视图。
 */
public class MonitorNetworkUtils {

    private static final int NET_WIFI = 1;
    private static final int NET_MOBILE = 0;
    private static final int NET_NONE = -1;

    /**
     * Static, so a non-null value means registration has already happened for the whole process.
     */
    private static BroadcastReceiver receiver;
    /**
     * Last state sent, used to drop broadcasts that report no change.
     */
    private static int lastState;

    private View notNetView;
    /** 被替换掉的视图 */
    private View replacedView;

    public MonitorNetworkUtils(Context context) {
        // The application context is used so the receiver does not hold on to the activity that
        // created this instance.
        register(context.getApplicationContext());
    }

    private static synchronized void register(final Context appContext) {
        // Later constructions return here, so there is only ever one receiver.
        if (receiver != null) return;
        // Seeded with the current state so the broadcast that arrives right after registration
        // does not post an event.
        lastState = getNetState(appContext);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The state is read from ConnectivityManager again instead of being taken from the
                // intent.
                int state = getNetState(appContext);
                // 只在状态变了时通知（注册时系统会立刻补发一次当前状态）
                if (state != lastState) {
                    lastState = state;
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.NETWORK_STATE, state));
                }
            }
        };
        appContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * @return 1 WiFi，0 移动网络，-1 无网络
     */
    private static int getNetState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        // Any connected network that is not WiFi, including mobile data, counts as 0.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_WIFI : NET_MOBILE;
    }

    public void setNotNetView(View notNetView) {
        this.notNetView = notNetView;
    }

    /**
     * 在 replaceView 的位置显示无网络视图，replaceView 隐藏
     */
    public void showView(View replaceView) {
        // A no-network view that already has a parent is showing, so a second call does not add it
        // twice.
        if (notNetView == null || replaceView == null || notNetView.getParent() != null) return;
        if (!(replaceView.getParent() instanceof ViewGroup)) return;
        ViewGroup parent = (ViewGroup) replaceView.getParent();
        // Inserted at the index of the replaced view with its layout params, so it takes the same
        // place in the layout.
        parent.addView(notNetView, parent.indexOfChild(replaceView), replaceView.getLayoutParams());
        replaceView.setVisibility(View.GONE);
        replacedView = replaceView;
    }

    /**
     * 去掉无网络视图，恢复被替换的视图
     */
    public void dismissView() {
        // Safe to call when nothing is showing; each step checks its own state.
        if (notNetView != null && notNetView.getParent() instanceof ViewGroup) {
            ((ViewGroup) notNetView.getParent()).removeView(notNetView);
        }
        if (replacedView != null) {
            replacedView.setVisibility(View.VISIBLE);
            replacedView = null;
        }
    }
}
