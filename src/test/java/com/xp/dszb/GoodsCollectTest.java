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

/** J17: the collections tab: goods on sale, goods no longer on sale, un-collect, clear. */
@RunWith(RobolectricTestRunner.class)
public class GoodsCollectTest {

    /** MainAct's tab 2, once both of its collection lists have loaded. */
    static Activity collections() {
        Activity main = AppRunner.launch(new Intent(AppRunner.app(), MainAct.class));
        click(((android.view.ViewGroup) main.findViewById(R.id.ll_guide_layout)).getChildAt(2));
        RecyclerView invalid = main.findViewById(R.id.rv_collection_invalid);
        AppRunner.waitFor(() -> invalid.getAdapter().getItemCount() > 0);
        return main;
    }

    @Test
    public void collectionsShowValidAndInvalidAndUncollectAnInvalidRow() {
        login(1);
        Activity main = collections();
        RecyclerView valid = main.findViewById(R.id.rv_collection_valid);
        RecyclerView invalid = main.findViewById(R.id.rv_collection_invalid);
        assertEquals(1, valid.getAdapter().getItemCount());
        assertEquals("冰种飘花翡翠手镯", text(row(valid, 0), R.id.tv_name));
        assertEquals("收藏于2019-07-05 09:00", text(row(valid, 0), R.id.tv_date));
        assertEquals(1, invalid.getAdapter().getItemCount());
        assertEquals("已结缘", text(row(invalid, 0), R.id.tv_price));

        click(row(invalid, 0).findViewById(R.id.img_collection));
        clickText(GoodsDetailTest.dialog(), "确定");
        AppRunner.waitFor(() -> invalid.getAdapter().getItemCount() == 0);
        assertEquals(0, count("collects", "accountId", 1, "goodsId", 104));
        assertEquals(1, valid.getAdapter().getItemCount());

        click(row(valid, 0).findViewById(R.id.tv_name));
        assertEquals(101, next(main, ProductDetailsAct.class).getExtras().getLong("id"));
    }

    @Test
    public void clearInvalidGoodsRemovesThemOnceThenSaysThereAreNone() {
        synchronized (store()) {
            store().insert("collects", Json.obj("accountId", 2, "goodsId", 104));
            store().insert("collects", Json.obj("accountId", 2, "goodsId", 103));
        }
        login(2);
        Activity main = collections();
        click(main.findViewById(R.id.tv_clear_data));
        AppRunner.waitFor(() -> main.findViewById(R.id.ll_collection_invalid).getVisibility() == View.GONE);
        assertEquals(0, count("collects", "accountId", 2, "goodsId", 104));
        assertEquals(1, count("collects", "accountId", 2, "goodsId", 103));
        click(main.findViewById(R.id.tv_clear_data));
        assertEquals("没有失效商品", toast());
    }

    /** The twins nothing opens: started directly, they list the same collections. */
    @Test
    public void unreachedShoppingActivityAndMyLikeActRunWhenStartedDirectly() {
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
}
