/*
 * Drives the Mine tab and the screens it opens (profile, addresses, coupons, wallet) through
 * Robolectric, signed in as user 61. Each test taps views, waits for the app's requests to be
 * answered, and then checks both the screen and the rows of the shared server store. The store is
 * fetched once for the class and login runs before every test, so a test that edits seed data puts
 * it back in a finally block. The helpers at the end read the store under its lock, read the
 * latest toast after idling, and find list rows by their text.
 */
package com.xp.dszb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.xp.api.util.SharedAccount;
import com.xp.dszb.bean.UserData;
import com.xp.dszb.ui.main.act.MainAct;
import com.xp.dszb.ui.mine.act.AddAddressAct;
import com.xp.dszb.ui.mine.act.CashAccountAct;
import com.xp.dszb.ui.mine.act.CouponDetailsAct;
import com.xp.dszb.ui.mine.act.EditAddressAct;
import com.xp.dszb.ui.mine.act.EditAvactorAct;
import com.xp.dszb.ui.mine.act.EditNickNameAct;
import com.xp.dszb.ui.mine.act.MineInfoAct;
import com.xp.dszb.ui.mine.act.MyAddressAct;
import com.xp.dszb.ui.mine.act.MyCouponsAct;
import com.xp.dszb.ui.mine.act.MyWallectAct;
import com.xp.dszb.ui.mine.act.WalletDetailsAct;
import com.xp.dszb.ui.mine.act.WithdrawSuccessAct;
import com.xp.dszb.ui.mine.act.WithdrawaAct;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.Json;
import server.Store;

import static com.xp.dszb.AppRunner.click;
import static com.xp.dszb.AppRunner.dialogWith;
import static com.xp.dszb.AppRunner.find;
import static com.xp.dszb.AppRunner.row;
import static com.xp.dszb.AppRunner.text;
import static com.xp.dszb.AppRunner.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mine tab and profile, addresses, coupons, wallet (user 61 of seed-mine.json). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp") // tall enough for every row of the lists to be laid out
public class MineTest {

    /**
     * Shared by every test in the class. It is read under its own monitor because the server
     * answers on another thread.
     */
    static Store store;

    @BeforeClass
    public static void server() {
        // Runs once per class. Every test therefore sees the same store, including the changes
        // earlier tests made.
        store = AppRunner.server().store;
    }

    @Before
    public void login() {
        // Logs in before each test. The visitor test clears the session and then calls this again
        // to sign back in.
        AppRunner.login("13800000061", "123456");
    }

    // ---------------------------------------------------------------- Mine tab and profile

