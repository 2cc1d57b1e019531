/*
 * Drives the order flow end to end against the in-process server's store, as user 81 logged in
 * with a fresh session before each test. A test either builds a bill through BillAct or opens
 * PayBillAct straight on an existing order with payBill, picks a payment row and presses pay.
 * Balance payments then go through typePassword, which finds the password dialog and taps its
 * keypad by label. Each test checks the next screen it follows into and then the rows the server
 * wrote: orders, payments, coupon accounts and the user's balance.
 */
package com.xp.dszb;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.xp.dszb.bean.CartGoodsBean;
import com.xp.dszb.ui.cart.act.BankTransferAct;
import com.xp.dszb.ui.cart.act.BillAct;
import com.xp.dszb.ui.cart.act.PayBillAct;
import com.xp.dszb.ui.cart.act.PayResult;
import com.xp.dszb.ui.cart.act.PaymentByStagesAct;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.Json;
import server.Store;

import static com.xp.dszb.AppRunner.click;
import static com.xp.dszb.AppRunner.dialogWith;
import static com.xp.dszb.AppRunner.text;
import static com.xp.dszb.AppRunner.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** BillAct -> PayBillAct with balance, Alipay/WeChat, instalments and bank transfer (user 81 of seed-orders.json). */
@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {

    /**
     * Shared by all tests; taken once from the server that AppRunner starts, so the tests read and
     * compare its rows directly.
     */
    static Store store;

    @BeforeClass
    public static void server() {
        store = AppRunner.server().store;
    }

    @Before
    public void login() {
        AppRunner.login("13800000081", "123456");
    }

    @Test
    public void buyNowWithCouponAndAppraisalThenPayWithTheBalance() {
        // Read before paying so the final check holds whatever balance earlier tests left behind.
        double balance = Json.dbl(store.find("users", 81), "balance");
        // as ProductDetailsAct hands the goods to the bill
        CartGoodsBean goods = new CartGoodsBean();
        goods.setGoodsId(801);
        goods.setSkuId(801);
        goods.setName("黄翡貔貅把件");
        goods.setPrice(1200);
        goods.setNum(1);
        List<CartGoodsBean> list = new ArrayList<>();
        list.add(goods);
        // BUY_NOW with a one-item list builds the bill from these goods; the bill then loads the
        // address from the server, hence the wait below.
        BillAct.actionStart(AppRunner.app(), 1, list, BillAct.BUY_NOW);
        Activity bill = AppRunner.launch(shadowOf(AppRunner.app()).getNextStartedActivity());
        AppRunner.waitFor(() -> text(bill, R.id.tv_user_name).equals("收货人：王阿福"));
        assertEquals("收货地址：云南省昆明市盘龙区北京路100号", text(bill, R.id.tv_address));
        assertEquals("¥ 1200.00", text(bill, R.id.tv_total_price));

        click(bill.findViewById(R.id.tv_coupons));
        // The coupon dialog fetches its lists, so its counts are awaited before the first usable
        // coupon is picked.
        Dialog coupons = dialogWith(R.id.rv_coupons);
        AppRunner.waitFor(() -> text(coupons.findViewById(R.id.tv_usable)).equals("可用优惠券(1)"));
        assertEquals("不可用优惠券(1)", text(coupons.findViewById(R.id.tv_unUsable)));
        click(((ViewGroup) coupons.findViewById(R.id.rv_coupons)).getChildAt(0));
        click(coupons.findViewById(R.id.tv_finish));
        assertEquals("-¥50.0", text(bill, R.id.tv_coupons));
        // 1200 minus the 50 coupon gives 1150; ticking appraisal then adds 200, giving 1350.
        assertEquals("¥ 1150.00", text(bill, R.id.tv_total_price));
        click(bill.findViewById(R.id.cb_appraisal));
        assertEquals("¥ 1350.00", text(bill, R.id.tv_total_price));

        click(bill.findViewById(R.id.btn_pay));
        // Pressing pay creates the order on the server; the bill finishes once the answer comes,
        // so the store is read only after that.
        AppRunner.waitFor(bill::isFinishing);
        // The order just made is found as the last of user 81's orders, not by a known id.
        JsonObject order = newestOrder();
        assertEquals(1350, Json.dbl(order, "money"), 0.001);
        assertEquals(200, Json.dbl(order, "appraisalPrice"), 0.001);
        // Submitting the bill marks the chosen coupon as used right away, before any payment.
        assertTrue(Json.bool(store.find("couponAccounts", 81), "used"));

        Activity pay = AppRunner.follow(bill);
        assertTrue(pay instanceof PayBillAct);
        assertEquals("1350.00", text(pay, R.id.tv_price));
        // settle lets the balance row's selection finish before pay is pressed.
        click(pay.findViewById(R.id.ll_ye_click));
        AppRunner.settle();
        click(pay.findViewById(R.id.btn_pay));
        typePassword("888888");
        AppRunner.waitFor(pay::isFinishing);
        Activity result = AppRunner.follow(pay);
        assertTrue(result instanceof PayResult);
        assertEquals("支付成功！", text(result, R.id.tv_pay_msg));
        assertEquals(2, Json.num(order, "state"));
        // Only a balance payment moves money here: exactly the 1350 order total leaves the
        // balance.
        assertEquals(balance - 1350, Json.dbl(store.find("users", 81), "balance"), 0.001);
    }

    @Test
    public void alipayAndWechatAnswerUnpaidSoThePaymentsAreCancelled() {
        // The Alipay and WeChat rows run in this order, so their payment rows are expected with
        // payType 0 and then 1.
        for (int row : new int[]{R.id.ll_zfb_click, R.id.ll_wx_click}) {
            Activity pay = payBill(8101, 1200);
            click(pay.findViewById(row));
            click(pay.findViewById(R.id.btn_pay));
            // These screens post delayed work, so the looper's clock has to run or the pay screen
            // would never finish.
            waitLater(pay::isFinishing);
            Activity result = AppRunner.follow(pay);
            assertEquals("支付失败！", text(result, R.id.tv_pay_msg));
            assertEquals("重新支付", text(result, R.id.btn_left));
        }
        AppRunner.settle();
        // Both tries are for order 8101's number, so two payment rows belong to it, and neither
        // may leave the order paid.
        List<JsonObject> payments = store.where("payments", p -> "DS201907100081".equals(Json.str(p, "orderNo")));
        assertEquals(2, payments.size());
        assertEquals(0, Json.num(payments.get(0), "payType"));
        assertEquals(1, Json.num(payments.get(1), "payType"));
        for (JsonObject p : payments) assertEquals("cancelled", Json.str(p, "state"));
        assertEquals(0, Json.num(store.find("orders", 8101), "state"));
    }

    @Test
    public void instalmentPaysPartOfTheOrderWithTheBalance() {
        Activity pay = payBill(8108, 1200);
        click(pay.findViewById(R.id.ll_fc_click));
        click(pay.findViewById(R.id.btn_pay));
        AppRunner.waitFor(pay::isFinishing);
        Activity stages = AppRunner.follow(pay);
        assertTrue(stages instanceof PaymentByStagesAct);
        // The instalment screen loads the amount still owed, shown as 1200.0.
        AppRunner.waitFor(() -> text(stages, R.id.tv_price).equals("1200.0"));

        click(stages.findViewById(R.id.btn_pay));
        // An empty amount is refused with a toast before anything else is checked.
        assertEquals("金额不能为空", toast());
        EditText price = stages.findViewById(R.id.edt_price);
        // Typed one key at a time so the field's input filtering runs; the third decimal 5 is
        // dropped, leaving 300.12.
        for (char c : "300.125".toCharArray()) price.append(String.valueOf(c));
        assertEquals("300.12", price.getText().toString());
        click(stages.findViewById(R.id.ll_ye_click));
        AppRunner.settle();
        click(stages.findViewById(R.id.btn_pay));
        typePassword("888888");
        AppRunner.waitFor(stages::isFinishing);
        assertEquals("支付成功！", text(AppRunner.follow(stages), R.id.tv_pay_msg));
        JsonObject order = store.find("orders", 8108);
        assertEquals(5, Json.num(order, "payType"));
        assertEquals(300.12, Json.dbl(order, "paidPrice"), 0.001);
        // An instalment records payType 5 and the part paid, but the order stays at state 0 while
        // the rest is owed.
        assertEquals(0, Json.num(order, "state"));
    }

    @Test
    public void bankTransferShowsTheAccountToPayInto() {
        Activity pay = payBill(8109, 1200);
        click(pay.findViewById(R.id.ll_yh_click));
        click(pay.findViewById(R.id.btn_pay));
        AppRunner.waitFor(pay::isFinishing);
        Activity bank = AppRunner.follow(pay);
        assertTrue(bank instanceof BankTransferAct);
        // The amount comes from the pay screen; the bank name and holder load later, hence the
        // wait.
        assertEquals("¥ 1200.00", text(bank, R.id.tv_money));
        AppRunner.waitFor(() -> text(bank, R.id.tv_bank_name).equals("中国工商银行瑞丽支行"));
        assertEquals("瑞丽玉缘珠宝有限公司", text(bank, R.id.tv_name));
        // Choosing the bank transfer records payType 4 on the order without paying it.
        assertEquals(4, Json.num(store.find("orders", 8109), "payType"));
    }

    @Test
    public void wrongPayPasswordFailsAndKeepsTheMoney() {
        // Taken first so the test can show that a refused password leaves the balance exactly as
        // it was.
        double balance = Json.dbl(store.find("users", 81), "balance");
        Activity pay = payBill(8101, 1200);
        click(pay.findViewById(R.id.ll_ye_click));
        AppRunner.settle();
        click(pay.findViewById(R.id.btn_pay));
        typePassword("123123");
        AppRunner.waitFor(pay::isFinishing);
        assertEquals("支付密码错误", toast());
        assertEquals("支付失败！", text(AppRunner.follow(pay), R.id.tv_pay_msg));
        assertEquals(balance, Json.dbl(store.find("users", 81), "balance"), 0.001);
        assertEquals(0, Json.num(store.find("orders", 8101), "state"));
    }

    // ---------------------------------------------------------------- helpers

    /** waitFor that also lets the main looper's clock run (screens that post delayed work). */
    static void waitLater(java.util.function.BooleanSupplier condition) {
        // Each poll first runs the main looper's clock 100 ms ahead, so delayed posts come due
        // while waitFor keeps asking.
        AppRunner.waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private static Activity payBill(long orderId, double money) {
        // The order's number is read from the seeded row; money is passed apart and not checked
        // against the order.
        JsonObject order = store.find("orders", orderId);
        PayBillAct.actionStart(AppRunner.app(), Json.str(order, "orderNo"), money, false, String.valueOf(orderId));
        // actionStart only records the intent under Robolectric; launching it yields the screen.
        return AppRunner.launch(shadowOf(AppRunner.app()).getNextStartedActivity());
    }

    private static JsonObject newestOrder() {
        List<JsonObject> mine = store.where("orders", o -> Json.lng(o, "accountId") == 81);
        // The last match in the store's list is taken as the newest order; this holds only while
        // new orders are appended.
        return mine.get(mine.size() - 1);
    }

    /** Types the password on the PayPassDialog's keypad. */
    static void typePassword(String password) {
        // The dialog is found by its prompt text, as it may open only after an answer from the
        // server.
        Dialog d = dialogWithText("请输入支付密码");
        // Each key is found by its label under the dialog's decor view; find prefers exact text,
        // so a key is not confused with a longer text that contains the digit.
        for (char c : password.toCharArray()) click(find(d.getWindow().getDecorView(), String.valueOf(c)));
        AppRunner.idle();
    }

    /** The latest dialog on screen that shows the text, once one does (an answer may still be on its way). */
    static Dialog dialogWithText(String text) {
        // A one-slot array holds the result, because the lambda can only capture effectively final
        // locals.
        Dialog[] found = new Dialog[1];
        AppRunner.waitFor(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // Walks from the newest shown dialog back and stops at the first one still showing the
            // text, so an older dialog with the same text is passed over.
            for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
                Dialog d = shown.get(i);
                if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) found[0] = d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The first view under root that shows exactly the text, else the first whose text contains it. */
    static View find(View root, String text) {
        // Exact text is tried over the whole tree first; only if nothing matches exactly does a
        // second walk accept containment.
        View exact = find(root, text, true);
        return exact != null ? exact : find(root, text, false);
    }

    /**
     * Depth-first, parent before children, in child order; returns the first hit or null.
     */
    private static View find(View root, String text, boolean exact) {
        // Visibility is checked on the TextView itself only, not on its parents.
        if (root instanceof TextView && root.getVisibility() == View.VISIBLE) {
            String shown = ((TextView) root).getText().toString();
            if (exact ? shown.equals(text) : shown.contains(text)) return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text, exact);
                if (v != null) return v;
            }
        }
        return null;
    }
}
