/*
 * Drives the home-tab, followed-rooms, message, search, category and marketing screens under
 * Robolectric and checks them against the server's Store. Each test logs in first, then opens
 * screens with start or next. Both record the ActivityControllers in opened, so closeScreens can
 * tear them down. Most list assertions compare an adapter's item count, or a row found by its
 * text, with a count taken from the same Store table. Several tests put back the collect, resale
 * and label rows they change, so later tests see the same data. The row, expand and names helpers
 * lay lists out very tall so every row is bound before it is searched.
 */
package com.xp.dszb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.xp.api.util.SharedAccount;
import com.xp.dszb.bean.UserData;
import com.xp.dszb.database.HistorySearchBean;
import com.xp.dszb.ui.cart.act.SearchCommodityAct;
import com.xp.dszb.ui.classify.act.ClassifyAct;
import com.xp.dszb.ui.classify.act.ClassifyDetailAct;
import com.xp.dszb.ui.homepage.act.ConcernedAct;
import com.xp.dszb.ui.homepage.act.MarketingAct;
import com.xp.dszb.ui.homepage.act.MsgAct;
import com.xp.dszb.ui.homepage.act.NoticeDetailsAct;
import com.xp.dszb.ui.homepage.act.SearchAct;
import com.xp.dszb.ui.homepage.fgm.HotFgm;
import com.xp.dszb.ui.homepage.util.XPMsgActUtil;
import com.xp.dszb.ui.main.act.MainAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.Json;
import server.Store;