    @Test
    public void mineTabShowsTheAccountAndTheProfileEditsReachTheServer() {
        // Zero duration makes animations end at once, so tab switches and dialogs are ready after
        // idling.
        android.animation.ValueAnimator.setDurationScale(0f); // as AppRunner.launch
        // Built through a controller rather than AppRunner.launch, so the test keeps the
        // controller and can pause and resume the screen further down.
        ActivityController<MainAct> screen = Robolectric.buildActivity(MainAct.class).setup();
        Activity main = screen.get();
        // Child 4 of the guide bar is the tab whose account views are checked below.
        click(((ViewGroup) main.findViewById(R.id.ll_guide_layout)).getChildAt(4));
        // The name and counts arrive from the server, so each check waits rather than reading at
        // once.
        AppRunner.waitFor(() -> text(main, R.id.tv_name).equals("藏玉阁"));
        AppRunner.waitFor(() -> text(main, R.id.tv_ship_num).equals("2"));
        assertEquals("520积分", text(main, R.id.tv_integral_record));
        assertEquals("1", text(main, R.id.tv_pay_num));
        assertEquals(View.GONE, main.findViewById(R.id.rl_login).getVisibility());
        // experience 6000: 黄金 — the level icon stays
        ImageView member = main.findViewById(R.id.iv_member);
        // Compares the resource the icon drawable was created from. It waits because the icon is
        // set only after the user data loads.
        AppRunner.waitFor(() -> member.getDrawable() != null && shadowOf(member.getDrawable()).getCreatedFromResId() == R.drawable.vip_level_gold1);

        click(main.findViewById(R.id.iv_head));
        // follow starts the activity that the tap asked for, so info is the profile screen opened
        // from main.
        Activity info = AppRunner.follow(main);
        assertTrue(info instanceof MineInfoAct);
        assertEquals("藏玉阁", text(info, R.id.tv_nick));

        click(info.findViewById(R.id.ll_nick));
        Activity nick = AppRunner.follow(info);
        assertTrue(nick instanceof EditNickNameAct);
        assertEquals("藏玉阁", text(nick, R.id.edit_nick_name));
        ((EditText) nick.findViewById(R.id.edit_nick_name)).setText("翡翠收藏家");
        click(nick.findViewById(R.id.right_layout));
        // The edit screen finishes only after a successful save. The next lines then check the
        // server row and both screens that show the nickname.
        AppRunner.waitFor(nick::isFinishing);
        assertEquals("翡翠收藏家", Json.str(user(), "nick"));
        assertEquals("翡翠收藏家", text(info, R.id.tv_nick));
        assertEquals("翡翠收藏家", text(main, R.id.tv_name));

        click(info.findViewById(R.id.rl_avatar));
        Activity avatar = AppRunner.follow(info);
        assertTrue(avatar instanceof EditAvactorAct);
        click(avatar.findViewById(R.id.iv_avactor));
        click(dialogWith(R.id.tv_take_photo).findViewById(R.id.tv_take_photo));
        // The photo choice must start a camera capture for a result.
        Intent camera = shadowOf(avatar).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Hands back a small bitmap in the "data" extra, the way a camera returns a thumbnail, so
        // the screen has something to upload.
        shadowOf(avatar).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888)));
        click(avatar.findViewById(R.id.right_layout));
        AppRunner.waitFor(avatar::isFinishing);
        String head = Json.str(user(), "head");
        // The upload is stored under /upload/ as a .jpg, and the user row keeps that path.
        assertTrue(head, head.startsWith("/upload/") && head.endsWith(".jpg"));
        // The local copy may hold a longer URL, so only the ending is compared.
        assertTrue(UserData.getInstance().getHead().endsWith(head));

        click(info.findViewById(R.id.ll_sex));
        click(dialogWith(R.id.tv_women).findViewById(R.id.tv_women));
        // The sex change sends no screen to finish, so the test waits on the stored value instead.
        AppRunner.waitFor(() -> Json.num(user(), "sex") == 1);

        // 客服电话来自 content/get type 11
        click(main.findViewById(R.id.tv_phone_kefu));
        // The confirm dialog quotes the hotline number held in the content row of type 11.
        assertNotNull(find(dialogWith(0).getWindow().getDecorView(), "确认拨打电话：400-800-1234 ?"));
        // 热线换了号：回到本页后再点，显示新号
        click(dialogWith(0), "取消");
        // The same row object the server reads, so changing it changes what the next request
        // returns.
        JsonObject hotline = store.findBy("contents", "type", "11");
        // Written under the store lock so the server thread never sees a half-made change.
        synchronized (store) {
            hotline.addProperty("content", "400-800-5678");
        }
        try {
            // Pausing and resuming the tab makes it ask for the hotline again, so the dialog shows
            // the changed number.
            screen.pause().resume();
            AppRunner.settle();
            click(main.findViewById(R.id.tv_phone_kefu));
            assertNotNull(find(dialogWith(0).getWindow().getDecorView(), "确认拨打电话：400-800-5678 ?"));
        } finally {
            synchronized (store) {
                hotline.addProperty("content", "400-800-1234");
            }
        }
    }

    @Test
    public void visitorSeesTheLoginPromptAndNicknameRulesStopTheRequest() {
        // An empty account and an empty session id put the app into the visitor state.
        UserData.getInstance().clear();
        SharedAccount.getInstance(AppRunner.app()).saveSessionId("");
        Activity main = AppRunner.launch(new Intent(AppRunner.app(), MainAct.class));
        click(((ViewGroup) main.findViewById(R.id.ll_guide_layout)).getChildAt(4));
        AppRunner.idle();
        // A visitor sees the login prompt instead of the account views.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_login).getVisibility());

        login();
        // Read before any tap, so the last check can prove neither refused save reached the
        // server.
        String before = Json.str(user(), "nick");
        Activity nick = AppRunner.launch(new Intent(AppRunner.app(), EditNickNameAct.class));
        click(nick.findViewById(R.id.right_layout));
        // An empty field is refused locally with a toast.
        assertEquals("请输入昵称", toast());
        ((EditText) nick.findViewById(R.id.edit_nick_name)).setText("一二三四五六七八九十一");
        click(nick.findViewById(R.id.right_layout));
        assertEquals("昵称字数不能大于10位", toast());
        // Lets any request that was wrongly sent finish before the screen and store are checked.
        AppRunner.settle();
        assertTrue(!nick.isFinishing());
        assertEquals(before, Json.str(user(), "nick"));
    }

    // ---------------------------------------------------------------- addresses

    @Test
    public void addressesAreAddedEditedChosenAndDeleted() {
        // actionStart is given the application, so the started intent is taken from its shadow by
        // started().
        MyAddressAct.actionStart(AppRunner.app());
        Activity list = started();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The seed gives user 61 two addresses.
        AppRunner.waitFor(() -> rows.getChildCount() == 2);
        assertEquals("收货地址：云南省昆明市五华区翠湖路8号", text(rows.getChildAt(0), R.id.tv_address));

        click(list.findViewById(R.id.tv_add));
        Activity add = AppRunner.follow(list);
        assertTrue(add instanceof AddAddressAct);
        AppRunner.settle();
        click(add.findViewById(R.id.tv_region));
        // The region sheet reuses one list for every level, and picking a row replaces it with the
        // next level's rows.
        RecyclerView areas = dialogWith(R.id.ll_sheng).findViewById(R.id.recyclerView);
        // Province, city and district in that order. The region text joins all three with no
        // separators.
        pickRow(areas, "广东省");
        pickRow(areas, "深圳市");
        pickRow(areas, "南山区");
        assertEquals("广东省深圳市南山区", text(add, R.id.tv_region));
        type(add, R.id.edit_name, "王五");
        type(add, R.id.edit_mobile, "13912345678");
        type(add, R.id.edit_address, "科技园9栋");
        // Marks the new address as the default before it is sent.
        click(add.findViewById(R.id.iv_default));
        click(add.findViewById(R.id.btn_submit));
                AppRunner.waitFor(add::isFinishing);
        assertEquals("添加成功", toast());
        JsonObject added = store.findBy("addresses", "address", "科技园9栋");
        // The district picked above is stored by its area code.
        assertEquals("440305", Json.str(added, "areaId"));
        // The new default leaves exactly one default address for the account.
        assertEquals(1, defaults());
        AppRunner.waitFor(() -> rows.getChildCount() == 3);
        // The list has reloaded with three rows, and the new address is first.
        assertEquals("收货人：王五", text(rows.getChildAt(0), R.id.tv_name));

        click(rows.getChildAt(0).findViewById(R.id.tv_edit));
        // The edit screen is started from the list activity, so it is followed from there.
        Activity edit = AppRunner.follow(list);
        assertTrue(edit instanceof EditAddressAct);
        assertEquals("科技园9栋", text(edit, R.id.edit_address));
        type(edit, R.id.edit_address, "科技园10栋");
        click(edit.findViewById(R.id.btn_submit));
        AppRunner.waitFor(edit::isFinishing);
        // added is the live store row, so the edit shows in it without a new lookup.
        assertEquals("科技园10栋", Json.str(added, "address"));

        // 设为默认：服务器上其余地址不再默认
        AppRunner.waitFor(() -> rows.getChildCount() == 3 && text(rows.getChildAt(2), R.id.tv_address).contains("翠湖路"));
        click(rows.getChildAt(2).findViewById(R.id.tv_select_default));
        // Address 61 becomes the default, and the server clears the flag on the address added
        // earlier.
        AppRunner.waitFor(() -> Json.num(store.find("addresses", 61), "isChoice") == 1);
        assertEquals(0, Json.num(added, "isChoice"));
        assertEquals(1, defaults());

        click(rows.getChildAt(0).findViewById(R.id.tv_del));
        // The delete asks first. The tap goes to the text in whatever dialog is showing.
        click(find(dialogWith(0).getWindow().getDecorView(), "确定"));
        AppRunner.waitFor(() -> rows.getChildCount() == 2);
        // find returns null once the row has left the store.
        assertEquals(null, store.find("addresses", Json.lng(added, "id")));
    }

    @Test
    public void anAddressNeedsAPhoneOfElevenDigitsAndARegion() {
        Activity add = AppRunner.launch(new Intent(AppRunner.app(), AddAddressAct.class));
        // Counted first, so the final check proves neither refused submit added a row.
        int before = store.table("addresses").size();
        type(add, R.id.edit_name, "王五");
        // Ten digits. The phone check runs before the region check, so this toast comes first.
        type(add, R.id.edit_mobile, "1391234567");
        type(add, R.id.edit_address, "科技园9栋");
        click(add.findViewById(R.id.btn_submit));
        assertEquals("请输入正确的手机号格式", toast());
        type(add, R.id.edit_mobile, "13912345678");
        click(add.findViewById(R.id.btn_submit));
        // With eleven digits the only thing left missing is the region, which was never picked.
        assertEquals("请选择地区", toast());
        AppRunner.settle();
        assertEquals(before, store.table("addresses").size());
    }

    // ---------------------------------------------------------------- coupons

    @Test
    public void couponsShowUsableAndExpiredAndOpenTheirDetails() {
        MyCouponsAct.actionStart(AppRunner.app());
        Activity coupons = started();
        RecyclerView rows = coupons.findViewById(R.id.rv_coupons);
        // Two usable coupons are listed first.
        AppRunner.waitFor(() -> rows.getChildCount() == 2);
        assertEquals("直播间满3000减200", text(rows.getChildAt(0), R.id.tv_name));
        assertEquals("满1000可用", text(rows.getChildAt(1), R.id.tv_restrictPrice));
        // Usable rows show the usable mark.
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.tv_usable).getVisibility());

        click(coupons.findViewById(R.id.rl_expired));
        // The expired tab reloads the same list with the one expired coupon.
        AppRunner.waitFor(() -> rows.getChildCount() == 1);
        View expired = rows.getChildAt(0);
        assertEquals("商城满500减20", text(expired, R.id.tv_name));
        assertEquals("有效期至 2019-06-30", text(expired, R.id.tv_overTime));
        assertEquals(View.VISIBLE, expired.findViewById(R.id.iv_expired).getVisibility());

        click(expired);
        Activity detail = AppRunner.follow(coupons);
        assertTrue(detail instanceof CouponDetailsAct);
        AppRunner.waitFor(() -> text(detail, R.id.tv_tips).equals("仅限商城宝贝使用"));
        assertEquals("本优惠券仅限商城宝贝可用，直播间不可用", text(detail, R.id.tv_desc));
        // The expired coupon's detail leaves the use-now text empty.
        assertEquals("", text(detail, R.id.tv_use_now));
    }

    // ---------------------------------------------------------------- wallet

    @Test
    public void withdrawToANewAccountThenTheDetailsShowIt() {
        MyWallectAct.actionStart(AppRunner.app());
        Activity wallet = started();
        // Read from the store so the checks hold for any seed balance.
        double balance = Json.dbl(user(), "balance");
        AppRunner.waitFor(() -> text(wallet, R.id.tv_money).equals("220.50"));
        // The withdrawable text is the balance with two decimals.
        assertEquals(String.format("%.2f", balance), text(wallet, R.id.tv_withdraw));

        click(wallet.findViewById(R.id.btn_withdraw));
        Activity withdraw = AppRunner.follow(wallet);
        assertTrue(withdraw instanceof WithdrawaAct);
        // The hint is the balance divided by 1.01, the largest amount that still covers its 1 %
        // fee. For example, 220.50 / 1.01 gives 218.32.
        AppRunner.waitFor(() -> String.valueOf(((EditText) withdraw.findViewById(R.id.edit_withdraw_money)).getHint())
                .equals("可提现金额" + String.format("%.2f", balance / 1.01)));

        click(withdraw.findViewById(R.id.tv_no_account));
        Activity accounts = AppRunner.follow(withdraw);
        assertTrue(accounts instanceof CashAccountAct);
        RecyclerView rows = accounts.findViewById(R.id.recyclerView);
        AppRunner.waitFor(() -> rows.getChildCount() >= 1);
        // Remembered, so adding an account can be checked as exactly one more row.
        int count = rows.getChildCount();
        click(accounts.findViewById(R.id.right_layout));
        View dialog = dialogWith(R.id.tv_alipay).getWindow().getDecorView();
        // Picks the tv_alipay kind. Its account is stored with type 3.
        click(dialog.findViewById(R.id.tv_alipay));
        ((EditText) dialog.findViewById(R.id.et_alipay_account)).setText("ali-61@example.com");
        ((EditText) dialog.findViewById(R.id.et_alipay_name)).setText("李四");
        click(dialog.findViewById(R.id.tv_confirm));
        AppRunner.waitFor(() -> rows.getChildCount() == count + 1);
        JsonObject alipay = store.findBy("extractAccounts", "account", "ali-61@example.com");
        assertEquals(3, Json.num(alipay, "type"));
        assertEquals("李四", Json.str(alipay, "name"));
        // Tapping an account closes the list and writes it into the withdraw screen.
        pickRow(rows, "ali-61@example.com");
        assertTrue(accounts.isFinishing());
        assertEquals("ali-61@example.com", text(withdraw, R.id.tv_accounts));

        type(withdraw, R.id.edit_withdraw_money, "100");
        click(withdraw.findViewById(R.id.btn_withdraw));
        AppRunner.waitFor(withdraw::isFinishing);
        assertTrue(AppRunner.follow(withdraw) instanceof WithdrawSuccessAct);
        // The store takes the amount plus 1 %: withdrawing 100 costs 101.
        assertEquals(balance - 101, Json.dbl(user(), "balance"), 0.001); // 100 and its 1 % fee
        assertEquals(String.format("%.2f", balance - 100), text(wallet, R.id.tv_withdraw)); // the wallet takes off what it sent

        click(wallet.findViewById(R.id.right_layout));
        Activity details = AppRunner.follow(wallet);
        assertTrue(details instanceof WalletDetailsAct);
        RecyclerView logs = details.findViewById(R.id.recyclerView);
        AppRunner.waitFor(() -> logs.getChildCount() >= 1);
        // The end date starts at today, the first ten characters of the store's clock.
        assertEquals(Store.now().substring(0, 10), text(details, R.id.tv_end_date));
        assertEquals("-100.00", text(logs.getChildAt(0), R.id.tv_money));
        assertEquals("提现至ali-61@example.com", text(logs.getChildAt(0), R.id.tv_state));

        // 从 2019-07-01 起，只看收入
        click(details.findViewById(R.id.tv_start_date));
        Dialog date = dialogWith(R.id.tv_confirm);
        List<NumberPicker> wheels = new ArrayList<>();
        // Gathers the date wheels in layout order, which the next lines take as year, month and
        // day.
        collect(date.getWindow().getDecorView(), NumberPicker.class, wheels);
        wheels.get(0).setValue(2019);
        wheels.get(1).setValue(7);
        wheels.get(2).setValue(1);
        click(date.findViewById(R.id.tv_confirm));
        assertEquals("2019-07-01", text(details, R.id.tv_start_date));
        click(details.findViewById(R.id.tv_tatal));
        click(dialogWith(R.id.tv_income).findViewById(R.id.tv_income));
        assertEquals("收入", text(details, R.id.tv_tatal));
        // With the income filter and the new start date, two entries are left.
        AppRunner.waitFor(() -> logs.getChildCount() == 2);
        // The first entry is shown with a plus sign and its state label.
        assertEquals("+220.50", text(logs.getChildAt(0), R.id.tv_money));
        assertEquals(View.VISIBLE, logs.getChildAt(0).findViewById(R.id.tv_money_state).getVisibility());
        assertEquals("+360.00", text(logs.getChildAt(1), R.id.tv_money));
    }

    @Test
    public void withdrawingChecksAmountAccountAndBalance() {
        // The screen is opened directly with a small withdrawable amount, and no account is chosen
        // yet.
        Intent intent = new Intent(AppRunner.app(), WithdrawaAct.class).putExtra("withDrawMoney", 5.0);
        Activity withdraw = AppRunner.launch(intent);
        click(withdraw.findViewById(R.id.btn_withdraw));
        assertEquals("请输入提现金额", toast());
        // 键入 0.5，删去开头的 0，再在末尾键入 5
        EditText money = withdraw.findViewById(R.id.edit_withdraw_money);
        // Key events go through the field's input handling, as typing would. setText would skip
        // that handling.
        keys(money, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_5);
        // The cursor sits after the 0, so DEL removes it and leaves ".5". The 5 typed at the end
        // then gives ".55".
        money.setSelection(1);
        keys(money, KeyEvent.KEYCODE_DEL);
        money.setSelection(2);
        keys(money, KeyEvent.KEYCODE_5);
        assertEquals(".55", text(money));
        // Far above the balance, so the balance check is reached once an account is set.
        type(withdraw, R.id.edit_withdraw_money, "99999");
        click(withdraw.findViewById(R.id.btn_withdraw));
        // The account check comes before the balance check, so this toast comes first.
        assertEquals("请选择提现账户", toast());

        click(withdraw.findViewById(R.id.tv_no_account));
        Activity accounts = AppRunner.follow(withdraw);
        RecyclerView rows = accounts.findViewById(R.id.recyclerView);
        AppRunner.waitFor(() -> rows.getChildCount() >= 1);
        click(accounts.findViewById(R.id.right_layout));
        View dialog = dialogWith(R.id.tv_brand_card).getWindow().getDecorView();
        click(dialog.findViewById(R.id.tv_brand_card));
        ((EditText) dialog.findViewById(R.id.et_brand_card_number)).setText("招商银行");
        click(dialog.findViewById(R.id.tv_confirm));
        assertEquals("银行卡账户不能为空", toast());
        // Picks an account that already exists. This closes the list and returns to the withdraw
        // screen.
        pickRow(rows, "wx-61");

        double balance = Json.dbl(user(), "balance");
        click(withdraw.findViewById(R.id.btn_withdraw));
        // The balance answer comes from the server, so the toast is waited for rather than read
        // once.
        AppRunner.waitFor(() -> "可提现余额不足".equals(toast()));
        assertTrue(!withdraw.isFinishing());
        // A refused withdrawal leaves the stored balance as it was.
        assertEquals(balance, Json.dbl(user(), "balance"), 0.001);
    }

    // ---------------------------------------------------------------- helpers

    /** The screen an actionStart(application) asked for. */
    static Activity started() {
        // Takes the intent that actionStart handed to the application and launches it.
        return AppRunner.launch(shadowOf(AppRunner.app()).getNextStartedActivity());
    }

    static String toast() {
        // Idles first so that toasts posted by callbacks have been shown.
        AppRunner.idle();
        return ShadowToast.getTextOfLatestToast();
    }

    static JsonObject user() {
        synchronized (store) {
            // Locked so the read does not overlap a server-side change to the user row.
            return store.find("users", 61);
        }
    }

    static int defaults() {
        // Counts the addresses of account 61 that are flagged as the default.
        return store.where("addresses", a -> Json.lng(a, "accountId") == 61 && Json.num(a, "isChoice") == 1).size();
    }

    /** Waits for a row with the text in the list and taps it. */
    static void pickRow(RecyclerView list, String text) {
        // Waits until the row is bound, then looks it up again, because the first lookup ran
        // inside the condition.
        AppRunner.waitFor(() -> row(list, text) != null);
        click(row(list, text));
    }

    /** Presses the keys on the field, as the keyboard does. */
    static void keys(EditText field, int... codes) {
        for (int code : codes) {
            // A down and an up event for each code, in order.
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
        // Runs what the keys posted, such as watchers that rewrite the text.
        AppRunner.idle();
    }

    /**
     * Depth-first and parent before children, so the matches come out in layout order.
     */
    static <T extends View> void collect(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
        }
    }
}
