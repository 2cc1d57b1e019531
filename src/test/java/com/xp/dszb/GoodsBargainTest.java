/*
 * Robolectric tests of the bargain flow, checked against the fake backend's rows reached through
 * AppRunner.store(). One test logs in as account 4 and shares goods 201 from its detail to start a
 * bargain. It then follows that bargain's 490.0 amount through the result dialog, the stored row,
 * the my-bargains list and the bargain detail, and ends at the bill holding goods 201. The other
 * test logs in as account 1 and checks that its first bargain shows the failure mark and no buy
 * button. Login, detail, dialog, next and screenText come from GoodsDetailTest.
 */
package com.xp.dszb;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.xp.dszb.bean.CartGoodsBean;
import com.xp.dszb.ui.cart.act.BillAct;
import com.xp.dszb.ui.homepage.act.ProductDetailsAct;
import com.xp.dszb.ui.main.act.MainAct;
import com.xp.dszb.ui.mine.act.BargainDetailsAct;
import com.xp.dszb.ui.mine.act.MyBargainAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.Json;

import static com.xp.dszb.GoodsDetailTest.dialog;
import static com.xp.dszb.GoodsDetailTest.login;
import static com.xp.dszb.GoodsDetailTest.next;
import static com.xp.dszb.GoodsDetailTest.screenText;
import static com.xp.dszb.AppRunner.click;
import static com.xp.dszb.AppRunner.row;
import static com.xp.dszb.AppRunner.store;
import static com.xp.dszb.AppRunner.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Start a bargain from the goods detail by sharing it; my bargains; its detail; buy. */
@RunWith(RobolectricTestRunner.class)
public class GoodsBargainTest {

    static List<JsonObject> bargains(long accountId) {
        // Locking store() keeps this read from interleaving with any other code that locks the
        // same object. The list is rebuilt on each call, so it works as a waitFor condition that
        // is evaluated again and again.
        synchronized (store()) {
            return store().where("bargains", x -> Json.lng(x, "accountId") == accountId);
        }
    }

    /** MainAct's "mine" tab, then 我的砍价, once its list has loaded. */
    static Activity myBargains() {
        Activity main = AppRunner.launch(new Intent(AppRunner.app(), MainAct.class));
        // Child 4 of ll_guide_layout is the tab whose page holds tv_my_bargain, which is clicked
        // next.
        click(((android.view.ViewGroup) main.findViewById(R.id.ll_guide_layout)).getChildAt(4));
        AppRunner.idle();
        click(main.findViewById(R.id.tv_my_bargain));
        Activity list = AppRunner.launch(next(main, MyBargainAct.class));
        RecyclerView rv = list.findViewById(R.id.rv_my_bargain);
        // Callers read row 0 right away, so this waits until at least one row has loaded.
        AppRunner.waitFor(() -> rv.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void shareToBargainThenMyBargainsDetailAndBuy() {
        login(4);
        Activity a = GoodsDetailTest.detail(ProductDetailsAct.ORDINARY_PRODUCT, 201, "满绿翡翠手镯（视频）");
        click(a.findViewById(R.id.tv_invite_good_friend));
        // The first entry of the share dialog's list starts the bargain; the store row, not the
        // screen, confirms it was created.
        click(row(dialog().findViewById(R.id.recyclerView), 0));
        AppRunner.waitFor(() -> bargains(4).size() == 1);
        // The stored row can exist before the result dialog is up, so this also waits for a
        // showing latest dialog that holds tv_bargain_price.
        AppRunner.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && dialog().findViewById(R.id.tv_bargain_price) != null);
        assertEquals("你已经砍了490.0元", text(dialog(), R.id.tv_bargain_price));
        // The 0.001 delta compares the stored double price with the 490.0 shown on screen.
        assertEquals(490.0, Json.dbl(bargains(4).get(0), "price"), 0.001);

        Activity list = myBargains();
        RecyclerView rv = list.findViewById(R.id.rv_my_bargain);
        assertEquals("已砍490.0元", text(row(rv, 0), R.id.tv_price));
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.tv_buy_now).getVisibility());
        click(row(rv, 0));
        Activity detail = AppRunner.launch(next(list, BargainDetailsAct.class));
        AppRunner.waitFor(() -> "已砍490.0元".equals(screenText(detail, R.id.tv_cut_price)));
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.nsRv_bargain_record)).getAdapter().getItemCount());
        click(detail.findViewById(R.id.rl_buy_now));
        // peek leaves the started intent in place, so next() can still consume it and check its
        // target class.
        AppRunner.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        List<CartGoodsBean> goods = next(detail, BillAct.class).getExtras().getParcelableArrayList("cartGoodsBeans");
        assertEquals(201, goods.get(0).getGoodsId());
    }

    @Test
    public void aBargainOlderThanADayShowsFailedWithoutBuy() {
        // Account 1's first bargain is the one the test name calls older than a day, so its row
        // shows the failure mark and hides buy.
        login(1);
        Activity list = myBargains();
        View row = row(list.findViewById(R.id.rv_my_bargain), 0);
        assertEquals("和田玉籽料戒面", text(row, R.id.tv_name));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_bargaining_failure).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv_buy_now).getVisibility());
    }
}