import static com.xp.dszb.AppRunner.click;
import static com.xp.dszb.AppRunner.count;
import static com.xp.dszb.AppRunner.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home tab, followed rooms, messages, search, categories, marketing. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Account id that every store filter below matches against accountId for the logged-in user.
     */
    private static final long ME = 1;

    /**
     * Runs before each test, so every test starts logged in; the visitor test clears the login
     * itself partway through.
     */
    @Before
    public void login() {
        AppRunner.login("13800000001", "123456");
    }

    /** Screens this test opened, closed again afterwards (SearchAct's fragments are singletons). */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        // Closes from the newest screen back to the oldest, so a screen started from another is
        // destroyed before the one under it; JUnit makes a new instance per test, so opened starts
        // empty each time.
        for (int i = opened.size() - 1; i >= 0; i--) opened.get(i).pause().stop().destroy();
    }

    @Test
    public void homeTabShowsLiveShopAndPoints() {
        // Store is locked for each direct edit here, as everywhere in these tests where a table is
        // changed or read outside count.
        Store store = AppRunner.server().store;
        synchronized (store) {
            // Drops any resale of goods 101 left from earlier, so the resell step can wait for
            // exactly one row.
            store.table("resales").removeIf(r -> Json.lng(r, "accountId") == ME && Json.lng(r, "goodsId") == 101);
        }
        Activity main = start(new Intent(AppRunner.app(), MainAct.class));
        // LIVE: followed rooms, the first live tag's rooms; another tag brings its rooms.
        RecyclerView rooms = main.findViewById(R.id.rv_live_broadcast);
        // Waits until the seeded room shows in both the live list and the followed list, meaning
        // both lists have loaded.
        AppRunner.waitFor(() -> row(rooms, "瑞丽源头好货直播") != null && row(main.findViewById(R.id.rv_my_focus), "瑞丽源头好货直播") != null);
        // The first live tag is label 1, so the list must hold exactly the rooms whose labelIds
        // include 1.
        assertEquals(count("rooms", r -> Json.holds(r, "labelIds", 1)), rooms.getAdapter().getItemCount());
        ((ViewGroup) main.findViewById(R.id.tfl_filter)).getChildAt(2).performClick();
        // The third tag (child index 2) is expected to hold a single room.
        AppRunner.waitFor(() -> rooms.getAdapter().getItemCount() == 1 && row(rooms, "腾冲老李和田玉") != null);

        // SHOP: goods of the first shop column; collect toggles on the server, resell saves a resale.
        main.findViewById(R.id.rl_mall).performClick();
        // Tapping the shop entry must show the mall's refresh layout.
        assertEquals(View.VISIBLE, main.findViewById(R.id.refreshLayout_mall).getVisibility());
        RecyclerView mall = main.findViewById(R.id.rv_mall);
        AppRunner.waitFor(() -> row(mall, "冰种飘花翡翠手镯") != null);
        // The collect state of goods 101 may have been left either way, so it is read first to
        // know which way the toggle goes.
        List<JsonObject> kept;
        synchronized (store) {
            // Copied into a new list, so removing the table's rows later cannot empty this
            // snapshot before it is added back.
            kept = new ArrayList<>(store.where("collects", c -> Json.lng(c, "accountId") == ME && Json.lng(c, "goodsId") == 101));
        }
        boolean collected = kept.size() == 1;
        // Collected count shown on the row before the tap.
        String before = ((TextView) row(mall, "冰种飘花翡翠手镯").findViewById(R.id.tv_collectedNum)).getText().toString();
        row(mall, "冰种飘花翡翠手镯").findViewById(R.id.img_collection).performClick();
        // The server row must flip: from 1 to 0 if it was collected, from 0 to 1 if not.
        AppRunner.waitFor(() -> count("collects", c -> Json.lng(c, "accountId") == ME && Json.lng(c, "goodsId") == 101) == (collected ? 0 : 1));
        // For example, a shown count of 5 becomes 6 after a new collect, or 4 after an uncollect.
        String after = String.valueOf(Long.parseLong(before) + (collected ? -1 : 1));
        // The row is looked up again on each check instead of reusing the earlier view.
        AppRunner.waitFor(() -> after.equals(((TextView) row(mall, "冰种飘花翡翠手镯").findViewById(R.id.tv_collectedNum)).getText().toString()));
        row(mall, "冰种飘花翡翠手镯").findViewById(R.id.img_resale).performClick();
        // tv_right in the latest dialog confirms the resale.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right));
        AppRunner.waitFor(() -> count("resales", r -> Json.lng(r, "accountId") == ME && Json.lng(r, "goodsId") == 101) == 1);
        synchronized (store) {
            // Removes the resale this test made, then restores the collect rows from the snapshot
            // so the next tests see the seeded state.
            store.table("resales").removeIf(r -> Json.lng(r, "accountId") == ME && Json.lng(r, "goodsId") == 101);
            // the collection goes back as it was, for the tests that read it
            store.table("collects").removeIf(c -> Json.lng(c, "accountId") == ME && Json.lng(c, "goodsId") == 101);
            store.table("collects").addAll(kept);
        }

        // JIFEN: all points goods, then coupons only.
        main.findViewById(R.id.rl_jifen).performClick();
        // Tapping the points entry must show the points panel.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_JiFen).getVisibility());
        RecyclerView points = main.findViewById(R.id.rv_jifen);
        // Without a filter, the points list shows every integralGoods row.
        assertEquals(count("integralGoods", r -> true), points.getAdapter().getItemCount());
        main.findViewById(R.id.ll_youhuijuan).performClick();
        // The coupon filter keeps only integralGoods rows of type 1.
        AppRunner.waitFor(() -> points.getAdapter().getItemCount() == count("integralGoods", r -> Json.num(r, "type") == 1));
        assertNotNull(row(points, "满1000减50优惠券"));
    }

    @Test
    public void followedRoomsListAndUnfollowEach() {
        // follow adds a row only when missing, so rooms 2 and 3 are followed exactly once whatever
        // the seed holds.
        follow(2);
        follow(3);
        Activity main = start(new Intent(AppRunner.app(), MainAct.class));
        // Waits until the followed-rooms label contains 直播 before tapping it.
        AppRunner.waitFor(() -> ((TextView) main.findViewById(R.id.tv_concerned)).getText().toString().contains("直播"));
        main.findViewById(R.id.tv_concerned).performClick();
        Activity concerned = next(main);
        assertTrue(concerned instanceof ConcernedAct);
        RecyclerView list = concerned.findViewById(R.id.recyclerView);
        // Counts all follows of ME, seeded ones included, not just rooms 2 and 3.
        int followed = count("follows", f -> Json.lng(f, "accountId") == ME);
        AppRunner.waitFor(() -> list.getAdapter().getItemCount() == followed && row(list, "阿珍翡翠夜场") != null);

        // Two unfollows in a row: each removes its own room (the dialog is no longer kept with the first).
        for (String[] room : new String[][]{{"腾冲老李和田玉", "2"}, {"阿珍翡翠夜场", "3"}}) {
            // Each pair is a room name and its room id as a string; the id is parsed for the store
            // check.
            row(list, room[0]).findViewById(R.id.ll_yiguanzhu).performClick();
            // Confirms the unfollow in the dialog that this row's tap opened.
            click(ShadowDialog.getLatestDialog(), "确定");
            AppRunner.waitFor(() -> row(list, room[0]) == null);
            // The server must no longer hold a follow for that room.
            assertEquals(0, count("follows", f -> Json.lng(f, "accountId") == ME && Json.lng(f, "roomId") == Long.parseLong(room[1])));
        }
        // Exactly the two unfollowed rows are gone.
        assertEquals(followed - 2, list.getAdapter().getItemCount());
        // A room that was not unfollowed stays in the list.
        assertNotNull(row(list, "瑞丽源头好货直播"));
    }

    @Test
    public void messagesByTypeOpenDetailsAndMarkRead() {
        Activity main = start(new Intent(AppRunner.app(), MainAct.class));
        main.findViewById(R.id.rl_xiaoxi).performClick();
        Activity msg = next(main);
        assertTrue(msg instanceof MsgAct);
        RecyclerView list = msg.findViewById(R.id.rv_msg);
        // The default message list mixes types: an order notice and a platform notice both show.
        AppRunner.waitFor(() -> row(list, "订单已发货") != null && row(list, "平台公告") != null);
        msg.findViewById(R.id.rl_youhui).performClick();
        // The 优惠 tab narrows the list: its notice appears and the platform notice leaves.
        AppRunner.waitFor(() -> row(list, "优惠活动") != null && row(list, "平台公告") == null);

        click(row(list, "优惠活动"));
        Activity details = next(msg);
        assertTrue(details instanceof NoticeDetailsAct);
        assertEquals("优惠活动", ((TextView) details.findViewById(R.id.tv_name)).getText().toString());
        // Opening the details records a read on the server; the 优惠活动 notice is expected to be
        // notice 2.
        AppRunner.waitFor(() -> count("noticeReads", r -> Json.lng(r, "accountId") == ME && Json.lng(r, "noticeId") == 2) == 1);
    }

    @Test
    public void searchFromHomeKeepsHistoryAndFiltersLiveGoods() {
        // Clears the local search history so the entry checked at index 0 later is the one this
        // search saves.
        LitePal.deleteAll(HistorySearchBean.class);
        Activity search = openSearchFromHome();
        View hot = search.findViewById(R.id.tfl_commodity_name);
        AppRunner.waitFor(() -> find(hot, "手镯") != null);
        // Hot-search count for the word before searching, to check it goes up by one.
        long counted = hotCount("平安扣");
        EditText et = search.findViewById(R.id.et);
        et.setText("平安扣");
        // The keyboard's search action starts the search, as pressing search on the soft keyboard
        // would.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRunner.idle();
        RecyclerView found = search.findViewById(R.id.rv_commodity_search);
        AppRunner.waitFor(() -> found != null && found.isAttachedToWindow() && row(found, "糯种满绿平安扣") != null);
        // Results must number exactly the goods whose name contains the word.
        assertEquals(count("goods", g -> Json.str(g, "name").contains("平安扣")), found.getAdapter().getItemCount());
        // Each search adds one to the word's hot-search count on the server.
        assertEquals(counted + 1, hotCount("平安扣"));
        // With the history cleared first, the only saved entry is this search's word.
        assertEquals("平安扣", LitePal.findAll(HistorySearchBean.class).get(0).getMessage());

        // The live tab keeps goods of live rooms only.
        search.findViewById(R.id.ll_live).performClick();
        // The live tab keeps goods with a nonzero roomId; the expected count can be zero.
        int live = count("goods", g -> Json.str(g, "name").contains("平安扣") && Json.lng(g, "roomId") != 0);
        // The empty view is visible exactly when no live goods match, and gone otherwise.
        AppRunner.waitFor(() -> found.getAdapter().getItemCount() == live
                && search.findViewById(R.id.ll_no_data).getVisibility() == (live == 0 ? View.VISIBLE : View.GONE));

        // The history is shown the next time the search opens.
        close(search);
        // A fresh SearchAct of the home type must show the saved word among its history tags.
        Activity again = start(new Intent(AppRunner.app(), SearchAct.class).putExtra("type", SearchAct.HOME_SEARCH));
        assertNotNull(find(again.findViewById(R.id.tfl_historical_name), "平安扣"));
    }

    @Test
    public void searchMyCollectionsFromTheCartTab() {
        Activity main = start(new Intent(AppRunner.app(), MainAct.class));
        ((ViewGroup) main.findViewById(R.id.ll_guide_layout)).getChildAt(2).performClick();
        // The third bottom tab (child index 2) is the cart tab; idling lets its content attach
        // before the search box is tapped.
        AppRunner.idle();
        // The search box inside the cart's search bar opens SearchCommodityAct instead of
        // searching in place.
        main.findViewById(R.id.search_bar).findViewById(R.id.et_search).performClick();
        Activity input = next(main);
        assertTrue(input instanceof SearchCommodityAct);
        EditText et = input.findViewById(R.id.et_search);
        et.setText("紫罗兰");
        // Key-up of Enter submits the word and starts SearchAct.
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Activity result = next(input);
        assertTrue(result instanceof SearchAct);
        RecyclerView list = result.findViewById(R.id.rv_collection_search);
        // Whether goods 104 is in ME's collects decides whether the collection search should find
        // one row or none.
        boolean collected = count("collects", c -> Json.lng(c, "accountId") == ME && Json.lng(c, "goodsId") == 104) == 1;
        AppRunner.waitFor(() -> list.getAdapter().getItemCount() == (collected ? 1 : 0));
        if (collected) assertNotNull(row(list, "紫罗兰翡翠手镯"));
    }

    @Test
    public void categoriesOpenTheSearchOfALabel() {
        Activity main = start(new Intent(AppRunner.app(), MainAct.class));
        main.findViewById(R.id.rl_xunbao).performClick();
        Activity classify = next(main);
        assertTrue(classify instanceof ClassifyAct);
        RecyclerView tops = classify.findViewById(R.id.rv_catalogue);
        RecyclerView children = classify.findViewById(R.id.rv_commodity);
        // Waits for both lists: a top category and a child of the first category.
        AppRunner.waitFor(() -> row(tops, "和田玉") != null && row(children, "吊坠") != null);
        click(row(tops, "和田玉"));
        AppRunner.idle();
        // Tapping the 和田玉 category reloads the child list to a single label.
        assertEquals(1, children.getAdapter().getItemCount());
        click(row(children, "戒指"));
        Activity search = next(classify);
        RecyclerView found = search.findViewById(R.id.rv_commodity_search);
        AppRunner.waitFor(() -> row(found, "和田玉籽料戒面") != null);
        // The child label 戒指 is expected to be label 13, so the search lists exactly that label's
        // goods.
        assertEquals(count("goods", g -> Json.lng(g, "labelId") == 13), found.getAdapter().getItemCount());

        // ClassifyDetailAct (nothing opens it): the label's goods; price tapped twice sorts low to high.
        Activity detail = start(new Intent(AppRunner.app(), ClassifyDetailAct.class)
                .putExtra("name", "手镯").putExtra("labelId", 11L));
        // Opened directly with labelId passed as a long extra for label 11.
        RecyclerView goods = detail.findViewById(R.id.recyclerView);
        // The detail list first shows every goods row of label 11.
        AppRunner.waitFor(() -> goods.getAdapter().getItemCount() == count("goods", g -> Json.lng(g, "labelId") == 11));
        // Price is tapped twice, with a settle between, to reach ascending order.
        detail.findViewById(R.id.ll_price).performClick();
        AppRunner.settle();
        detail.findViewById(R.id.ll_price).performClick();
        List<String> byPrice = new ArrayList<>();
        // Expected order is built from the store: label 11 goods sorted by ascending price; the
        // stream sort is stable, so equal prices keep store order. For example, prices 800, 300
        // and 1200 give the names of 300, 800 and 1200.
        synchronized (AppRunner.server().store) {
            AppRunner.server().store.where("goods", g -> Json.lng(g, "labelId") == 11).stream()
                    .sorted(java.util.Comparator.comparingDouble(g -> Json.dbl(g, "price"))).forEach(g -> byPrice.add(Json.str(g, "name")));
        }
        // names reads tv_name of every laid-out row in on-screen order and must equal the sorted
        // list.
        AppRunner.waitFor(() -> names(goods).equals(byPrice));
    }

    @Test
    public void marketingTabsListTheirGoodsAndHotGoodsShow() {
        Activity marketing = start(new Intent(AppRunner.app(), MarketingAct.class));
        // Waits for the tab layout to show the 新品首发 tab.
        AppRunner.waitFor(() -> find(marketing.findViewById(R.id.tb_layout), "新品首发") != null);
        // The list is looked up on each check, since it is only findable once the tab's content is
        // in place.
        AppRunner.waitFor(() -> marketing.findViewById(R.id.recyclerView) != null
                && row(marketing.findViewById(R.id.recyclerView), "糯种满绿平安扣") != null);
        // The first marketing tab is expected to hold two goods.
        assertEquals(2, ((RecyclerView) marketing.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // HotFgm (nothing opens it) lists goods most collected first.
        android.support.v7.app.AppCompatActivity host = Robolectric.buildActivity(android.support.v7.app.AppCompatActivity.class).setup().get();
        // HotFgm goes into a bare AppCompatActivity; commitNow adds it at once, so its list can be
        // looked up on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HotFgm()).commitNow();
        RecyclerView hot = host.findViewById(R.id.recyclerView);
        // The hot list shows every goods row.
        AppRunner.waitFor(() -> hot.getAdapter().getItemCount() == count("goods", g -> true));
        // Highest collectedNum over all goods, copied into a final local so the lambda below can
        // use it.
        long top = 0;
        for (JsonObject g : AppRunner.server().store.table("goods")) top = Math.max(top, Json.lng(g, "collectedNum"));
        final long most = top;
        // The goods named by the first hot row must have that highest count; the first goods with
        // that name is taken.
        assertEquals(most, AppRunner.server().store.table("goods").stream()
                .filter(g -> Json.str(g, "name").equals(names(hot).get(0))).findFirst().map(g -> Json.lng(g, "collectedNum")).get().longValue());
    }

    @Test
    public void aCollectInTheSearchKeepsTheLiveTags() {
        Activity main = start(new Intent(AppRunner.app(), MainAct.class));
        View tags = main.findViewById(R.id.tfl_filter);
        RecyclerView rooms = main.findViewById(R.id.rv_live_broadcast);
        // Waits for the live tags (和田玉 among them) and the first tag's rooms.
        AppRunner.waitFor(() -> find(tags, "和田玉") != null && row(rooms, "瑞丽源头好货直播") != null);
        Store store = AppRunner.server().store;
        JsonObject label;
        synchronized (store) {
            // Label 3 is kept so it can be put back; removing it is expected to remove the 和田玉
            // tag.
            label = store.find("labels", 3);
        }
        try {
            // The third live tag is chosen, then the server drops it: the collect's reload falls back to the first.
            ((ViewGroup) tags).getChildAt(2).performClick();
            // The third tag's rooms are one room.
            AppRunner.waitFor(() -> rooms.getAdapter().getItemCount() == 1);
            synchronized (store) {
                // Drops the label on the server while the app still shows it as chosen.
                store.table("labels").remove(label);
            }
            // The collect in the search returns to the home page and reloads its tags.
            collectInSearch(main);
            // The removed tag is gone and the list is back on the first tag's rooms.
            AppRunner.waitFor(() -> find(tags, "和田玉") == null && row(rooms, "瑞丽源头好货直播") != null);
        } finally {
            synchronized (store) {
                // Adds the label back only when it is absent, including when an assertion above
                // failed.
                if (!store.table("labels").contains(label)) store.table("labels").add(label);
            }
        }
        // On the points tab the reload brings no points labels in as live ones; the collect goes back too.
        click(main.findViewById(R.id.rl_jifen));
        // The second call toggles goods 102 back, so its collect ends as it began.
        collectInSearch(main);
        click(main.findViewById(R.id.rl_live_broadcast));
        // Back on the live tab the 推荐 tag is shown.
        assertNotNull(find(tags, "推荐"));
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void emptySearchIsRefusedAndVisitorsGetTheLoginDialogForMessages() {
        Activity search = start(new Intent(AppRunner.app(), SearchAct.class).putExtra("type", SearchAct.HOME_SEARCH));
        EditText et = search.findViewById(R.id.et);
        et.setText("");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty search is refused with a toast, and no results list is added to the screen.
        assertEquals("请输入需要搜索的宝贝", ShadowToast.getTextOfLatestToast());
        assertNull(search.findViewById(R.id.rv_commodity_search));

        // Clearing the user and the saved session turns the app into a visitor for the next
        // screen.
        UserData.getInstance().clear();
        SharedAccount.getInstance(AppRunner.app()).delete();
        Activity msg = start(new Intent(AppRunner.app(), MsgAct.class));
        AppRunner.settle();
        // The messages screen asks a visitor to log in, and its list stays empty.
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您还未登录，是否去登录？"));
        assertEquals(0, ((RecyclerView) msg.findViewById(R.id.rv_msg)).getAdapter().getItemCount());
    }

    @Test
    public void unfollowingARoomNoLongerFollowedShowsTheServerDescAndKeepsTheRow() {
        // Makes sure room 2 is followed so its row is listed.
        follow(2);
        Activity concerned = start(new Intent(AppRunner.app(), ConcernedAct.class));
        RecyclerView list = concerned.findViewById(R.id.recyclerView);
        AppRunner.waitFor(() -> row(list, "腾冲老李和田玉") != null);
        Store store = AppRunner.server().store;
        synchronized (store) {
            // The follow is removed behind the app's back, so the list still shows the row.
            store.table("follows").removeIf(f -> Json.lng(f, "accountId") == ME && Json.lng(f, "roomId") == 2);
        }
        row(list, "腾冲老李和田玉").findViewById(R.id.ll_yiguanzhu).performClick();
        // The dialog is kept to check it stays open after the refused unfollow.
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog, "确定");
        // The server's desc for the refusal is shown as a toast.
        AppRunner.waitFor(() -> "您还没有关注该直播间".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        // The refused unfollow keeps the dialog open and leaves the row in the list.
        assertNotNull(row(list, "腾冲老李和田玉"));
    }

    @Test
    public void deletedNoticeLeavesTheListAndCannotBeDeletedTwice() {
        Store store = AppRunner.server().store;
        JsonObject notice;
        synchronized (store) {
            // Inserts a type 0 notice for ME; the store assigns its id.
            notice = store.insert("notices", Json.obj("type", 0, "accountId", ME, "title", "待删除的通知", "content", "<p>x</p>"));
        }
        // The delete call takes the id as a string.
        String id = String.valueOf(Json.lng(notice, "id"));
        Activity msg = start(new Intent(AppRunner.app(), MsgAct.class));
        RecyclerView list = msg.findViewById(R.id.rv_msg);
        AppRunner.waitFor(() -> row(list, "待删除的通知") != null);
        XPMsgActUtil util = new XPMsgActUtil(msg);
        // One-element array so the anonymous callback can set the flag.
        final boolean[] deleted = {false};
        util.httpNoticeDelMsg(id, new com.xp.api.util.RequestCallBack() {
            @Override
            public void success(Object obj) {
                deleted[0] = true;
            }
        });
        AppRunner.waitFor(() -> deleted[0]);
        // Deleting the same id again is refused; the callback is null here, so only the toast
        // shows the refusal.
        util.httpNoticeDelMsg(id, null);
        AppRunner.waitFor(() -> "消息不存在".equals(ShadowToast.getTextOfLatestToast()));
        msg.findViewById(R.id.rl_gonggao).performClick();
        // Switching to the notice tab reloads the list: the platform notice shows and the deleted
        // one does not.
        AppRunner.waitFor(() -> row(list, "平台公告") != null && row(list, "待删除的通知") == null);
    }

    // ---------------------------------------------------------------- helpers

    private Activity start(Intent intent) {
        // A zero duration scale makes animators jump to their end, so views reach their final
        // state without waiting.
        android.animation.ValueAnimator.setDurationScale(0f);
        try {
            // Builds the activity named by the intent's component and runs setup, which creates,
            // starts and resumes it.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            // Recorded so closeScreens destroys it after the test.
            opened.add(c);
            AppRunner.idle();
            return c.get();
        } catch (ClassNotFoundException e) {
            // A missing activity class fails the test.
            throw new AssertionError(e);
        }
    }

    /** Closes a screen this test opened (as Back does). */
    private void close(Activity activity) {
        for (ActivityController<? extends Activity> c : opened) {
            // Matched by identity with the controller's activity.
            if (c.get() == activity) {
                // Removed from opened before destroying, so closeScreens does not destroy it a
                // second time; returning at once ends the loop right after the removal.
                opened.remove(c);
                c.pause().stop().destroy();
                return;
            }
        }
    }

    /** Opens the screen that from asked for last. */
    private Activity next(Activity from) {
        // Takes the intent the screen last asked to start; it fails with the screen's name when
        // none was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started no activity", intent);
        return start(intent);
    }

    /**
     * Reaches search along the home path: main, then 寻宝 to ClassifyAct, then its search box.
     */
    private Activity openSearchFromHome() {
        Activity main = start(new Intent(AppRunner.app(), MainAct.class));
        main.findViewById(R.id.rl_xunbao).performClick();
        Activity classify = next(main);
        classify.findViewById(R.id.rl_search).performClick();
        Activity search = next(classify);
        assertTrue(search instanceof SearchAct);
        return search;
    }

    /** From the home page: 寻宝, search 平安扣, tap the collect heart of goods 102 (HOME_LIST follows), back. */
    private void collectInSearch(Activity main) {
        // The current state decides which way the collect must flip, as in the shop check.
        boolean collected = count("collects", c -> Json.lng(c, "accountId") == ME && Json.lng(c, "goodsId") == 102) == 1;
        click(main.findViewById(R.id.rl_xunbao));
        Activity classify = next(main);
        click(classify.findViewById(R.id.rl_search));
        Activity search = next(classify);
        EditText et = search.findViewById(R.id.et);
        et.setText("平安扣");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRunner.waitFor(() -> search.findViewById(R.id.rv_commodity_search) != null
                && row(search.findViewById(R.id.rv_commodity_search), "糯种满绿平安扣") != null);
        row(search.findViewById(R.id.rv_commodity_search), "糯种满绿平安扣").findViewById(R.id.img_collection).performClick();
        // Waits for the server's collect row of goods 102 to flip.
        AppRunner.waitFor(() -> count("collects", c -> Json.lng(c, "accountId") == ME && Json.lng(c, "goodsId") == 102) == (collected ? 0 : 1));
        AppRunner.settle();
        // Closes search, then classify, so the home page is in front again.
        close(search);
        close(classify);
    }

    private static void follow(long roomId) {
        Store store = AppRunner.server().store;
        synchronized (store) {
            // Inserts only when absent, so repeated calls never duplicate a follow.
            if (store.where("follows", f -> Json.lng(f, "accountId") == ME && Json.lng(f, "roomId") == roomId).isEmpty()) {
                store.insert("follows", Json.obj("accountId", ME, "roomId", roomId));
            }
        }
    }

    private static long hotCount(String word) {
        Store store = AppRunner.server().store;
        synchronized (store) {
            // Reads the count of the first hot-search row with that name.
            return Json.lng(store.findBy("hotSearches", "name", word), "count");
        }
    }

    /** The list row showing s, or null (the list is first laid out tall enough for every row). */
    private static View row(RecyclerView list, String s) {
        // The list is laid out tall first, so off-screen rows are bound before AppRunner.row
        // searches them.
        expand(list);
        return AppRunner.row(list, s);
    }

    private static void expand(RecyclerView list) {
        // Falls back to 480 wide when the list has no width yet.
        int w = list.getWidth() > 0 ? list.getWidth() : 480;
        // An exact 20000-pixel height lets the list bind every row; ten rows of 200 pixels need
        // only 2000.
        list.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + w, list.getTop() + 20000);
    }

    private static List<String> names(RecyclerView list) {
        expand(list);
        List<String> out = new ArrayList<>();
        // Child order after the tall layout is the on-screen order from the top.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return out;
    }
}
