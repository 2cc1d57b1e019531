/*
 * Handles a tap on a push notification by opening LiveBroadcastAct and passing the notification's
 * targetUrl extra on as the roomId.
 */
package com.xp.dszb.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.xp.dszb.ui.homepage.act.LiveBroadcastAct;

/**
 * description: 点击通知
 */
public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String roomId = intent.getExtras().getString("targetUrl");
        Intent intent2 = new Intent(context, LiveBroadcastAct.class);
        Bundle bundle = new Bundle();
        bundle.putString("roomId", roomId);
        intent2.putExtras(bundle);
        // A broadcast receiver's context is not an activity, so the launch must start or join a
        // task; without this flag startActivity fails from here.
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent2);
    }
}
