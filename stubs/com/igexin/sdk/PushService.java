// Stand-in for the Getui push SDK (com.igexin.sdk.PushService): the app's push service class that
// PushManager.initialize records. There is no push connection here, so it is not bindable.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
