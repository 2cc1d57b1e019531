// Stand-in for the ShareInstall SDK (com.sh.sdk.shareinstall.ShareInstall): install attribution.
// There is no share link / attribution service here: the app was installed without one, so the
// install parameters are an empty JSON object, and registrations are written to the log.
package com.sh.sdk.shareinstall;

import android.util.Log;

import com.sh.sdk.shareinstall.listener.AppGetInstallListener;

import org.json.JSONObject;

public class ShareInstall {

    private static final ShareInstall INSTANCE = new ShareInstall();

    private ShareInstall() {
    }

    public static ShareInstall getInstance() {
        return INSTANCE;
    }

    /**
     * Answers with the parameters of the link the app was installed from (none here: "{}")
     */
    public void getInstallParams(AppGetInstallListener listener) {
        listener.onGetInstallFinish(new JSONObject().toString());
    }

    /**
     * Reports that the installed app registered a new user
     */
    public void reportRegister() {
        Log.i("ShareInstall", "register reported");
    }
}
