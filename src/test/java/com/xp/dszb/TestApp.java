package com.xp.dszb;

import com.xp.dszb.bean.UserData;
import com.xp.dszb.http.HttpTool;

/**
 * The app's Application for tests: Robolectric makes a new Application for every test in one JVM,
 * so what a new process would start without is reset first (the event bus that still holds the
 * screens of earlier tests, the in-memory session, the HTTP helper's context); then the app's own
 * start runs.
 */
public class TestApp extends MyApplication {

    @Override
    public void onCreate() {
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        UserData.getInstance().clear();
        HttpTool.getInstance(this);
        super.onCreate();
    }
}
