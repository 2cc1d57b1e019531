/*
 * Robolectric tests of reselling goods, checked against the "resales" and "resaleImages" store
 * rows. One test resells goods 201 from its detail and shares it to the friend circle, then checks
 * that a second resale is refused. Another test works on account 1's resale list on MainAct's tab
 * 2: promote, modify, off the shelf and delete. The last test starts ModifyAct directly and checks
 * that an empty description is refused and leaves the shown pictures as they were. The helpers
 * resale and pictures read store rows under the store lock.
 */
package com.xp.dszb;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.xp.dszb.ui.cart.act.ModifyAct;
import com.xp.dszb.ui.cart.act.OffShelfAct;
import com.xp.dszb.ui.homepage.act.FriendCircleAdvertAct;
import com.xp.dszb.ui.homepage.act.ProductDetailsAct;
import com.xp.dszb.ui.main.act.MainAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.Json;

import static com.xp.dszb.GoodsDetailTest.dialog;
import static com.xp.dszb.GoodsDetailTest.login;
import static com.xp.dszb.GoodsDetailTest.next;
import static com.xp.dszb.GoodsDetailTest.screenText;
import static com.xp.dszb.GoodsDetailTest.clickText;
import static com.xp.dszb.AppRunner.click;
import static com.xp.dszb.AppRunner.row;
import static com.xp.dszb.AppRunner.store;
import static com.xp.dszb.AppRunner.text;
import static com.xp.dszb.AppRunner.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Resell a goods from its detail; the user's resales: share, modify, off the shelf, delete. */
@RunWith(RobolectricTestRunner.class)
public class GoodsResaleTest {

    static JsonObject resale(long accountId, long goodsId) {
        synchronized (store()) {
            List<JsonObject> r = store().where("resales", x -> Json.lng(x, "accountId") == accountId && Json.lng(x, "goodsId") == goodsId);
            // Returns the first matching resale or null; the null is what the delete check
            // expects.
            return r.isEmpty() ? null : r.get(0);
        }
    }

    static List<JsonObject> pictures(long resaleId) {
        synchronized (store()) {
            // Pictures are keyed by the resale's own id, not by goods id.
            return store().where("resaleImages", x -> Json.lng(x, "resaleId") == resaleId);
        }
    }

    /** MainAct's tab 2 on its resale side. */
    static Activity myResales() {
        Activity main = AppRunner.launch(new Intent(AppRunner.app(), MainAct.class));
        // Tab 2 opens on collections; the rl_resale click switches it to the resale side holding
        // rv_resale.
        click(((android.view.ViewGroup) main.findViewById(R.id.ll_guide_layout)).getChildAt(2));
        AppRunner.idle();
        click(main.findViewById(R.id.rl_resale));
        RecyclerView rv = main.findViewById(R.id.rv_resale);
        AppRunner.waitFor(() -> rv.getAdapter().getItemCount() > 0);
        return main;
    }

    @Test
    public void resellFromDetailThenShareToFriendCircle() {
        login(3);
        Activity a = GoodsDetailTest.detail(ProductDetailsAct.ORDINARY_PRODUCT, 201, "满绿翡翠手镯（视频）");
        click(a.findViewById(R.id.ll_resale));
        View d = dialog();
        // The profit 1000.0 equals the resale price 10800.0 minus the goods' 9800 price.
        assertEquals("￥10800.0", text(d, R.id.tv_resalePrice));
        assertEquals("1000.0", text(d, R.id.tv_profit_price));
        ((EditText) d.findViewById(R.id.tv_message)).setText("自己戴过一次，转给有缘人");
        click(d.findViewById(R.id.tv_right));
        // The detail's resale count reaching 转售1 marks the submit as stored, so the store reads
        // below see the new row.
        AppRunner.waitFor(() -> "转售1".equals(screenText(a, R.id.tv_resaleNum)));
        JsonObject r = resale(3, 201);
        assertEquals("自己戴过一次，转给有缘人", Json.str(r, "describe"));
        assertEquals(3, pictures(Json.lng(r, "id")).size());

        // the success dialog (under any loading dialog still showing) shares the goods to the friend circle
        click(AppRunner.dialogWith(R.id.tv_right).findViewById(R.id.tv_right));
        Activity circle = AppRunner.launch(next(a, FriendCircleAdvertAct.class));
        assertEquals("满绿翡翠手镯（视频）", screenText(circle, R.id.tv_name));
        assertEquals("¥9800.0", screenText(circle, R.id.tv_price));

        // a second try is refused on the screen
        click(a.findViewById(R.id.ll_resale));
        // The refusal comes from the screen as a toast once the goods is already resold.
        assertEquals("商品已经成功转售,请勿重复!", toast());
    }

