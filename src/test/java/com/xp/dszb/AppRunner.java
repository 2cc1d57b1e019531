package com.xp.dszb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.xp.api.util.SharedAccount;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.dszb.bean.UserData;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.listener.LoadingErrorResultListener;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import server.ShopServer;
import server.Store;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: starts the stand-in server, starts screens as the app does and follows them. */
public final class AppRunner {

    private AppRunner() {
    }

    public static ShopServer server() {
        return ShopServer.startOnce();
    }

    public static Store store() {
        return server().store;
    }

    /** The number of rows of the server's table that pass the test. */
    public static int count(String table, Predicate<JsonObject> test) {
        synchronized (store()) {
            return store().where(table, test).size();
        }
    }

    /** Starts the activity that the intent names, through its whole create/start/resume. */
    public static Activity launch(Intent intent) {
        try {
            // Animations end at once: the live-room bubbles would otherwise animate without end.
            android.animation.ValueAnimator.setDurationScale(0f);
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Signs in through the app's own login request and keeps the session as the login screens do
     * (UserData and SharedAccount), as for a user who signed in before.
     */
    public static void login(String mobile, String password) {
        String userInfo = signIn(mobile, password).toString();
        UserData.getInstance().save(GsonUtil.gsonToBean(userInfo, UserData.class));
        SharedAccount.getInstance(app()).saveSessionId(UserData.getInstance().getSessionId());
        SharedAccount.getInstance(app()).saveUserInfo(userInfo);
    }

    /** Sends the app's own login request and returns the answer's data, keeping nothing (as another phone would). */
    public static JSONObject signIn(String mobile, String password) {
        final JSONObject[] data = {null};
        HttpCenter.getInstance(app()).getUserHttpTool().httpLogin(mobile, password, "Mobile", "", "",
                new LoadingErrorResultListener(app()) {
                    @Override
                    public void normal(int id, JSONObject obj, Object[] extra) {
                        data[0] = obj.optJSONObject("data");
                    }
                });
        waitFor(() -> data[0] != null);
        return data[0];
    }

    /** The app's launcher, as the manifest declares it. */
    public static Activity launchApp() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return launch(intent);
    }

    /** Starts the activity that {@code from} asked for last; fails when it asked for none. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        return launch(next);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending requests finish: waits a little while running the main looper. */
    public static void settle() {
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Turns ButterKnife's click switch back on, clicks, then runs the main looper. */
    public static void click(View v) {
        assertNotNull(v);
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        v.performClick();
        idle();
    }

    /** Clicks the view of the dialog that shows exactly the text. */
    public static void click(Dialog d, String text) {
        View v = find(d.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        click(v);
    }

    public static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    public static String text(View v, int id) {
        return text(v.findViewById(id));
    }

    public static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The first TextView under v that shows exactly the text, or null. */
    public static TextView find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The list row (of those laid out, not those animating out) that shows exactly the text, or null. */
    public static View row(RecyclerView list, String text) {
        RecyclerView.LayoutManager rows = list.getLayoutManager();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (find(rows.getChildAt(i), text) != null) return rows.getChildAt(i);
        }
        return null;
    }

    /** The list row at the position, once the list is laid out 480x4000 and scrolled to it. */
    public static View row(View list, int position) {
        RecyclerView rv = (RecyclerView) list;
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    /** The latest showing dialog that holds the view (0: any). */
    public static Dialog dialogWith(int id) {
        idle();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && (id == 0 || d.findViewById(id) != null)) return d;
        }
        throw new AssertionError("no dialog");
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int w = decor.getWidth() > 0 ? decor.getWidth() : 480;
        int h = decor.getHeight() > 0 ? decor.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
