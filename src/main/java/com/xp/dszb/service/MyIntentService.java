/*
 * Receives callbacks from the push SDK. Transparent messages are acknowledged to the SDK, and
 * their JSON payload is dispatched by its type field. Type 0 raises a system notification whose
 * tap is routed to NotificationClickReceiver, while types 3, 4 and 6 are posted on the default
 * EventBus for whichever subscriber is registered. The client id issued by the SDK is saved to
 * shared preferences and also posted on EventBus; the remaining callbacks are empty.
 */
package com.xp.dszb.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.xp.api.util.SharedAccount;
import com.xp.core.common.tools.base.SharedPreferencesTool;
import com.xp.dszb.R;
import com.xp.dszb.config.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyIntentService extends GTIntentService {

    public MyIntentService() {

    }

    @Override
    public void onReceiveServicePid(Context context, int i) {

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {

        msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        // Only the task id, message id and payload are kept; the other getter results are
        // discarded.
        byte[] payload = msg.getPayload();
        msg.getPkgName();
        msg.getClientId();

        System.out.println("收到推送信息：" + msg);

        // Without a session id the message is dropped before the feedback call, so no receipt is
        // reported for it either.
        if (SharedAccount.getInstance(context).getSessionId() == null
                || SharedAccount.getInstance(context).getSessionId() == null) {
            return;
        }
        // 第三方回执调用接口
        PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);

        if (payload == null) {
            Log.e("GTIntentService", "receiver payload = null");
        } else {
            // Decoded with the platform default charset.
            String data = new String(payload);
            try {
                JSONObject jsonObject = new JSONObject(data);
                String title = jsonObject.optString("title");
                String content = jsonObject.optString("content");
                // optInt yields 0 when type is absent or not numeric, so a payload without a type
                // still shows a notification; optString likewise yields an empty string for
                // missing keys.
                int type = jsonObject.optInt("type");
                String targetUrl = jsonObject.optString("targetUrl");
                // Any type other than 0, 3, 4 or 6 is ignored silently.
                if (type == 0) {
                    showNotification(context, title, content, type, targetUrl);
                } else if (type == 3) {
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.SEND_LIVE_ORDER, title, content, targetUrl));//立即购买
                } else if (type == 4) {
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.PUSH_DIALOG_COUPON, targetUrl, content));
                } else if (type == 6) {
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.PUSH_DIALOG_LIVE_COUPON, targetUrl, content));
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged; nothing is shown or posted.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        System.out.println("clientid:" + clientid);
        // Both the preferences file and the key are named gettuiIP; reading the id back needs that
        // same pair.
        SharedPreferencesTool sharedPreferencesTool = new SharedPreferencesTool(getApplicationContext(), "gettuiIP");
        sharedPreferencesTool.setParam("gettuiIP", clientid);
        EventBus.getDefault().post(new MessageEvent(MessageEvent.PUSH, clientid));
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    /**
     * Returns the channel id to pass to NotificationCompat.Builder, or null below Android 8.0,
     * where channels do not exist and the builder ignores the id.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static String createNotificationChannel(Context context) {
        String channelId = null;
        // 8.0 以上需要特殊处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = "channelId";
            CharSequence channelName = "channelName";
            String channelDescription = "channelDescription";
            int channelImportance = NotificationManager.IMPORTANCE_DEFAULT;
            // Creating a channel whose id already exists leaves the existing one unchanged, so
            // edits to name, importance or vibration here do not reach devices that already
            // created it.
            NotificationChannel channel = new NotificationChannel(channelId, channelName, channelImportance);
            channel.setDescription(channelDescription);
//  震动
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
//  锁屏显示通知
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
        return channelId;
    }

    private void showNotification(Context context, String title, String content, int type, String targetUrl) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The extras set here are what NotificationClickReceiver reads; it uses targetUrl as the
        // room id.
        Intent intent = new Intent(context, NotificationClickReceiver.class);
        Bundle bundle = new Bundle();
        bundle.putString("targetUrl", targetUrl);
        bundle.putInt("type", type);
        bundle.putString("content", content);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        int alarmCount = 0;
        // 利用PendingIntent来包装我们的intent对象,当用户点击了通知条时,系统会执行这个Intent
        PendingIntent resultPendingIntent = PendingIntent.getBroadcast(context, alarmCount++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, createNotificationChannel(context))
                .setSmallIcon(R.drawable.push)
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setVibrate(new long[]{0, 500, 1000, 1500})
                .setLights(0xFF0000, 3000, 3000)
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true);
        Notification notify = mBuilder.build();
        // The fixed id 1 means each new notification replaces the one still showing instead of
        // stacking.
        manager.notify(1, notify);
    }

}
