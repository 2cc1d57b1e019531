/*
 * Tests the order list, order details, after-sale requests and reviews for user 81, driving the
 * screens through Robolectric and checking the shared server store after each action. Screens are
 * opened with their actionStart helpers and launched from the intent recorded on the application.
 * Rows are found by the texts they show, so the tests do not depend on row positions. A test that
 * adds seed data removes it in a finally block, because the store lasts for the whole class.
 */
package com.xp.dszb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.dszb.bean.OrderListBean;
import com.xp.dszb.ui.cart.act.SelectAddressAct;
import com.xp.dszb.ui.mine.act.AfterSaleAct;
import com.xp.dszb.ui.mine.act.AfterSaleInfoAct;
import com.xp.dszb.ui.mine.act.CommentSucceedAct;
import com.xp.dszb.ui.mine.act.MyCommentAct;
import com.xp.dszb.ui.mine.act.MyLogisticsAct;
import com.xp.dszb.ui.mine.act.MyOrderAct;
import com.xp.dszb.ui.mine.act.OrderInfoAct;
import com.xp.dszb.ui.mine.act.RefundAct;
import com.xp.dszb.ui.mine.act.ReturnedGoodsAct;
import com.xp.dszb.ui.mine.act.ScanAct;
import com.xp.dszb.ui.mine.act.SelectAfterSaleGoodsAct;
import com.xp.dszb.ui.mine.act.SendCommentAct;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import cn.bingoogolapple.qrcode.zxing.ZXingView;
import cn.pedant.SweetAlert.SweetAlertDialog;
import server.Json;
import server.Store;

