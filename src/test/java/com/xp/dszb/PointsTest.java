/*
 * Drives the points shop through Robolectric against the shop server's store: each test signs a
 * user in, opens screens by clicking views and following the activities they start, then checks
 * both the text shown and the rows written to the store. The static helpers in the first half find
 * store rows and on-screen list rows, and the tests chain them. A click that starts an activity
 * must be followed by idle before follow can return the new screen. Lists fill asynchronously, so
 * rows are waited for and not read at once.
 */
package com.xp.dszb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.xp.dszb.ui.main.act.MainAct;
import com.xp.dszb.ui.mine.act.CouponsDetailsAct;
import com.xp.dszb.ui.mine.act.IntegralMallAct;
import com.xp.dszb.ui.mine.act.MallDetailsAct;
import com.xp.dszb.ui.mine.act.MyIntegralAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.Json;

import static com.xp.dszb.AppRunner.click;
import static com.xp.dszb.AppRunner.login;
import static com.xp.dszb.AppRunner.store;
import static com.xp.dszb.AppRunner.text;
import static com.xp.dszb.AppRunner.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The points shop, reached from the Mine tab; exchanging goods and coupons for points. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    // ---------------------------------------------------------------- shared by the Points*Test classes

    static JsonObject user(String mobile) {
        // Reads under the store object's own lock, so the lookup cannot interleave with other code
        // that synchronizes on the same store.
        synchronized (store()) {
            return store().findBy("users", "mobile", mobile);
        }
    }

    /**
     * Returns every row of the table whose accountId equals the given id; an empty list means the
     * account has none.
     */
    static List<JsonObject> rows(String table, long accountId) {
        synchronized (store()) {
            return store().where(table, r -> Json.lng(r, "accountId") == accountId);
        }
    }

    /** MainAct on the Mine tab, its user information loaded. */
    static Activity mineTab() {
        Activity main = AppRunner.launch(new Intent(AppRunner.app(), MainAct.class));
        // The guide bar has five children (StartTest asserts this), so child 4 is the last tab;
        // settle lets the tab's user request finish before the screen is used.
        click(((ViewGroup) main.findViewById(R.id.ll_guide_layout)).getChildAt(4));
        AppRunner.settle();
        return main;
    }

    /** Clicks view id and starts the activity that asks for. */
    static Activity open(Activity from, int id) {
        // Idle runs the click's queued work so the start request exists before follow looks for
        // it.
        click(from.findViewById(id));
        AppRunner.idle();
        return AppRunner.follow(from);
    }

    /** Lays the list out and clicks the row that shows the text. */
    static void clickRow(RecyclerView list, String text) {
        // Rows come from an asynchronous request, so the lookup is retried until a row shows the
        // text; the click then uses a fresh lookup.
        AppRunner.waitFor(() -> row(list, text) != null);
        click(row(list, text));
        AppRunner.idle();
    }

    static View row(RecyclerView list, String text) {
        // Measures and lays the list out at a fixed 480 by 4000 px so the RecyclerView binds rows
        // without a window; only rows that fit in that height can be found, and the first match
        // wins.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    static boolean shows(View v, String text) {
        // Matches by substring, depth first through nested groups, so a row counts if any TextView
        // in it contains the text.
        if (v instanceof TextView) return ((TextView) v).getText().toString().contains(text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- tests

    @Test
    public void exchangeGoodsAndCouponFromTheMineTab() {
        login("13800000001", "123456");
        JsonObject me = user("13800000001");
        // The starting balance is kept so later checks can be written as differences from it.
        long before = Json.lng(me, "integral");
        Activity points = open(mineTab(), R.id.tv_my_integral);
        assertTrue(points instanceof MyIntegralAct);
        AppRunner.waitFor(() -> text(points, R.id.tv_integral).equals(String.valueOf(before)));

        Activity mall = open(points, R.id.rl_integral_exchange);
        assertTrue(mall instanceof IntegralMallAct);
        clickRow(mall.findViewById(R.id.recyclerView), "和田玉籽料小戒面");
        Activity details = AppRunner.follow(mall);
        assertTrue(details instanceof MallDetailsAct);
        AppRunner.waitFor(() -> text(details, R.id.tv_integral).equals("200积分"));
        assertEquals("和田玉籽料小戒面", text(details, R.id.tv_name));

        // 立即兑换 -> pick the address -> 确定
        click(details.findViewById(R.id.btn_exchange_now));
        // The dialog opened by 立即兑换 is the latest one shown; its address list is searched like any
        // other list.
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView addresses = dialog.findViewById(R.id.recyclerView);
        clickRow(addresses, "张三");
        click(dialog.findViewById(R.id.tv_ok));
        // The points screen is still alive behind the mall and is refreshed to the balance minus
        // the 200 shown on the details.
        AppRunner.waitFor(() -> text(points, R.id.tv_integral).equals(String.valueOf(before - 200)));
        assertEquals("兑换成功", toast());
        // get() throws if no exchange row for goods 11 exists, which fails the test.
        JsonObject exchange = rows("integralExchanges", Json.lng(me, "id")).stream()
                .filter(r -> Json.lng(r, "integralId") == 11).findFirst().get();
        assertEquals(1, Json.lng(exchange, "addressId"));
        assertEquals(7, Json.lng(store().find("integralGoods", 11), "salesVolume"));

        // the coupon: its details come from the coupon, the exchange puts it into my coupons
        clickRow(mall.findViewById(R.id.recyclerView), "满1000减50优惠券");
        Activity coupon = AppRunner.follow(mall);
        assertTrue(coupon instanceof CouponsDetailsAct);
        AppRunner.waitFor(() -> text(coupon, R.id.tv_overTime).equals("30天"));
        // Coupons already held are counted first, so the check below expects exactly one more
        // whatever the user had before.
        int held = (int) rows("couponAccounts", Json.lng(me, "id")).stream().filter(r -> Json.lng(r, "couponId") == 1).count();
        click(coupon.findViewById(R.id.btn_exchange_now));
        // The goods took 200 and the total drop is now 300, so the coupon exchange cost 100
        // points.
        AppRunner.waitFor(() -> text(points, R.id.tv_integral).equals(String.valueOf(before - 300)));
        assertEquals(held + 1, rows("couponAccounts", Json.lng(me, "id")).stream().filter(r -> Json.lng(r, "couponId") == 1).count());

        // 兑换清单 lists what was exchanged
        Activity again = AppRunner.launch(new Intent(AppRunner.app(), IntegralMallAct.class));
        // The exchange list tab makes its refresh layout visible and fills rv_integral_list with
        // both items exchanged above.
        click(again.findViewById(R.id.rl_integral_list));
        assertEquals(View.VISIBLE, again.findViewById(R.id.sft_integral_list).getVisibility());
        AppRunner.waitFor(() -> row(again.findViewById(R.id.rv_integral_list), "和田玉籽料小戒面") != null
                && row(again.findViewById(R.id.rv_integral_list), "满1000减50优惠券") != null);
    }

    @Test
    public void exchangeNeedsEnoughPointsAndAnAddress() {
        login("13800000002", "123456");
        JsonObject me = user("13800000002");
        Activity mall = AppRunner.launch(new Intent(AppRunner.app(), IntegralMallAct.class));
        // the filter: coupons only
        AppRunner.waitFor(() -> row(mall.findViewById(R.id.recyclerView), "玉石手串") != null);
        // After tv_coupons both conditions must hold together: the coupon is listed and the goods
        // row 玉石手串 is gone.
        click(mall.findViewById(R.id.tv_coupons));
        AppRunner.waitFor(() -> row(mall.findViewById(R.id.recyclerView), "满1000减50优惠券") != null
                && row(mall.findViewById(R.id.recyclerView), "玉石手串") == null);
        clickRow(mall.findViewById(R.id.recyclerView), "满1000减50优惠券");
        Activity coupon = AppRunner.follow(mall);
        click(coupon.findViewById(R.id.btn_exchange_now));
        AppRunner.waitFor(() -> "积分不足".equals(toast()));
        // 40 points is less than the 100 the coupon cost in the first test, so the request is
        // refused and no exchange row is written.
        assertEquals(40, Json.lng(me, "integral"));
        assertTrue(rows("integralExchanges", Json.lng(me, "id")).isEmpty());

        // goods: 确定 without an address chosen is refused in the dialog
        login("13800000001", "123456");
        Activity mall2 = AppRunner.launch(new Intent(AppRunner.app(), IntegralMallAct.class));
        clickRow(mall2.findViewById(R.id.recyclerView), "和田玉籽料小戒面");
        Activity details = AppRunner.follow(mall2);
        AppRunner.waitFor(() -> text(details, R.id.tv_integral).equals("200积分"));
        click(details.findViewById(R.id.btn_exchange_now));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // tv_ok is clicked without choosing an address row.
        click(dialog.findViewById(R.id.tv_ok));
        assertEquals("请选择地址", toast());
        // The refusal keeps both the dialog and the details screen open.
        assertTrue(dialog.isShowing());
        assertFalse(details.isFinishing());
    }
}
