/*
 * Drives the live room as viewer 71, logged in before each test by writing the user and SESSION
 * into UserData and SharedAccount. enter opens LiveBroadcastAct through actionStart and declines
 * the overlay prompt when it shows; the tests then tap the room's views and check the server's
 * store tables and the room's MLVBLiveRoom state. push hands JSON to PushManager as a transmit
 * message. server.push with a probe tells whether the server has a socket to reach SESSION. The
 * helpers layout, cell, texts, dialogText and clickText make views in dialogs findable and
 * tappable without a real screen.
 */
package com.xp.dszb;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoom;
import com.xp.api.util.SharedAccount;
import com.xp.core.common.http.okhttp.OkHttpUtil;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.dszb.bean.UserData;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.http.WebSocketUtil;
import com.xp.dszb.ui.homepage.act.LiveBroadcastAct;
import com.xp.dszb.ui.homepage.act.SuggestionsAct;
import com.xp.dszb.ui.homepage.util.XPLiveBroadcastActUtil;
import com.xp.dszb.ui.main.act.MainAct;
import com.xp.dszb.ui.mine.act.OrderInfoAct;
import com.yhao.floatwindow.FloatWindow;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import server.Json;
import server.LiveRoomApi;
import server.ShopServer;

import static com.xp.dszb.AppRunner.click;
import static com.xp.dszb.AppRunner.count;
import static com.xp.dszb.AppRunner.store;
import static com.xp.dszb.AppRunner.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live room and its dialogs, the websocket and push messages (viewer 71 of seed-live.json). */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {
    /**
     * Session of viewer 71, used both in the saved login and to address server pushes to this
     * viewer.
     */
    static final String SESSION = "live-71";
    static ShopServer server;

    @BeforeClass
    public static void start() {
        // One server for the whole class, taken from AppRunner.
        server = AppRunner.server();
    }

    @Before
    public void logIn() {
        // as the login code does: the user's data and session in UserData and SharedAccount
        String info = "{\"id\":\"71\",\"sessionId\":\"" + SESSION + "\",\"nick\":\"看播的小林\",\"mobile\":\"13800000071\"}";
        // Fills UserData, then saves the session and user info where the app reads them on its
        // next start.
        UserData.getInstance().save(GsonUtil.gsonToBean(info, UserData.class));
        SharedAccount.getInstance(AppRunner.app()).saveSessionId(SESSION);
        SharedAccount.getInstance(AppRunner.app()).saveUserInfo(info);
    }

    @Test
    public void roomEnterChatLikeFollowLeave() throws Exception {
        Activity main = AppRunner.launch(new Intent(AppRunner.app(), MainAct.class));
        LiveBroadcastAct room = enter(main, "1");
        TextView title = room.findViewById(R.id.tv_title);
        assertEquals("瑞丽源头好货直播", title.getText().toString());
        // Entering the room adds one viewer row for account 71.
        assertEquals(1, count("roomViewers", r -> Json.lng(r, "accountId") == 71 && Json.lng(r, "roomId") == 1));
        // The player URL is built from the server's address and the room's stream.
        assertEquals("http://" + server.address() + "/live/10001.flv", MLVBLiveRoom.sharedInstance(room).getPlayer().getPlayUrl());
        ListView chat = room.findViewById(R.id.im_msg_listview);
        // Chat history already in the room is shown on entry.
        assertTrue(chatHas(chat, "56圈口，有证书"));

        // chat: the keyboard's Send sends, another viewer's message arrives
        click(room.findViewById(R.id.tv_msg_send));
        // Tapping send opens the input dialog; its EditText is reused for both sends below.
        Dialog input = ShadowDialog.getLatestDialog();
        EditText et = input.findViewById(R.id.et_input_message);
        et.setText("有小一点的圈口吗");
        // The keyboard's Send action sends the text.
        et.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppRunner.idle();
        assertTrue(chatHas(chat, "有小一点的圈口吗"));
        // a phone number is refused on the keyboard's Send as on the button
        click(room.findViewById(R.id.tv_msg_send));
        et.setText("13912345678");
        et.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppRunner.idle();
        // A phone number is refused with a toast and never reaches the chat.
        assertEquals("直播间不允许发送手机号码", toast());
        assertFalse(chatHas(chat, "13912345678"));
        input.dismiss();
        // Delivers a message as if another viewer had sent it.
        MLVBLiveRoom.sharedInstance(room).deliverRoomTextMsg("2", "玉石小王", "", "1", "我也想要");
        AppRunner.idle();
        assertTrue(chatHas(chat, "我也想要"));

        // a window on top pauses the video; back in front (without a stop) it plays again
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(room);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(MLVBLiveRoom.sharedInstance(room).getPlayer().isPlaying());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(room);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(MLVBLiveRoom.sharedInstance(room).getPlayer().isPlaying());

        // Like count on the server before the tap.
        long zans = Json.lng(store().find("rooms", 1), "zanNumber");
        click(room.findViewById(R.id.img_like));
        // The server count goes up by one, then the room's label shows the new count.
        AppRunner.waitFor(() -> Json.lng(store().find("rooms", 1), "zanNumber") == zans + 1);
        AppRunner.waitFor(() -> ((TextView) room.findViewById(R.id.tv_zan_number)).getText().toString().equals(String.valueOf(zans + 1)));

        click(room.findViewById(R.id.img_collection));
        // The first tap follows the room, and the chat shows the follow notice.
        AppRunner.waitFor(() -> count("follows", f -> Json.lng(f, "accountId") == 71 && Json.lng(f, "roomId") == 1) == 1);
        AppRunner.waitFor(() -> chatHas(chat, " 关注了该直播间"));
        click(room.findViewById(R.id.img_collection));
        // The second tap unfollows, leaving viewer 71 with no follows at all.
        AppRunner.waitFor(() -> count("follows", f -> Json.lng(f, "accountId") == 71) == 0);

        // leave to the mini window, which plays the room and opens it again on a tap
        click(room.findViewById(R.id.iv_finish_right));
        // The close button finishes the room, removes the viewer row and leaves a floating window.
        AppRunner.waitFor(room::isFinishing);
        assertEquals(0, count("roomViewers", r -> Json.lng(r, "accountId") == 71 && Json.lng(r, "roomId") == 1));
        assertNotNull(FloatWindow.get());
        // room 2 opened from a notification and left to the mini window too: the window is room 2's
        push("{\"type\":0,\"title\":\"开播啦\",\"content\":\"开播了\",\"targetUrl\":\"2\"}");
        // The type 0 push posts notification 1; sending its content intent opens room 2, as
        // targetUrl says.
        NotificationManager nm = (NotificationManager) AppRunner.app().getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).getNotification(1).contentIntent.send();
        AppRunner.idle();
        // AppRunner.follow starts the screen that main asked for.
        LiveBroadcastAct room2 = (LiveBroadcastAct) AppRunner.follow(main);
        AppRunner.waitFor(() -> "2".equals(MLVBLiveRoom.sharedInstance(room2).getRoomID()));
        click(room2.findViewById(R.id.iv_finish_right));
        AppRunner.waitFor(() -> room2.isFinishing() && count("roomViewers", r -> Json.lng(r, "accountId") == 71) == 0);
        // Tapping the floating window starts the room again, with room 2's id as the extra.
        click(FloatWindow.get().getView());
        AppRunner.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("2", shadowOf(main).getNextStartedActivity().getStringExtra("roomId"));
    }

    @Test
    public void giftsReviewsFanGradeAndReport() {
        Activity main = AppRunner.launch(new Intent(AppRunner.app(), MainAct.class));
        LiveBroadcastAct room = enter(main, "1");
        // The seed gives this viewer an iron value of 40.
        AppRunner.waitFor(() -> ((TextView) room.findViewById(R.id.tv_iron_value)).getText().toString().equals("铁值40"));

        // a gift of the second page: 9 小马车, 40 points of 100
        click(room.findViewById(R.id.img_gift));
        Dialog gifts = ShadowDialog.getLatestDialog();
        RecyclerView pages = gifts.findViewById(R.id.rv_gift);
        // The gift grid has two pages.
        AppRunner.waitFor(() -> pages.getAdapter().getItemCount() == 2);
        layout(pages);
        // A gift on page 0 is selected first; the page 1 tap then picks the gift that is sent.
        click(cell(pages, 0, 0));
        // Scrolling then laying out again creates page 1's view holder, which cell needs.
        pages.scrollToPosition(1);
        layout(pages);
        click(cell(pages, 1, 0));
        click(gifts.findViewById(R.id.tv_reward));
        AppRunner.waitFor(() -> count("giftRecords", g -> Json.lng(g, "accountId") == 71) == 1);
        // The gift sent is gift 9.
        assertEquals(9, Json.lng(store().where("giftRecords", g -> Json.lng(g, "accountId") == 71).get(0), "giftId"));
        // Points drop from 100 to 60, as the gift costs 40.
        assertEquals(60, Json.lng(store().find("users", 71), "integral"));
        AppRunner.waitFor(() -> ((TextView) gifts.findViewById(R.id.tv_gift)).getText().toString().equals("60"));
        gifts.dismiss();

        click(room.findViewById(R.id.img_review));
        Dialog reviews = ShadowDialog.getLatestDialog();
        // The review dialog counts two buyer reviews.
        AppRunner.waitFor(() -> ((TextView) reviews.findViewById(R.id.tv_review_num)).getText().toString().equals("买家评价（2）"));
        reviews.dismiss();

        // sharing is a fan task: 40 + 30 reaches grade 2, which the server pushes as an upgrade
        AppRunner.waitFor(() -> server.push(SESSION, -1, "probe", null) > 0);
        click(room.findViewById(R.id.img_share));
        View share = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The share dialog is laid out so its text views can be found and tapped.
        layout(share);
        assertTrue(clickText(share, "复制链接"));
        // Sharing adds 30 iron: 40 + 30 = 70.
        AppRunner.waitFor(() -> ((TextView) room.findViewById(R.id.tv_iron_value)).getText().toString().equals("铁值70"));
        AppRunner.waitFor(() -> ((TextView) room.findViewById(R.id.tv_grade)).getText().toString().equals("宝迷"));
        AppRunner.settle(); // the grade list follows the iron value
        click(room.findViewById(R.id.ll_fan_rating));
        Dialog fan = ShadowDialog.getLatestDialog();
        // The fan dialog's text starts with the total and goes on after it.
        assertTrue(((TextView) fan.findViewById(R.id.tv_iron_value)).getText().toString().startsWith("总铁值70"));
        click(fan.findViewById(R.id.tv_iron_value));
        Dialog records = ShadowDialog.getLatestDialog();
        // The sharing task is the only iron-value record.
        AppRunner.waitFor(() -> ((RecyclerView) records.findViewById(R.id.rv_iron_value)).getAdapter().getItemCount() == 1);
        records.dismiss();
        fan.dismiss();

        // report the anchor: a type and a description are needed
        click(room.findViewById(R.id.img_suggestions));
        SuggestionsAct report = (SuggestionsAct) AppRunner.follow(room);
        click(report.findViewById(R.id.btn_submit));
        // Submitting with no type chosen is refused with a toast.
        assertEquals("请选择投诉类型", toast());
        RecyclerView kinds = report.findViewById(R.id.noScrollRv);
        layout(kinds);
        // Row 5's box picks complaint type 5; with no description, submitting is refused again.
        click(kinds.getChildAt(5).findViewById(R.id.tv_box));
        click(report.findViewById(R.id.btn_submit));
        assertEquals("请详细描述", toast());
        ((EditText) report.findViewById(R.id.edit_desc)).setText("讲解很专业");
        click(report.findViewById(R.id.btn_submit));
        AppRunner.waitFor(report::isFinishing);
        JsonObject saved = store().where("reports", r -> Json.lng(r, "accountId") == 71).get(0);
        assertEquals(5, Json.lng(saved, "type"));
        // The report targets id 3, the anchor of room 1.
        assertEquals("3", Json.str(saved, "targetId"));
    }

    @Test
    public void offlineRoomIsNotEnteredAndGiftsNeedPoints() throws Exception {
        Activity main = AppRunner.launch(new Intent(AppRunner.app(), MainAct.class));
        AtomicBoolean offline = new AtomicBoolean();
        // Room 3 is offline; the callback sets the flag instead of a room being started.
        LiveBroadcastAct.actionStart(main, "3", () -> offline.set(true));
        AppRunner.waitFor(offline::get);
        assertTrue(dialogText().contains("当前主播不在线"));
        // Only the offline dialog shows; no activity was started.
        assertTrue(shadowOf(main).getNextStartedActivity() == null);

        LiveBroadcastAct room = enter(main, "2");
        click(room.findViewById(R.id.img_gift));
        Dialog gifts = ShadowDialog.getLatestDialog();
        RecyclerView pages = gifts.findViewById(R.id.rv_gift);
        AppRunner.waitFor(() -> pages.getAdapter().getItemCount() == 2);
        layout(pages);
        click(gifts.findViewById(R.id.tv_reward));
        // Rewarding with no gift selected is refused.
        assertEquals("请选中礼物", toast());
        pages.scrollToPosition(1);
        layout(pages);
        // Page 1's second gift (gift 10) costs more than the viewer's points, so it is refused and
        // no record is saved.
        click(cell(pages, 1, 1));
        click(gifts.findViewById(R.id.tv_reward));
        assertEquals("积分不足,请充值！", toast());
        AppRunner.settle();
        assertEquals(0, count("giftRecords", g -> Json.lng(g, "accountId") == 71 && Json.lng(g, "giftId") == 10));

        // leaving with back twice while the network is down closes the room all the same
        Field field = OkHttpUtil.class.getDeclaredField("client");
        field.setAccessible(true);
        OkHttpClient online = (OkHttpClient) field.get(OkHttpUtil.getInstance());
        field.set(OkHttpUtil.getInstance(), online.newBuilder().addInterceptor(chain -> {
            throw new IOException("network down");
        }).build());
        try {
            room.onBackPressed();
            // Two back presses close the room even though the leave request fails.
            room.onBackPressed();
            AppRunner.waitFor(room::isFinishing);
        } finally {
            field.set(OkHttpUtil.getInstance(), online);
        }
        // the viewer that the failed request left in the room leaves it
        new XPLiveBroadcastActUtil(main).httpRoomLeaveRoom("2", null);
        AppRunner.waitFor(() -> count("roomViewers", r -> Json.lng(r, "accountId") == 71 && Json.lng(r, "roomId") == 2) == 0);
    }

    @Test
    public void pushesReachTheAppOnceLoggedIn() {
        // Closes the socket and clears the login, so the app starts as a visitor.
        WebSocketUtil.closeWebSocket();
        UserData.getInstance().clear();
        SharedAccount.getInstance(AppRunner.app()).delete();
        Activity main = AppRunner.launch(new Intent(AppRunner.app(), MainAct.class));
        // The probe reaches no connection while logged out.
        AppRunner.waitFor(() -> server.push(SESSION, -1, "probe", null) == 0);

        // logging in binds the push client id and connects the websocket
        logIn();
        // Five seconds of looper time let the push service hand over its client id.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5)); // the push service hands over its client id
        // Posts the login event that the login screen would post.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.LOGIN_SUCCESS));
        // The server stores the push client id on user 71.
        AppRunner.waitFor(() -> PushManager.getInstance().getClientid(AppRunner.app()).equals(Json.str(store().find("users", 71), "clientId")));
        AppRunner.waitFor(() -> server.push(SESSION, -1, "probe", null) > 0);

        // a system notice: the unread count on the home page
        LiveRoomApi.sendNotice(server, 71, "直播节", "今晚8点开播");
        // Unread count expected on the home page: notices for everyone (accountId 0) plus those
        // for 71.
        String unread = String.valueOf(count("notices", x -> Json.lng(x, "accountId") == 0 || Json.lng(x, "accountId") == 71));
        AppRunner.waitFor(() -> unread.equals(((TextView) main.findViewById(R.id.tv_unread_num_four)).getText().toString()));

        // a push message of type 0: a notification whose tap opens the room
        push("{\"type\":0,\"title\":\"开播啦\",\"content\":\"瑞丽源头好货直播开播了\",\"targetUrl\":\"1\"}");
        NotificationManager nm = (NotificationManager) AppRunner.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // A type 0 push posts notification 1 with the push's title.
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals("开播啦", shadowOf(n).getContentTitle().toString());
        try {
            n.contentIntent.send();
        } catch (Exception e) {
            // A failed send fails the test.
            throw new AssertionError(e);
        }
        AppRunner.idle();
        LiveBroadcastAct room = (LiveBroadcastAct) AppRunner.follow(main);
        AppRunner.waitFor(() -> MLVBLiveRoom.sharedInstance(room).getRoomID() != null);

        // the anchor's order for this viewer: the pay dialog, then the order
        JsonObject order = LiveRoomApi.sendLiveOrder(server, 71, 1, 101);
        // The anchor's order opens the pay dialog with the amount.
        AppRunner.waitFor(() -> dialogText().contains("订单金额：￥12800.00"));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去支付");
        AppRunner.waitFor(() -> shadowOf(room).peekNextStartedActivity() != null);
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(OrderInfoAct.class.getName(), next.getComponent().getClassName());
        // Paying starts OrderInfoAct with the order's id inside the parcelable bean.
        assertEquals(Json.lng(order, "id"), next.getExtras().<com.xp.dszb.bean.OrderListBean>getParcelable("orderListBean").getId());
    }

    @Test
    public void couponPushesShowTheirDialogs() {
        Activity main = AppRunner.launch(new Intent(AppRunner.app(), MainAct.class));
        LiveBroadcastAct room = enter(main, "2");
        push("{\"type\":6,\"title\":\"\",\"content\":\"\",\"targetUrl\":\"\"}");
        // A type 6 push shows the coupon dialog, and the server marks the coupon as shown for 71.
        AppRunner.waitFor(() -> dialogText().contains("满1000减50优惠券"));
        assertTrue(Json.bool(store().find("couponAccounts", 71), "isAlter"));
        ShadowDialog.getLatestDialog().dismiss();
        // shown once: a second push finds nothing new
        push("{\"type\":6}");
        AppRunner.settle();
        // The second type 6 push shows no new dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A type 4 push with an image URL shows a dialog with that image view.
        push("{\"type\":4,\"targetUrl\":\"http://" + server.address() + "/shop-webcast/upload/coupon_new_user.png\",\"content\":\"新人券\"}");
        AppRunner.idle();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.iv));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog shows over the room, which stays the current activity.
        assertEquals(room, com.xp.core.common.tools.utils.ActivitiesManager.getInstance().currentActivity());
    }

    // ---------------------------------------------------------------- helpers

    /** actionStart as the home list calls it, through the one-time overlay prompt. */
    static LiveBroadcastAct enter(Activity from, String roomId) {
        // No-op callback: only offline rooms are expected to call it.
        LiveBroadcastAct.actionStart(from, roomId, () -> {
        });
        // Either the room was started, or the overlay prompt shows and must be declined first.
        AppRunner.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null || dialogText().contains("悬浮窗"));
        if (shadowOf(from).peekNextStartedActivity() == null) {
            // Declining the overlay prompt lets actionStart go on and start the room.
            clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "暂不开启");
        }
        LiveBroadcastAct room = (LiveBroadcastAct) AppRunner.follow(from);
        // The room is entered once its MLVBLiveRoom has a room id.
        AppRunner.waitFor(() -> MLVBLiveRoom.sharedInstance(room).getRoomID() != null);
        AppRunner.settle();
        return room;
    }

    static void push(String json) {
        // The test fails if the push manager rejects the message.
        assertTrue(PushManager.getInstance().deliverTransmitMessage("task", "msg", json.getBytes(StandardCharsets.UTF_8)));
        AppRunner.idle();
    }

    static boolean chatHas(ListView chat, String text) {
        for (int i = 0; i < chat.getAdapter().getCount(); i++) {
            // Each chat item is turned into JSON and searched, so any field of any item type can
            // match.
            if (GsonUtil.toJson(chat.getAdapter().getItem(i)).contains(text)) return true;
        }
        return false;
    }

    /** The gift cell of a page of the gift dialog. */
    static View cell(RecyclerView pages, int page, int index) {
        // The page's holder must exist, which needs the page list laid out first.
        RecyclerView grid = pages.findViewHolderForAdapterPosition(page).itemView.findViewById(R.id.nsRv_gift);
        layout(grid);
        return grid.getChildAt(index);
    }

    static void layout(View v) {
        // An exact 1000 by 1000 size so children get laid out without a screen.
        int spec = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        v.measure(spec, spec);
        v.layout(0, 0, 1000, 1000);
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns an empty string when no dialog is showing, so contains checks are simply false.
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        // Texts are collected depth-first, one per line.
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** Taps the view showing the text, or its nearest ancestor that takes taps. */
    static boolean clickText(View v, String text) {
        // Taps the nearest ancestor that has a click listener; when none has one, the tap lands on
        // the top view.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            View target = v;
            while (!target.hasOnClickListeners() && target.getParent() instanceof View) target = (View) target.getParent();
            target.performClick();
            AppRunner.idle();
            return true;
        }
        // The depth-first search stops at the first view whose text matches.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