import static com.xp.dszb.AppRunner.click;
import static com.xp.dszb.AppRunner.dialogWith;
import static com.xp.dszb.AppRunner.text;
import static com.xp.dszb.AppRunner.toast;
import static com.xp.dszb.OrderPayTest.dialogWithText;
import static com.xp.dszb.OrderPayTest.find;
import static com.xp.dszb.OrderPayTest.waitLater;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders, after-sale, reviews (user 81 of seed-orders.json). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class OrderListTest {

    /**
     * Shared by every test of the class and written under its lock.
     */
    static Store store;

    @BeforeClass
    public static void server() {
        // Fetched once per class, so orders and refunds changed by one test stay changed for the
        // next.
        store = AppRunner.server().store;
    }

    @Before
    public void login() {
        // Signs in as user 81 before each test.
        AppRunner.login("13800000081", "123456");
    }

    // ---------------------------------------------------------------- my orders

    @Test
    public void receiptTabShowsTheParcelAndConfirmsReceipt() {
        // Tab 3 lists the orders waiting for receipt.
        Activity orders = myOrders(3);
        View row = row(orders, "DS201907090082");
        assertEquals("待收货", text(row.findViewById(R.id.tv_type)));
        click(find(row, "查看物流"));
        Activity logistics = AppRunner.follow(orders);
        assertTrue(logistics instanceof MyLogisticsAct);
        // The logistics data arrives later, so the carrier name is waited for.
        waitLater(() -> text(logistics, R.id.tv_logistics_name).equals("顺丰速运"));
        assertEquals("SF1300000081", text(logistics, R.id.tv_logistics_number));
        // The parcel's trace has three entries.
        assertEquals(3, ((RecyclerView) logistics.findViewById(R.id.rv_logistics)).getAdapter().getItemCount());
        // a tracking number the server does not know: its answer closes the loading dialog
        MyLogisticsAct.actionStart(AppRunner.app(), "SF0000000000");
        AppRunner.launch(shadowOf(AppRunner.app()).getNextStartedActivity());
        waitLater(() -> "暂无物流信息".equals(toast()));
        // Passes once no SweetAlertDialog is still showing, so the loading dialog was closed by
        // the empty answer.
        waitLater(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof SweetAlertDialog && d.isShowing()));

        click(find(row, "确认收货"));
        click(find(dialogWithText("是否确认收货").getWindow().getDecorView(), "确定"));
        // Confirming receipt moves order 8102 to state 8.
        waitLater(() -> Json.num(store.find("orders", 8102), "state") == 8);
        // The order then leaves the tab's list.
        waitLater(() -> rowOrNull(orders, "DS201907090082") == null);
    }

    @Test
    public void unpaidLiveOrderDetailShowsWhatIsDueAndTakesAnotherAddress() {
        // Tab 1 lists unpaid orders.
        Activity orders = myOrders(1);
        click(row(orders, "DS201907010090"));
        Activity info = AppRunner.follow(orders);
        assertTrue(info instanceof OrderInfoAct);
        assertEquals("等待买家付款", text(info, R.id.tv_status));
        assertEquals("付款", text(info, R.id.tv_right));
        // The remaining amount and the appraisal fee come from a later request, so both are waited
        // for.
        waitLater(() -> text(info, R.id.tv_fc_price).equals("(还需支付¥ 12.25)"));
        waitLater(() -> text(info, R.id.tv_appraisal_price).equals("¥200.00"));
        assertEquals("¥1400.00", text(info, R.id.tv_total_price));

        click(info.findViewById(R.id.rl_address));
        Activity select = AppRunner.follow(info);
        assertTrue(select instanceof SelectAddressAct);
        RecyclerView list = select.findViewById(R.id.recyclerView);
        waitLater(() -> list.getChildCount() == 2);
        // Choosing an address sends it back to the detail screen and to the server.
        click(row(select, "华林玉器街5号"));
        waitLater(() -> text(info, R.id.tv_address).equals("收货地址：广东省广州市荔湾区华林玉器街5号"));
        // The stored order now holds the joined address text.
        assertEquals("广东省广州市荔湾区华林玉器街5号", Json.str(store.find("orders", 8110), "address"));
    }

    @Test
    public void finishedOrderIsDeletedFromTheList() {
        // Tab 0 lists all orders.
        Activity orders = myOrders(0);
        View row = row(orders, "DS201906290092");
        assertEquals("交易成功", text(row.findViewById(R.id.tv_type)));
        click(find(row, "删除订单"));
        click(find(dialogWithText("确定要删除订单").getWindow().getDecorView(), "确定"));
        // Deleting sets the order's del flag. The row stays in the store.
        waitLater(() -> Json.bool(store.find("orders", 8112), "del"));
        waitLater(() -> rowOrNull(orders, "DS201906290092") == null);
    }

    @Test
    public void eachGoodsOfAnOrderShowsItsOwnPrice() {
        // Copied so the seed order stays as it is.
        JsonObject two = Json.copy(store.find("orders", 8112));
        two.addProperty("orderNo", "DS201906290199");
        // Cleared because the deletion test may already have flagged 8112, and the copy must still
        // be listed.
        two.addProperty("del", false);
        // The second goods copies the first and changes only its name and price.
        JsonObject second = Json.copy(two.getAsJsonArray("goodsList").get(0).getAsJsonObject());
        second.addProperty("goodsName", "冰种手镯");
        second.addProperty("price", 300);
        two.getAsJsonArray("goodsList").add(second);
        // 1200 for the first goods plus 300 for the second.
        two.addProperty("originalPrice", 1500);
        synchronized (store) {
            store.insert("orders", two);
        }
        try {
            Activity orders = myOrders(0);
            RecyclerView goods = row(orders, "DS201906290199").findViewById(R.id.recyclerView);
            // Each goods row shows its own price, not the order total.
            assertEquals("¥1200.00", text(goods.getChildAt(0).findViewById(R.id.tv_price)));
            assertEquals("¥300.00", text(goods.getChildAt(1).findViewById(R.id.tv_price)));
            // Tapping a goods row opens the order detail.
            click(goods.getChildAt(1));
            Activity info = AppRunner.follow(orders);
            RecyclerView infoGoods = info.findViewById(R.id.recyclerView);
            waitLater(() -> infoGoods.getChildCount() == 2);
            assertEquals("¥300.00", text(infoGoods.getChildAt(1).findViewById(R.id.tv_price)));
        } finally {
            synchronized (store) {
                store.remove("orders", two);
            }
        }
    }

    // ---------------------------------------------------------------- after-sale

    @Test
    public void refundOfAPaidOrderNeedsAReason() {
        // Tab 2 lists paid orders waiting for shipment.
        Activity orders = myOrders(2);
        click(find(row(orders, "DS201907070084"), "申请退款"));
        // The one-refund-per-order notice must be confirmed before the refund screen opens.
        click(find(dialogWithText("每个订单只能申请一次退款").getWindow().getDecorView(), "确定"));
        Activity refund = AppRunner.follow(orders);
        assertTrue(refund instanceof RefundAct);
        assertEquals("¥1200.00", text(refund, R.id.tv_money));
        click(refund.findViewById(R.id.btn_confirm));
        // Without a reason the confirm sends nothing, so there is no refund row yet.
        assertTrue(store.where("refunds", r -> Json.lng(r, "orderId") == 8104).isEmpty());
        ((EditText) refund.findViewById(R.id.edit_reason)).setText("拍错了");
        click(refund.findViewById(R.id.btn_confirm));
        waitLater(refund::isFinishing);
        JsonObject r = store.where("refunds", x -> Json.lng(x, "orderId") == 8104).get(0);
        assertEquals("拍错了", Json.str(r, "reason"));
        // A plain refund is stored with type 0, and the order's refundState becomes 1.
        assertEquals(0, Json.num(r, "type"));
        assertEquals(1, Json.num(store.find("orders", 8104), "refundState"));
    }

    @Test
    public void returnOfReceivedGoodsWithAPhoto() throws Exception {
        Activity orders = myOrders(3);
        click(row(orders, "DS201907060085"));
        Activity info = AppRunner.follow(orders);
        // tv_other on a received order opens the return screen.
        click(info.findViewById(R.id.tv_other));
        Activity ret = AppRunner.follow(info);
        assertTrue(ret instanceof ReturnedGoodsAct);
        // Without a goods state nothing is sent.
        ((EditText) ret.findViewById(R.id.edit_reason)).setText("有裂纹");
        click(ret.findViewById(R.id.btn_submit));
        assertEquals("请选择商品状态", toast());
        AppRunner.settle();
        // Checked after settle, so a request sent in error would already be in the store.
        assertTrue(store.where("refunds", x -> Json.lng(x, "orderId") == 8105).isEmpty());
        click(ret.findViewById(R.id.tv_state_click));
        click(dialogWith(R.id.tv_one).findViewById(R.id.tv_one));
        assertEquals("已收到货", text(ret, R.id.tv_state_click));
        // The first cell of the photo grid is the add button.
        pickPhoto(ret, ((RecyclerView) ret.findViewById(R.id.rv_photo)).getChildAt(0).findViewById(R.id.iv_img));
        // The counter shows one of six photos.
        assertEquals("最多上传6张照片 (1/6)", text(ret, R.id.tv_photo_number));
        click(ret.findViewById(R.id.btn_submit));
        // The refund row appears first. The confirm dialog is shown after that.
        waitLater(() -> !store.where("refunds", x -> Json.lng(x, "orderId") == 8105).isEmpty());
        click(find(dialogWithText("请等待卖家审核").getWindow().getDecorView(), "我知道了"));
        assertTrue(ret.isFinishing());
        JsonObject r = store.where("refunds", x -> Json.lng(x, "orderId") == 8105).get(0);
        // A return of received goods is type 1 and refunds the full 1200.
        assertEquals(1, Json.num(r, "type"));
        assertEquals(1200, Json.dbl(r, "money"), 0.001);
        // The stored path starts with /upload/. The store keys its files by the rest of the path.
        assertTrue(store.file(Json.str(r, "img1").substring("/upload/".length())).bytes.length > 0);
    }

    @Test
    public void chosenAfterSaleGoodsGoOnToTheReturn() {
        // The bean is parsed from the stored order JSON, the same shape the screen receives
        // elsewhere.
        OrderListBean bean = GsonUtil.gsonToBean(store.find("orders", 8111).toString(), OrderListBean.class);
        SelectAfterSaleGoodsAct.actionStart(AppRunner.app(), bean);
        Activity select = AppRunner.launch(shadowOf(AppRunner.app()).getNextStartedActivity());
        // Nothing is selected yet, so the screen refuses with a toast.
        click(select.findViewById(R.id.btn_right));
        assertEquals("请选择需要退货退款的商品", toast());
        View row = ((RecyclerView) select.findViewById(R.id.recyclerView)).getChildAt(0);
        click(row.findViewById(R.id.iv_state));
        // Selects the first goods and lowers its quantity before going on.
        click(row.findViewById(R.id.iv_reduce_click));
        click(select.findViewById(R.id.btn_right));
        Activity ret = AppRunner.follow(select);
        assertTrue(ret instanceof ReturnedGoodsAct);
        click(ret.findViewById(R.id.tv_state_click));
        click(dialogWith(R.id.tv_two).findViewById(R.id.tv_two));
        ((EditText) ret.findViewById(R.id.edit_reason)).setText("只退一件");
        click(ret.findViewById(R.id.btn_submit));
        waitLater(() -> !store.where("refunds", x -> Json.lng(x, "orderId") == 8111).isEmpty());
        JsonObject r = store.where("refunds", x -> Json.lng(x, "orderId") == 8111).get(0);
        // Type 2 for this goods state. The stored money is 1200.
        assertEquals(2, Json.num(r, "type"));
        assertEquals(1200, Json.dbl(r, "money"), 0.001);
    }

    @Test
    public void approvedReturnTakesAScannedTrackingNumber() {
        // Opens the after-sale list screen, actionStart given 1.
        Activity list = afterSaleList();
        click(row(list, "已通过,等待上传物流单号退货"));
        Activity info = AppRunner.follow(list);
        assertTrue(info instanceof AfterSaleInfoAct);
        // An approved return shows the tracking-number row.
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_logistics_no).getVisibility());
        click(info.findViewById(R.id.tv_submit_logistics_no));
        // An empty tracking number is refused.
        assertEquals("请填写退货物流单号", toast());

        // Granted first, so the scan screen opens without a permission prompt.
        shadowOf(AppRunner.app()).grantPermissions(android.Manifest.permission.CAMERA);
        click(info.findViewById(R.id.iv_scan));
        Activity scan = AppRunner.follow(info);
        assertTrue(scan instanceof ScanAct);
        // Feeds a scan result as if the camera had read the code. The scan screen closes and
        // passes the number back.
        assertTrue(((ZXingView) scan.findViewById(R.id.zxingview)).deliverScanResult("SF9900000081"));
        assertTrue(scan.isFinishing());
        assertEquals("SF9900000081", text(info, R.id.edit_logistics_no));
        // sent at once: no "close the application?" question
        click(info.findViewById(R.id.tv_submit_logistics_no));
        // The number is sent at once and the detail screen finishes.
        waitLater(info::isFinishing);
        JsonObject r = store.find("refunds", 8101);
        assertEquals("SF9900000081", Json.str(r, "logisticsNo"));
        // Refund 8101 now holds the number and state 6.
        assertEquals(6, Json.num(r, "state"));
    }

    @Test
    public void closingAnApplicationAsksFirst() {
        Activity list = afterSaleList();
        // Two texts are needed to pick the row that is under review.
        click(row(list, "¥600.00", "申请审核中"));
        Activity info = AppRunner.follow(list);
        assertEquals("审核中", text(info, R.id.tv_state));
        click(info.findViewById(R.id.tv_close_apply));
        // Still 0 after the first tap, because closing waits for the confirm dialog.
        assertEquals(0, Json.num(store.find("refunds", 8102), "state"));
        click(find(dialogWithText("确认关闭申请").getWindow().getDecorView(), "确定"));
        waitLater(info::isFinishing);
        // Closing sets the refund to state 3 and the order's refundState to 2.
        assertEquals(3, Json.num(store.find("refunds", 8102), "state"));
        assertEquals(2, Json.num(store.find("orders", 8107), "refundState"));
    }

    // ---------------------------------------------------------------- reviews

    @Test
    public void reviewWithStarsTextAndPhotoCompletesTheOrder() throws Exception {
        // Tab 4 lists orders waiting for a review.
        Activity orders = myOrders(4);
        click(find(row(orders, "DS201907080083"), "评价"));
        Activity send = AppRunner.follow(orders);
        assertTrue(send instanceof SendCommentAct);
        click(send.findViewById(R.id.btn_submit));
        // Submitting without stars is refused.
        assertEquals("请对商品满意度进行评分", toast());

        View item = ((RecyclerView) send.findViewById(R.id.recyclerView)).getChildAt(0);
        View bar = item.findViewById(R.id.rating_bar);
        // Four right presses on the bar give four stars, the starNum checked below.
        for (int i = 0; i < 4; i++) bar.onKeyDown(android.view.KeyEvent.KEYCODE_DPAD_RIGHT, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_RIGHT));
        ((EditText) item.findViewById(R.id.edit_reason)).setText("水头足，很满意");
        pickPhoto(send, ((RecyclerView) item.findViewById(R.id.rv_photo)).getChildAt(0).findViewById(R.id.iv_img));
        AppRunner.idle();
        // Looked up again because adding a photo rebinds the row, and the old view may no longer
        // be shown.
        item = ((RecyclerView) send.findViewById(R.id.recyclerView)).getChildAt(0);
        assertEquals("最多上传6张照片 (1/6)", text(item.findViewById(R.id.tv_pic_num)));
        click(send.findViewById(R.id.btn_submit));
        waitLater(send::isFinishing);
        Activity done = AppRunner.follow(send);
        assertTrue(done instanceof CommentSucceedAct);
        // Reviewing moves the order to state 9 and stores the stars and photo path.
        assertEquals(9, Json.num(store.find("orders", 8103), "state"));
        JsonObject star = store.where("goodsStars", s -> Json.lng(s, "orderId") == 8103).get(0);
        assertEquals(4, Json.num(star, "starNum"));
        assertTrue(Json.str(star, "img1").startsWith("/upload/"));

        click(done.findViewById(R.id.btn_submit));
        Activity mine = AppRunner.follow(done);
        assertTrue(mine instanceof MyCommentAct);
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        waitLater(() -> list.getChildCount() == 1);
        assertEquals("水头足，很满意", text(list.getChildAt(0).findViewById(R.id.tv_content)));
        // The review list shows the text and the reviewer's name.
        assertEquals("买玉的阿福", text(list.getChildAt(0).findViewById(R.id.tv_user_name)));
    }

    // ---------------------------------------------------------------- helpers

    private static Activity myOrders(int tab) {
        // Opens the order screen on the given tab, from 0 to 4 in these tests.
        MyOrderAct.actionStart(AppRunner.app(), tab);
        Activity a = AppRunner.launch(shadowOf(AppRunner.app()).getNextStartedActivity());
        // Fails early if the pager did not land on the tab asked for.
        assertEquals(tab, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        return a;
    }

    private static Activity afterSaleList() {
        // Opens the after-sale list, with 1 as the second argument.
        AfterSaleAct.actionStart(AppRunner.app(), 1);
        return AppRunner.launch(shadowOf(AppRunner.app()).getNextStartedActivity());
    }

    /** Waits for the list row that shows all the texts. */
    private static View row(Activity a, String... texts) {
        // Waits until some visible list shows a row with all the texts, then looks it up again to
        // return it.
        waitLater(() -> rowOrNull(a, texts) != null);
        return rowOrNull(a, texts);
    }

    private static View rowOrNull(Activity a, String... texts) {
        // Searches only the lists that are on screen, so rows from the pager's neighbouring tabs
        // are skipped.
        for (RecyclerView list : lists(a.getWindow().getDecorView(), new java.util.ArrayList<>())) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                boolean all = true;
                // A row matches only if every text is found in it. Given no texts, the first row
                // matches.
                for (String t : texts) all &= find(row, t) != null;
                if (all) return row;
            }
            // Scrolls half a page after each miss, so the next wait poll sees rows further down.
            list.scrollBy(0, list.getHeight() / 2);
        }
        return null;
    }

    /** The outer lists (R.id.recyclerView not inside another list). */
    private static List<RecyclerView> lists(View v, List<RecyclerView> out) {
        // A matching list is not searched further, so goods lists nested in its rows are never
        // collected.
        if (v instanceof RecyclerView && v.getId() == R.id.recyclerView) {
            // the shown tab only: the pager keeps its neighbours laid out beside it
            if (v.getGlobalVisibleRect(new android.graphics.Rect())) out.add((RecyclerView) v);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) lists(((android.view.ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /** Taps the add-photo button, picks "从相册选择" and hands back a picture file. */
    private static void pickPhoto(Activity a, View add) throws Exception {
        // Opens the photo dialog and picks the album entry.
        click(add);
        click(dialogWith(R.id.tv_select_photo).findViewById(R.id.tv_select_photo));
        // The album choice is started for a result, and its intent is needed to answer it.
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        File f = new File(a.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A 40 by 40 PNG is enough for the upload to carry bytes.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers with the file's Uri, as a picker would return it.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        // Runs the handling posted for the result, so the photo counter and the upload are
        // updated.
        AppRunner.idle();
    }
}