    @Test
    public void myResalesShareModifyOffShelfAndDelete() {
        login(1);
        Activity main = myResales();
        RecyclerView rv = main.findViewById(R.id.rv_resale);
        assertEquals(1, rv.getAdapter().getItemCount());
        View row = row(rv, 0);
        assertEquals("糯种满绿平安扣", text(row, R.id.tv_name));
        // Account 1's one resale is goods 102, shown with a profit of ￥300.0.
        assertEquals("(利润￥300.0)", text(row, R.id.tv_profit));

        // promote: the share url comes first, then the share choices
        click(row.findViewById(R.id.tv_left));
        // Promoting first fetches the share url, so this waits until a dialog holding img_finish,
        // the share choices, is up.
        AppRunner.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && dialog().findViewById(R.id.img_finish) != null);

        // modify: drop the first picture, change the describe
        click(row(rv, 0).findViewById(R.id.img_collection));
        click(dialog().findViewById(R.id.tv_modify));
        Activity modify = AppRunner.launch(next(main, ModifyAct.class));
        EditText describe = modify.findViewById(R.id.edt_describe);
        AppRunner.waitFor(() -> "平安扣转售，全新未戴".equals(describe.getText().toString()));
        RecyclerView photos = modify.findViewById(R.id.rv_photo);
        assertEquals(3, photos.getAdapter().getItemCount());
        click(row(photos, 0).findViewById(R.id.iv_cancel));
        assertEquals("最多上传12张照片 (1/12)", screenText(modify, R.id.tv_photo_number));
        describe.setText("平安扣，送证书");
        click(modify.findViewById(R.id.btn_submit));
        // ModifyAct finishes only after a submit succeeds, so finishing marks the store as
        // updated.
        AppRunner.waitFor(modify::isFinishing);
        assertEquals("平安扣，送证书", Json.str(resale(1, 102), "describe"));
        List<JsonObject> left = pictures(1);
        assertEquals(1, left.size());
        // The store check after submit expects resale 1 to keep a single picture, the one ending
        // in resale1b.png.
        assertTrue(Json.str(left.get(0), "image").endsWith("resale1b.png"));

        // off the shelf: the resale of the sold goods; delete it after confirming
        click(main.findViewById(R.id.tv_off_shelf));
        Activity off = AppRunner.launch(next(main, OffShelfAct.class));
        RecyclerView offList = off.findViewById(R.id.recyclerView);
        AppRunner.waitFor(() -> offList.getAdapter().getItemCount() == 1);
        // The off-shelf list holds the resale of goods 104, which is already sold.
        assertEquals("紫罗兰翡翠手镯", text(row(offList, 0), R.id.tv_name));
        click(row(offList, 0).findViewById(R.id.img_collection));
        click(dialog().findViewById(R.id.tv_delete));
        // Delete asks again; only 确定 removes the row, after which resale(1, 104) is null.
        clickText(dialog(), "确定");
        AppRunner.waitFor(() -> offList.getAdapter().getItemCount() == 0);
        assertNull(resale(1, 104));
    }

    @Test
    public void modifyWithEmptyDescribeIsRefusedAndTheRetrySendsThePicturesStillShown() {
        login(2);
        Activity main = AppRunner.launch(new Intent(AppRunner.app(), MainAct.class));
        long id = Json.lng(resale(2, 105), "id");
        // ModifyAct is started directly with the id of account 2's resale of goods 105.
        ModifyAct.actionStart(main, id);
        Activity modify = AppRunner.follow(main);
        EditText describe = modify.findViewById(R.id.edt_describe);
        // The description loads after the screen opens, so the picture count is read only once it
        // shows.
        AppRunner.waitFor(() -> describe.getText().length() > 0);
        int shown = ((RecyclerView) modify.findViewById(R.id.rv_photo)).getAdapter().getItemCount();
        assertEquals(3, shown);
        describe.setText("");
        click(modify.findViewById(R.id.btn_submit));
        AppRunner.waitFor(() -> "商品描述不能为空".equals(toast()));
        // The refused submit keeps the screen open and leaves all three shown pictures in place.
        assertFalse(modify.isFinishing());
        assertEquals(shown, ((RecyclerView) modify.findViewById(R.id.rv_photo)).getAdapter().getItemCount());

        // a picture removed before the retry is gone from the server; the other one stays
        click(row(modify.findViewById(R.id.rv_photo), 0).findViewById(R.id.iv_cancel));
        describe.setText("再次提交");
        click(modify.findViewById(R.id.btn_submit));
        AppRunner.waitFor(modify::isFinishing);
        // Only the picture removed before the retry is deleted on the server; the other stays.
        assertEquals(1, pictures(id).size());
        assertEquals("再次提交", Json.str(resale(2, 105), "describe"));
    }
}
