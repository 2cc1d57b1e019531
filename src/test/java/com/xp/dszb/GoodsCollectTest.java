/*
 * Robolectric tests of MainAct's collections tab, checked against the "collects" and "goods" store
 * rows. The tab splits an account's collected goods into an on-sale list and a no-longer-on-sale
 * list. Tests check rows, un-collecting with a confirm, clearing the off-sale goods, and paging.
 * Tests that need more data insert collects inside synchronized blocks before login, so the app
 * reads them on its first load. The paging test adds its own goods and collects and removes
 * exactly those objects in finally. A fourth test starts MyLikeAct and ShoppingActivity directly
 * and checks the same data there.
 */
package com.xp.dszb;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.xp.dszb.ui.homepage.act.ProductDetailsAct;
import com.xp.dszb.ui.main.act.MainAct;
import com.xp.dszb.ui.mine.act.MyLikeAct;
import com.xp.dszb.ui.mine.act.ShoppingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import server.Json;

import static com.xp.dszb.GoodsDetailTest.count;
import static com.xp.dszb.GoodsDetailTest.login;
import static com.xp.dszb.GoodsDetailTest.next;
import static com.xp.dszb.GoodsDetailTest.clickText;
import static com.xp.dszb.AppRunner.click;
import static com.xp.dszb.AppRunner.row;
import static com.xp.dszb.AppRunner.store;
import static com.xp.dszb.AppRunner.text;
import static com.xp.dszb.AppRunner.toast;
import static org.junit.Assert.assertEquals;

/** The collections tab: goods on sale, goods no longer on sale, un-collect, clear. */
@RunWith(RobolectricTestRunner.class)
public class GoodsCollectTest {

    /** MainAct's tab 2, once both of its collection lists have loaded. */
    static Activity collections() {
        Activity main = AppRunner.launch(new Intent(AppRunner.app(), MainAct.class));
        // Child 2 of ll_guide_layout is the collections tab.
        click(((android.view.ViewGroup) main.findViewById(R.id.ll_guide_layout)).getChildAt(2));
        RecyclerView invalid = main.findViewById(R.id.rv_collection_invalid);
        // Only the invalid list is waited on, so a caller's account needs at least one collected
        // goods off sale, or this condition is never met.
        AppRunner.waitFor(() -> invalid.getAdapter().getItemCount() > 0);
        return main;
    }

    @Test
    public void collectionsShowValidAndInvalidAndUncollectAnInvalidRow() {
        login(1);
        Activity main = collections();
        RecyclerView valid = main.findViewById(R.id.rv_collection_valid);
        RecyclerView invalid = main.findViewById(R.id.rv_collection_invalid);
        // Account 1 has one goods on sale and one already sold; the sold one shows 已结缘 in place of
        // a price.
        assertEquals(1, valid.getAdapter().getItemCount());
        assertEquals("冰种飘花翡翠手镯", text(row(valid, 0), R.id.tv_name));
        assertEquals("收藏于2019-07-05 09:00", text(row(valid, 0), R.id.tv_date));
        assertEquals(1, invalid.getAdapter().getItemCount());
        assertEquals("已结缘", text(row(invalid, 0), R.id.tv_price));

        // The invalid row holds goods 104; its img_collection asks for confirmation, and 确定
        // deletes the collects row that the store check below expects gone.
        click(row(invalid, 0).findViewById(R.id.img_collection));
        clickText(GoodsDetailTest.dialog(), "确定");
        AppRunner.waitFor(() -> invalid.getAdapter().getItemCount() == 0);
        assertEquals(0, count("collects", "accountId", 1, "goodsId", 104));
        // Un-collecting in the invalid list leaves the valid list untouched.
        assertEquals(1, valid.getAdapter().getItemCount());

        click(row(valid, 0).findViewById(R.id.tv_name));
        // Tapping the valid row's name opens the goods detail with extra "id" 101, the goods of
        // that row.
        assertEquals(101, next(main, ProductDetailsAct.class).getExtras().getLong("id"));
    }

    @Test
    public void clearInvalidGoodsRemovesThemOnceThenSaysThereAreNone() {
        // Goods 104 is the sold goods of the first test; 103 still has its collect after the
        // clear, so the clear removes only collects of goods off sale.
        synchronized (store()) {
            store().insert("collects", Json.obj("accountId", 2, "goodsId", 104));
            store().insert("collects", Json.obj("accountId", 2, "goodsId", 103));
        }
        login(2);
        Activity main = collections();
        click(main.findViewById(R.id.tv_clear_data));
        // The whole invalid section hides once it is empty, which marks the clear as done.
        AppRunner.waitFor(() -> main.findViewById(R.id.ll_collection_invalid).getVisibility() == View.GONE);
        assertEquals(0, count("collects", "accountId", 2, "goodsId", 104));
        assertEquals(1, count("collects", "accountId", 2, "goodsId", 103));
        // A second clear with nothing left only toasts that there are no invalid goods.
        click(main.findViewById(R.id.tv_clear_data));
        assertEquals("没有失效商品", toast());
    }

