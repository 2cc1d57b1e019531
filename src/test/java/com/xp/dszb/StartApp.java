package com.xp.dszb;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the stand-in server, signs a user in, starts the app
 * through its manifest's launcher, follows it into MainAct, taps each tab, prints each screen it reaches and writes a
 * screenshot of each to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in shop server: " + AppRunner.server().address());
        // A user who signed in before, so the tabs that need a session show theirs too.
        AppRunner.login("13800000001", "123456");
        Activity ad = AppRunner.launchApp();
        AppRunner.settle();
        show(ad, "1-launcher");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Activity guide = AppRunner.follow(ad);
        show(guide, "2-guide");
        guide.findViewById(R.id.tv_jump_over).performClick();
        Activity main = AppRunner.follow(guide);
        ViewGroup tabs = main.findViewById(R.id.ll_guide_layout);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            AppRunner.settle();
            show(main, "3-main-tab" + i);
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        System.out.println("reached " + activity.getClass().getSimpleName() + " -> "
                + AppRunner.screenshot(activity, name).getPath());
    }
}
