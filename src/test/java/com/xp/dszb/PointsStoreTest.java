/*
 * Tests the mine-tab screens for a user's store, invitations, feedback, customer service, help and
 * notices, each against the in-process server. Each test logs in, opens a screen from the mine tab
 * or by intent, acts on its views and checks what is shown and what the server stored. The
 * store-phone test shows an edit flowing back to the store screen and into the user row, and that
 * it is still there when the store screen is opened again. Helpers shared with PointsTest open
 * screens, find list rows and read store rows.
 */
package com.xp.dszb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.xp.dszb.ui.mine.act.EditMobileAct;
import com.xp.dszb.ui.mine.act.HelpCenterAct;
import com.xp.dszb.ui.mine.act.InviteFirendsAct;
import com.xp.dszb.ui.mine.act.MyResaleAct;
import com.xp.dszb.ui.mine.act.MyStoreAct;
import com.xp.dszb.ui.mine.act.NotificationCenterAct;
import com.xp.dszb.ui.mine.act.NotificationInfoAct;
import com.xp.dszb.ui.mine.act.ResaleInforAct;
import com.xp.dszb.ui.mine.act.SubmitSuggestAct;
import com.xp.dszb.ui.setting.act.AboutUsAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import server.Json;

import static com.xp.dszb.PointsTest.clickRow;
import static com.xp.dszb.AppRunner.click;
import static com.xp.dszb.AppRunner.login;
import static com.xp.dszb.PointsTest.mineTab;
import static com.xp.dszb.PointsTest.open;
import static com.xp.dszb.PointsTest.rows;
import static com.xp.dszb.AppRunner.text;
import static com.xp.dszb.AppRunner.toast;
import static com.xp.dszb.PointsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My store, inviting friends, feedback, customer service and the help screens. */
@RunWith(RobolectricTestRunner.class)
public class PointsStoreTest {

    @Test
    public void myStoreEditsItsPhoneAndListsItsOrders() {
        login("13800000001", "123456");
        Activity store = open(mineTab(), R.id.tv_store);
        assertTrue(store instanceof MyStoreAct);
        // The store screen loads the phone from the server, hence the wait.
        AppRunner.waitFor(() -> text(store, R.id.tv_mobile).equals("13800000001"));

        Activity edit = open(store, R.id.ll_mobile);
        assertTrue(edit instanceof EditMobileAct);
        EditText mobile = edit.findViewById(R.id.et_mobile);
        // The edit screen opens filled in with the current phone.
        assertEquals("13800000001", mobile.getText().toString());
        mobile.setText("13911112222");
        // The title bar's right button saves; the editor finishes only once the server accepts.
        click(edit.findViewById(R.id.right_layout));
        AppRunner.waitFor(edit::isFinishing);
        // The store screen shows the new number as soon as the editor closes.
        assertEquals("13911112222", text(store, R.id.tv_mobile));
        assertEquals("13911112222", Json.str(user("13800000001"), "shopMobile"));
        // A fresh store screen reads the phone from the server again, which shows the edit was
        // stored.
        Activity again = AppRunner.launch(new Intent(AppRunner.app(), MyStoreAct.class));
        AppRunner.waitFor(() -> text(again, R.id.tv_mobile).equals("13911112222"));

        // 全部 -> the order list -> the order's details
        Activity orders = open(store, R.id.tv_all_order);
        assertTrue(orders instanceof MyResaleAct);
        // The order row is found by its order number and clicked; the detail screen shows the same
        // number and the unpaid status.
        clickRow(orders.findViewById(R.id.recyclerView), "DS201907050001");
        Activity info = AppRunner.follow(orders);
        assertTrue(info instanceof ResaleInforAct);
        assertEquals("订单号：DS201907050001", text(info, R.id.tv_no));
        assertEquals("等待买家付款", text(info, R.id.tv_status));
    }