    /** The twins nothing opens: started directly, they list the same collections. */
    @Test
    public void unreachedShoppingActivityAndMyLikeActRunWhenStartedDirectly() {
        // Account 4 gets one goods on sale (101) and one sold (104): MyLikeAct lists both together
        // (2 rows), and ShoppingActivity splits them 1 and 1.
        synchronized (store()) {
            store().insert("collects", Json.obj("accountId", 4, "goodsId", 101));
            store().insert("collects", Json.obj("accountId", 4, "goodsId", 104));
        }
        login(4);
        Activity like = AppRunner.launch(new Intent(AppRunner.app(), MyLikeAct.class));
        RecyclerView all = like.findViewById(R.id.recyclerView);
        AppRunner.waitFor(() -> all.getAdapter().getItemCount() == 2);

        Activity shopping = AppRunner.launch(new Intent(AppRunner.app(), ShoppingActivity.class));
        RecyclerView valid = shopping.findViewById(R.id.rv_collection_valid);
        RecyclerView invalid = shopping.findViewById(R.id.rv_collection_invalid);
        AppRunner.waitFor(() -> invalid.getAdapter().getItemCount() == 1);
        assertEquals(1, valid.getAdapter().getItemCount());
        click(row(invalid, 0).findViewById(R.id.img_collection));
        clickText(GoodsDetailTest.dialog(), "确定");
        AppRunner.waitFor(() -> invalid.getAdapter().getItemCount() == 0);
        assertEquals(0, count("collects", "accountId", 4, "goodsId", 104));
    }

    /** Past ten goods on sale the sold ones show only once the valid list is pulled past its last page. */
    @Test
    public void invalidSectionShowsOncePulledPastTheLastValidPage() {
        // The goods list and the objects insert returns are kept, so finally can remove exactly
        // what this test added.
        List<JsonObject> goods = new ArrayList<>(), collects = new ArrayList<>();
        synchronized (store()) {
            for (int i = 1; i <= 11; i++) {
                // Ids run 9101 to 9111, eleven goods with sellState 1, which the valid list shows;
                // that is one more than the first page.
                goods.add(Json.obj("id", 9100 + i, "name", "翡翠挂件" + i, "thumbnail", "/upload/goods101.png", "price", "100.00", "sellState", 1));
                collects.add(store().insert("collects", Json.obj("accountId", 5, "goodsId", 9100 + i)));
            }
            store().table("goods").addAll(goods);
            // Goods 104 is the single sold goods, expected later as 紫罗兰翡翠手镯 in the invalid list.
            collects.add(store().insert("collects", Json.obj("accountId", 5, "goodsId", 104)));
        }
        try {
            login(5);
            Activity main = AppRunner.launch(new Intent(AppRunner.app(), MainAct.class));
            click(((android.view.ViewGroup) main.findViewById(R.id.ll_guide_layout)).getChildAt(2));
            RecyclerView valid = main.findViewById(R.id.rv_collection_valid);
            RecyclerView invalid = main.findViewById(R.id.rv_collection_invalid);
            View refresh = main.findViewById(R.id.rft_collection);
            // The first page holds 10 of the 11 valid goods; one pull-up loads the 11th; a second
            // pull-up, past the last valid page, brings in the invalid section.
            AppRunner.waitFor(() -> valid.getAdapter().getItemCount() == 10);
            CircleTest.pullUp(refresh);
            AppRunner.waitFor(() -> valid.getAdapter().getItemCount() == 11);
            CircleTest.pullUp(refresh);
            AppRunner.waitFor(() -> invalid.getAdapter().getItemCount() == 1);
            assertEquals(View.VISIBLE, main.findViewById(R.id.ll_collection_invalid).getVisibility());
            assertEquals("紫罗兰翡翠手镯", text(row(invalid, 0), R.id.tv_name));
        } finally {
            // This runs even when an assertion fails, so the added rows never reach other tests
            // sharing the store.
            synchronized (store()) {
                store().table("goods").removeAll(goods);
                store().table("collects").removeAll(collects);
            }
        }
    }
}
