// Stand-in for the Getui push SDK (com.igexin.sdk.PushManager). There is no push server
// connection: initialize / registerPushIntentService record the app's service classes; once both
// are known the registered GTIntentService is created and, a few seconds after the start, given
// this install's client id (made once and kept in SharedPreferences). A test or the stand-in server hands it messages through
// deliverTransmitMessage; receipts sent back through sendFeedbackMessage are written to the log.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

public class PushManager {

    private static final String TAG = "PushManager";
    private static final PushManager INSTANCE = new PushManager();
    /** How long after the start the push service answers with the client id */
    private static final long CONNECT_DELAY_MS = 5000;

    private Context context;
    private Class<? extends PushService> pushServiceClass;
    private Class<? extends GTIntentService> intentServiceClass;
    private GTIntentService intentService;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<? extends PushService> userServiceClass) {
        this.context = context.getApplicationContext();
        this.pushServiceClass = userServiceClass;
        start();
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> userIntentServiceClass) {
        this.context = context.getApplicationContext();
        this.intentServiceClass = userIntentServiceClass;
        start();
    }

    /** Creates the registered intent service and tells it the pid, client id and online state */
    private void start() {
        if (pushServiceClass == null || intentServiceClass == null) {
            return;
        }
        try {
            intentService = intentServiceClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot create " + intentServiceClass.getName(), e);
        }
        intentService.attach(context);
        final GTIntentService service = intentService;
        // The push service connects after the app has started, as Getui's does over the network:
        // its answer comes on the main thread some seconds later, once the first screens are up.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                service.onReceiveServicePid(context, Process.myPid());
                service.onReceiveClientId(context, getClientid(context));
                service.onReceiveOnlineState(context, true);
            }
        }, CONNECT_DELAY_MS);
    }

    /**
     * This install's client id
     */
    public String getClientid(Context context) {
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences("getui_standin", Context.MODE_PRIVATE);
        String clientId = preferences.getString("clientId", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("clientId", clientId).apply();
        }
        return clientId;
    }

    /**
     * Receipt of a message (actionId 90001-90999 are the app's own receipt codes)
     */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        Log.i(TAG, "feedback task=" + taskId + " message=" + messageId + " action=" + actionId);
        return taskId != null && messageId != null;
    }

    /**
     * Hands a transmission message to the registered intent service, as the push server would.
     *
     * @return false when push is not started (no intent service registered / initialized yet)
     */
    public boolean deliverTransmitMessage(String taskId, String messageId, byte[] payload) {
        if (intentService == null) {
            return false;
        }
        GTTransmitMessage message = new GTTransmitMessage(getAppId(), taskId, messageId, payload,
                context.getPackageName(), getClientid(context));
        intentService.onReceiveMessageData(context, message);
        return true;
    }

    /** The Getui app id of the manifest meta-data PUSH_APPID, "" when absent */
    private String getAppId() {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("PUSH_APPID") != null) {
                return String.valueOf(info.metaData.get("PUSH_APPID"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "no package info", e);
        }
        return "";
    }
}