    @Test
    public void storePhoneMustBeAPhoneNumber() {
        login("13800000002", "123456");
        Activity edit = AppRunner.launch(new Intent(AppRunner.app(), EditMobileAct.class));
        // With the field empty, save does nothing and shows no toast.
        click(edit.findViewById(R.id.right_layout));
        AppRunner.settle();
        assertNull(toast());
        ((EditText) edit.findViewById(R.id.et_mobile)).setText("12345");
        click(edit.findViewById(R.id.right_layout));
        // A number that is not a phone number is refused with a toast, the screen stays open and
        // the user row gets no shopMobile.
        AppRunner.waitFor(() -> "请输入正确的手机号".equals(toast()));
        assertFalse(edit.isFinishing());
        assertNull(Json.str(user("13800000002"), "shopMobile"));
    }

    @Test
    public void inviteFriendsShowsTheLinkAsQrCode() throws Exception {
        login("13800000001", "123456");
        Activity invite = open(mineTab(), R.id.tv_invitation);
        assertTrue(invite instanceof InviteFirendsAct);
        ImageView qr = invite.findViewById(R.id.iv_qr_code);
        // The QR image is set only after the link has come, so the test waits for a bitmap
        // drawable.
        AppRunner.waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // The pixels are copied out of the bitmap so ZXing can read them as a luminance source.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The invite code is 100001 in base 36, upper case: 2·36³ + 5·36² + 5·36 + 29 = 100001
        // gives 255T.
        assertEquals("http://m.web.app.example/app/index.html#/register?inviteCode=" + Long.toString(100001, 36).toUpperCase(), link);
        click(invite.findViewById(R.id.tv_invitate));
        // The invite button opens a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void feedbackFromAboutUsNeedsMessageAndContact() {
        login("13800000002", "123456");
        Activity about = open(mineTab(), R.id.tv_about_us);
        assertTrue(about instanceof AboutUsAct);
        Activity suggest = open(about, R.id.tv_protocol);
        assertTrue(suggest instanceof SubmitSuggestAct);
        click(suggest.findViewById(R.id.btn_submit));
        // The message is checked before the contact, so an empty message gives its own toast
        // first.
        assertEquals("请输入您需要反馈的意见", toast());
        ((EditText) suggest.findViewById(R.id.editMessage)).setText("  直播间希望增加回放  ");
        click(suggest.findViewById(R.id.btn_submit));
        assertEquals("请输入您的联系方式", toast());
        // Neither refused attempt stores a row for user 2.
        assertTrue(rows("suggests", 2).isEmpty());

        ((EditText) suggest.findViewById(R.id.edit_contact)).setText("13800000002");
        click(suggest.findViewById(R.id.btn_submit));
        AppRunner.waitFor(() -> rows("suggests", 2).size() == 1);
        // The stored content has the spaces typed around the message removed.
        assertEquals("直播间希望增加回放", Json.str(rows("suggests", 2).get(0), "content"));
        assertEquals("13800000002", Json.str(rows("suggests", 2).get(0), "contact"));
        // The thank-you dialog may come after the answer, so the test waits for any showing dialog
        // with that text.
        AppRunner.waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && PointsTest.shows(d.getWindow().getDecorView(), "感谢您的反馈")));
    }

    @Test
    public void customerServiceAndHelpScreens() {
        login("13800000001", "123456");
        Activity service = open(mineTab(), R.id.tv_online_kefu);
        // Customer service opens the ConversationAct of the mine package, titled 客服.
        assertTrue(service instanceof com.xp.dszb.ui.mine.act.ConversationAct);
        assertEquals("客服", text(service, R.id.title));
        Activity help = AppRunner.launch(new Intent(AppRunner.app(), HelpCenterAct.class));
        assertTrue(open(help, R.id.tv_online_service) instanceof com.xp.dszb.ui.mine.act.ConversationAct);

        Activity notices = AppRunner.launch(new Intent(AppRunner.app(), NotificationCenterAct.class));
        android.support.v7.widget.RecyclerView list = notices.findViewById(R.id.recyclerView);
        // The notice list has 12 items.
        assertEquals(12, list.getAdapter().getItemCount());
        PointsTest.row(list, "");
        // The first child is clicked, and opens the notice's detail.
        click(list.getChildAt(0));
        assertTrue(AppRunner.follow(notices) instanceof NotificationInfoAct);

        // The ConversationAct of the message package shows the same 客服 title.
        Activity chat = AppRunner.launch(new Intent(AppRunner.app(), com.xp.dszb.ui.message.act.ConversationAct.class));
        assertEquals("客服", text(chat, R.id.title));
    }
}
