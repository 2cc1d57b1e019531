/*
 * Shared helpers for the goods tests, plus two tests of the goods detail screen. login creates a
 * store session and writes it where the app reads it. detail opens ProductDetailsAct from MainAct
 * and waits for the goods' name. screenText, own, find and clickText search view trees; own skips
 * RecyclerViews so that row views reusing an id are not matched. next consumes and checks the next
 * started intent, and count counts store rows that match two keys. The tests cover pictures,
 * video, collecting, similar goods, resale from the similar list, buy now, and comments with
 * likes.
 */
package com.xp.dszb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.xp.api.util.SharedAccount;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.dszb.bean.CartGoodsBean;
import com.xp.dszb.bean.UserData;
import com.xp.dszb.ui.cart.act.BillAct;
import com.xp.dszb.ui.homepage.act.CommendAct;
import com.xp.dszb.ui.homepage.act.CommodityCommentAct;
import com.xp.dszb.ui.homepage.act.PlayVideoAct;
import com.xp.dszb.ui.homepage.act.ProductDetailsAct;
import com.xp.dszb.ui.main.act.MainAct;
import com.xp.dszb.ui.view.PhotoViewAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.Json;

import static com.xp.dszb.AppRunner.click;
import static com.xp.dszb.AppRunner.row;
import static com.xp.dszb.AppRunner.store;
import static com.xp.dszb.AppRunner.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods detail with its pictures, video, collection, comments, similar goods and buy now. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

    /** Puts a new session of the account into UserData and SharedAccount, as the login code does. */
    static void login(long accountId) {
        String sid;
        synchronized (store()) {
            // The session must exist in the store before the app sends it, so it is created first
            // under the store lock.
            sid = store().newSession(accountId);
        }
        // For login(4) the bean is parsed from {"id":4,"sessionId":"<sid>","nick":"翡翠迷"}, and the
        // same sid is also saved in SharedAccount.
        UserData.getInstance().save(GsonUtil.gsonToBean("{\"id\":" + accountId + ",\"sessionId\":\"" + sid + "\",\"nick\":\"翡翠迷\"}", UserData.class));
        SharedAccount.getInstance(AppRunner.app()).saveSessionId(sid);
    }

    /** MainAct, then the goods detail as the app's lists open it; waits for the goods' name. */
    static Activity detail(int type, long id, String name) {
        Activity main = AppRunner.launch(new Intent(AppRunner.app(), MainAct.class));
        // actionStart is given main as the context that starts the detail, and follow then
        // launches the activity main started.
        ProductDetailsAct.actionStart(type, id, main);
        Activity a = AppRunner.follow(main);
        // The name appears only after the detail's data loads, so later reads of the screen see
        // loaded values.
        AppRunner.waitFor(() -> name.equals(screenText(a, R.id.tv_name)));
        return a;
    }

    /** The screen's own text view (not one inside its lists, which may reuse the id). */
    static String screenText(Activity a, int id) {
        // If no view outside lists has the id, own returns null and the cast text read throws
        // NullPointerException.
        return ((TextView) own(a.getWindow().getDecorView(), id)).getText().toString();
    }

    /**
     * Depth-first search in view order that returns the first view with the id. It does not
     * descend into RecyclerViews, so ids repeated inside list rows never match.
     */
    static View own(View v, int id) {
        if (v.getId() == id) return v;
        if (v instanceof android.view.ViewGroup && !(v instanceof RecyclerView)) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = own(((android.view.ViewGroup) v).getChildAt(i), id);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The window of the dialog shown last. */
    static View dialog() {
        // The decor view lets findViewById and find search the whole dialog window.
        return AppRunner.dialogWith(0).getWindow().getDecorView();
    }

    /** Clicks the view under root that shows the text. */
    static void clickText(View root, String text) {
        View v = find(root, text);
        // An AssertionError makes a missing label fail as a test assertion rather than as a
        // NullPointerException.
        if (v == null) throw new AssertionError("no view shows " + text);
        click(v);
        // idle runs after the click so that what the click posts can run before the caller checks
        // the result.
        AppRunner.idle();
    }

    static View find(View v, String text) {
        // The text must match exactly and the view must be shown, so hidden views with the same
        // label are skipped.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    static Intent next(Activity a, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns, so each start can be checked once;
        // with none started, i is null and getComponent throws.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    static int count(String table, String key, long value, String key2, long value2) {
        synchronized (store()) {
            // For example, after collecting goods 201 as account 2, count("collects", "accountId",
            // 2, "goodsId", 201) is 1.
            return store().where(table, r -> Json.lng(r, key) == value && Json.lng(r, key2) == value2).size();
        }
    }

    @Test
    public void detailPicturesVideoCollectCommentsSimilarAndBuyNow() {
        login(2);
        Activity a = detail(ProductDetailsAct.ORDINARY_PRODUCT, 201, "满绿翡翠手镯（视频）");
        // The price shows two decimals (¥9800.00) and the old price one (¥11800.0); both strings
        // are asserted as the screen shows them.
        assertEquals("¥9800.00", screenText(a, R.id.tv_price));
        assertEquals("¥11800.0", screenText(a, R.id.tv_old_price));
        // the carousel: a picture opens the viewer at it, the first one's play button the video
        RecyclerView play = a.findViewById(R.id.rv_play);
        assertEquals(3, play.getAdapter().getItemCount());
        click(row(play, 1).findViewById(R.id.iv_bg));
        Activity photos = AppRunner.launch(next(a, PhotoViewAct.class));
        // Tapping carousel row 1 opens PhotoViewAct at page 1, the same index.
        assertEquals(1, ((android.support.v4.view.ViewPager) photos.findViewById(R.id.viewPager)).getCurrentItem());
        click(row(play, 0).findViewById(R.id.iv_play));
        // Only the end of the URL is asserted, so any base in front of the upload path passes.
        assertTrue(next(a, PlayVideoAct.class).getStringExtra("videoUrl").endsWith("/upload/goods201.mp4"));

        // collect: the count and the server go up together
        click(a.findViewById(R.id.ll_collection));
        AppRunner.waitFor(() -> "收藏1".equals(screenText(a, R.id.tv_collectedNum)));
        assertEquals(1, count("collects", "accountId", 2, "goodsId", 201));

        // similar goods: the label's other goods
        click(a.findViewById(R.id.tv_commend_all));
        Activity similar = AppRunner.launch(next(a, CommendAct.class));
        RecyclerView rv = similar.findViewById(R.id.recyclerView);
        AppRunner.waitFor(() -> rv.getAdapter().getItemCount() == 3);
        // resale: goods already sold only says so; goods on sale opens the dialog with its description
        click(row(rv, "紫罗兰翡翠手镯").findViewById(R.id.img_resale));
        assertEquals("已结缘的商品不能转售", AppRunner.toast());
        // A sold goods opens no resale dialog, so looking for one with tv_resalePrice must fail.
        assertThrows(AssertionError.class, () -> AppRunner.dialogWith(R.id.tv_resalePrice));
        click(row(rv, "冰种飘花翡翠手镯").findViewById(R.id.img_resale));
        Dialog resale = AppRunner.dialogWith(R.id.tv_resalePrice);
        // A goods on sale opens the dialog, and tv_message carries the goods' description.
        assertEquals("冰种飘花，圈口56，A货证书", text(resale.findViewById(R.id.tv_message)));
        AppRunner.click(resale, "取消");

        // buy now: the server says it can be paid, the bill opens with the goods
        click(a.findViewById(R.id.btn_buy_now));
        // Buying waits for the server reply, so the started activity is peeked until it exists,
        // then consumed by next().
        AppRunner.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        List<CartGoodsBean> goods = next(a, BillAct.class).getExtras().getParcelableArrayList("cartGoodsBeans");
        assertEquals(201, goods.get(0).getGoodsId());
        assertEquals(9800.0, goods.get(0).getPrice(), 0.001);
    }

    @Test
    public void commentsPreviewAndListWithLikes() {
        login(4);
        Activity a = detail(ProductDetailsAct.ORDINARY_PRODUCT, 101, "冰种飘花翡翠手镯");
        // Goods 101 has two buyer comments; the preview shows the first one's text and lists both.
        AppRunner.waitFor(() -> "买家评价(2)".equals(screenText(a, R.id.tv_size)));
        assertEquals("种水很好，和直播里一样", screenText(a, R.id.tv_content));
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.noRv_review)).getAdapter().getItemCount());

        click(a.findViewById(R.id.tv_review_all));
        Activity comments = AppRunner.launch(next(a, CommodityCommentAct.class));
        RecyclerView rv = comments.findViewById(R.id.recyclerView);
        AppRunner.waitFor(() -> rv.getAdapter().getItemCount() == 2);
        View first = row(rv, 0);
        assertEquals("种水很好，和直播里一样", text(first, R.id.tv_content));
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_like).getVisibility());
        click(first.findViewById(R.id.ll_zan));
        // Liking comment 1 stores one goodsStarZans row for account 4; the row is then fetched
        // again because the list may rebind it with the new count.
        AppRunner.waitFor(() -> count("goodsStarZans", "goodsStarId", 1, "accountId", 4) == 1);
        AppRunner.waitFor(() -> "1".equals(text(row(rv, 0), R.id.tv_zanNum)));
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.ll_liked).getVisibility());
    }
}
