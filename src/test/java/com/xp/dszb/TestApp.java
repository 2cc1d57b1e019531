package com.xp.dszb;

import android.os.Looper;

import com.xp.core.common.http.okhttp.OkHttpUtil;
import com.xp.dszb.bean.UserData;
import com.xp.dszb.http.HttpTool;
import com.xp.dszb.http.WebSocketUtil;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import okhttp3.OkHttpClient;
import server.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's Application for tests; it starts the stand-in shop server once per JVM. Robolectric
 * makes a new Application for every test in one JVM, so what a new process would start without is
 * reset first (the event bus that still holds the screens of earlier tests, ButterKnife's click
 * switch whose re-enabling post died with the last test's looper, the search screens' fragments,
 * the websocket with its session and heartbeat, the in-memory session, the HTTP helper's context); then the app's own start runs. After each
 * test the answers still on their way are let in, so none lands in the next test.
 */
public class TestApp extends MyApplication implements TestLifecycleApplication {

    @Override
    public void onCreate() {
        try {
            set(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
            set(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
            set(com.xp.dszb.ui.homepage.fgm.SearchDefaultFgm.class, "mSearchDefaultFgm", null);
            set(com.xp.dszb.ui.homepage.fgm.SearchDetailFgm.class, "mSearchDetailFgm", null);
            set(com.xp.dszb.ui.homepage.fgm.SearchCommodityFgm.class, "mSearchDetailFgm", null);
            WebSocketUtil.closeWebSocket();
            set(WebSocketUtil.class, "isXINTIAO", false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        UserData.getInstance().clear();
        HttpTool.getInstance(this);
        ShopServer.startOnce();
        super.onCreate();
    }

    private static void set(Class<?> cls, String name, Object value) throws ReflectiveOperationException {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        try {
            Field field = OkHttpUtil.class.getDeclaredField("client");
            field.setAccessible(true);
            OkHttpClient client = (OkHttpClient) field.get(OkHttpUtil.getInstance());
            long end = System.currentTimeMillis() + 5000;
            while (client.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            Thread.sleep(50);
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (RuntimeException closedScreen) {
                // An answer for a screen the test already closed: it belongs to no test.
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
