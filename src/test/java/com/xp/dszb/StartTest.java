/*
 * Tests app start-up and the main screen in Robolectric. It runs the launcher path on a first and
 * a second start, tab switching and the back key, and the update dialog. It also checks the cart
 * badge, which is set after an EventBus login message. Each test drives real activities and checks
 * their views, the intents they start, or rows in the server store.
 */
package com.xp.dszb;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.ui.login.act.AdvertisingAct;
import com.xp.dszb.ui.login.act.GuidePagesAct;
import com.xp.dszb.ui.main.act.MainAct;

import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import server.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launcher -> guide on the first run -> MainAct with its five tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunGoesThroughTheGuideSecondRunStraightToMain() {
        Activity ad = AppRunner.launchApp();
        assertTrue(ad instanceof AdvertisingAct);
        // Idling the looper for four seconds lets the ad screen's delayed step run; it finishes
        // and starts the guide.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(ad.isFinishing());
        Activity guide = AppRunner.follow(ad);
        assertTrue(guide instanceof GuidePagesAct);
        guide.findViewById(R.id.tv_jump_over).performClick();
        assertTrue(AppRunner.follow(guide) instanceof MainAct);

        // a returning user's start binds the push client id that the push service hands over after the start
        AppRunner.login("13800000002", "123456");
        Activity again = AppRunner.launchApp();
        again.findViewById(R.id.tv_over).performClick();
        assertTrue(AppRunner.follow(again) instanceof MainAct);
        // The push client id reaches the server only after the start, so the wait ends once users
        // row 2 stores the same clientId as PushManager.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppRunner.waitFor(() -> PushManager.getInstance().getClientid(AppRunner.app())
                .equals(Json.str(AppRunner.store().find("users", 2), "clientId")));
    }

    @Test
    public void tabsSwitchAndBackReturnsToHomeThenLeaves() {
        Activity main = AppRunner.launch(new Intent(AppRunner.app(), MainAct.class));
        ViewPager pager = main.findViewById(R.id.viewPager);
        ViewGroup tabs = main.findViewById(R.id.ll_guide_layout);
        assertEquals(5, tabs.getChildCount());
        // Tabs are clicked from last to first, and each click must move the pager to the same
        // index.
        for (int i = 4; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            AppRunner.idle();
            assertEquals(i, pager.getCurrentItem());
        }
        // GOTO_MAIN with an index past the last tab is ignored.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.GOTO_MAIN, 5));
        AppRunner.idle();
        assertEquals(0, pager.getCurrentItem());

        tabs.getChildAt(3).performClick();
        main.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        // The first back from tab 3 returns to tab 0; reading the next started activity here
        // clears any queued start before the checks below.
        shadowOf(main).getNextStartedActivity();
        main.onBackPressed();
        assertNull(shadowOf(main).getNextStartedActivity());
        // The second back starts nothing; the third starts a home-category intent with no
        // component, which leaves the app.
        main.onBackPressed();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(home.getComponent() != null);
    }

    @Test
    public void mainOffersANewerVersionAndBadgesTheCartAfterLogin() {
        AppRunner.login("13800000001", "123456");
        JsonObject version = AppRunner.store().config("version");
        String latest = version.get("newVersion").getAsString();
        // A newer version in the store config makes MainAct show the update dialog; the finally
        // block restores the old value even if an assert fails, so it does not stay in the store
        // for later tests.
        version.addProperty("newVersion", "1.1.0");
        Activity main;
        try {
            main = AppRunner.launch(new Intent(AppRunner.app(), MainAct.class));
            AppRunner.waitFor(() -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                    .anyMatch(d -> d.isShowing() && d.findViewById(R.id.tv_title) != null));
            android.app.Dialog update = AppRunner.dialogWith(R.id.tv_title);
            assertEquals("发现新版本V1.1.0", AppRunner.text(update.getWindow().getDecorView(), R.id.tv_title));
            AppRunner.click(update, "以后再说");
            assertFalse(update.isShowing());
        } finally {
            version.addProperty("newVersion", latest);
        }
        ViewGroup tabs = main.findViewById(R.id.ll_guide_layout);
        EventBus.getDefault().post(new MessageEvent(MessageEvent.LOGIN_SUCCESS));
        // The expected badge is the sum of num over account 1's cart rows, e.g. rows with 2 and 3
        // give "5", shown on tab 2 after LOGIN_SUCCESS.
        String inCart = String.valueOf(AppRunner.store().table("carts").stream()
                .filter(c -> c.get("accountId").getAsLong() == 1).mapToInt(c -> c.get("num").getAsInt()).sum());
        AppRunner.waitFor(() -> inCart.equals(AppRunner.text(tabs.getChildAt(2), R.id.tv_guide_unread_num)));
    }
}
