/*
 * Robolectric tests cover signing in and registering: phone login through a code screen, being
 * signed out when the same account signs in elsewhere, WeChat login that first binds a phone, and
 * registration followed by code login. They also cover the rejections for bad input. Each test
 * drives activities through AppRunner and reads the fake server's Store for issued codes and saved
 * accounts. The static helpers at the end are also used by LoginSettingsTest. getCode waits for
 * the send-success toast, texts collects visible text from a view tree, and dialogText and showing
 * use texts to read dialogs.
 */
package com.xp.dszb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.UserData;
import com.xp.dszb.ui.homepage.act.MsgAct;
import com.xp.dszb.ui.login.act.LoginAct;
import com.xp.dszb.ui.login.act.LoginBindMobileAct;
import com.xp.dszb.ui.login.act.LoginVerifyActivity;
import com.xp.dszb.ui.login.act.MobileCodeLoginAct;
import com.xp.dszb.ui.login.act.RegisterAct;
import com.xp.dszb.ui.main.act.MainAct;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Json;
import server.Store;

import static com.xp.dszb.AppRunner.click;
import static com.xp.dszb.AppRunner.toast;
import static com.xp.dszb.AppRunner.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone login, third-party login, code login and register. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Fake-server data shared by all tests here: lastCode gives the code sent to a mobile and
     * accountOf maps a session to its account.
     */
    static Store store;

    @BeforeClass
    public static void server() {
        store = AppRunner.server().store;
    }

    @Test
    public void phoneLoginFromTheLoginDialogOfAScreenThatNeedsASession() {
        // Opening all orders from the Mine tab without a session asks the user to log in; choosing
        // to log in opens LoginAct from the orders screen.
        Activity main = AppRunner.launch(new Intent(AppRunner.app(), MainAct.class));
        click(((ViewGroup) main.findViewById(R.id.ll_guide_layout)).getChildAt(4));
        click(main.findViewById(R.id.tv_all_order));
        Activity orders = AppRunner.follow(main);
        assertEquals("您还未登录，是否去登录？", dialogText());
        click(ShadowDialog.getLatestDialog(), "去登录");
        Activity login = AppRunner.follow(orders);
        assertTrue(login instanceof LoginAct);

        type(login, R.id.editText, "13500000702");
        click(login.findViewById(R.id.rl_loginbtn));
        // The code screen opens only after the send request returns, hence followWhenStarted
        // instead of follow.
        Activity verify = followWhenStarted(login);
        assertTrue(verify instanceof LoginVerifyActivity);
        enterCode(verify, store.lastCode("13500000702"));
        AppRunner.waitFor(verify::isFinishing);
        assertEquals("13500000702", Json.str(store.accountOf(UserData.getInstance().getSessionId()), "mobile"));
        // After a correct code the verify screen closes and starts MainAct.
        assertEquals(MainAct.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signingInElsewhereShowsTheKickedDialogThenLoginScreen() {
        AppRunner.login("13500000702", "123456");
        String mine = UserData.getInstance().getSessionId();
        // the same account signs in on another phone, which ends this phone's session
        AppRunner.signIn("13500000702", "123456");
        // The old session is already gone on the server before the app notices.
        assertNull(store.accountOf(mine));
        Activity msg = AppRunner.launch(new Intent(AppRunner.app(), MsgAct.class));
        // The app learns of it only when a screen makes a request, so MsgAct is opened and the
        // kicked dialog is polled for. By then the local session is already cleared.
        AppRunner.waitFor(() -> showing("您的账号在别处登录，请重新登录？") != null);
        assertNull(UserData.getInstance().getSessionId());
        click(showing("您的账号在别处登录，请重新登录？"), "确认");
        assertTrue(AppRunner.follow(msg) instanceof LoginAct);
    }

    @Test
    public void weChatLoginBindsAPhoneFirstThenSignsStraightIn() {
        Activity login = AppRunner.launch(new Intent(AppRunner.app(), LoginAct.class));
        // On the first attempt the new WeChat account has no phone, so a bind screen opens.
        click(login.findViewById(R.id.text));
        Activity bind = followWhenStarted(login);
        assertTrue(bind instanceof LoginBindMobileAct);
        type(bind, R.id.edit_mobile, "13500000799");
        getCode(bind, R.id.btn_get_code);
        // Submit stays disabled after a code is sent, until the code field is filled.
        assertFalse(bind.findViewById(R.id.btn_submit).isEnabled());
        type(bind, R.id.edit_code, store.lastCode("13500000799"));
        click(bind.findViewById(R.id.btn_submit));
        AppRunner.waitFor(bind::isFinishing);
        JsonObject user = store.accountOf(UserData.getInstance().getSessionId());
        assertEquals("13500000799", Json.str(user, "mobile"));
        // The bound account now holds a WeChat id as well as the mobile.
        assertNotNull(Json.str(user, "weChatId"));

        // Clearing the local session makes the second attempt a fresh login. With the WeChat id
        // already bound, LoginAct closes and starts MainAct without the bind screen, and the
        // session maps to the same account id.
        UserData.getInstance().clear();
        Activity again = AppRunner.launch(new Intent(AppRunner.app(), LoginAct.class));
        click(again.findViewById(R.id.text));
        AppRunner.waitFor(again::isFinishing);
        assertEquals(Json.lng(user, "id"), Json.lng(store.accountOf(UserData.getInstance().getSessionId()), "id"));
        assertEquals(MainAct.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerThenCodeLoginOnMobileCodeLoginAct() {
        Activity codeLogin = AppRunner.launch(new Intent(AppRunner.app(), MobileCodeLoginAct.class));
        // Registering from the code-login screen returns to it, so the same codeLogin activity is
        // reused afterwards.
        click(codeLogin.findViewById(R.id.tv_register));
        Activity register = AppRunner.follow(codeLogin);
        assertEquals("注册", ((MyTitleBarActivity) register).getTitleView().getText().toString());
        type(register, R.id.edit_mobile, "13500000798");
        getCode(register, R.id.btn_get_code);
        type(register, R.id.edit_code, store.lastCode("13500000798"));
        type(register, R.id.edit_psw, "jade2019");
        click(register.findViewById(R.id.btn_submit));
        AppRunner.waitFor(register::isFinishing);
        assertEquals("注册成功", toast());
        assertEquals("jade2019", Json.str(store.findBy("users", "mobile", "13500000798"), "password"));

        type(codeLogin, R.id.edit_mobile, "13500000798");
        getCode(codeLogin, R.id.btn_get_code);
        type(codeLogin, R.id.edit_code, store.lastCode("13500000798"));
        // The submit button is enabled once the mobile and code are filled.
        assertTrue(codeLogin.findViewById(R.id.btn_submit).isEnabled());
        click(codeLogin.findViewById(R.id.btn_submit));
        AppRunner.waitFor(codeLogin::isFinishing);
        assertEquals("13500000798", Json.str(store.accountOf(UserData.getInstance().getSessionId()), "mobile"));
    }

    @Test
    public void loginRefusesABadNumberAnUntickedAgreementAndAWrongCode() {
        Activity login = AppRunner.launch(new Intent(AppRunner.app(), LoginAct.class));
        // 12345678901 has 11 digits but is still refused as a phone number, with a toast and no
        // navigation.
        type(login, R.id.editText, "12345678901");
        click(login.findViewById(R.id.rl_loginbtn));
        assertEquals("请输入正确手机号", toast());
        type(login, R.id.editText, "13500000702");
        // The agreement box starts ticked. This tap unticks it, so login is refused and nothing is
        // started; the second tap ticks it again.
        click(login.findViewById(R.id.iv_check));
        click(login.findViewById(R.id.rl_loginbtn));
        assertEquals("协议未勾选", toast());
        assertNull(shadowOf(login).getNextStartedActivity());

        click(login.findViewById(R.id.iv_check));
        click(login.findViewById(R.id.rl_loginbtn));
        Activity verify = followWhenStarted(login);
        String code = store.lastCode("13500000702");
        // Types a code guaranteed to differ from the issued one. The error shows in tv_hint rather
        // than a toast, no session is created and the screen stays open.
        enterCode(verify, code.equals("0000") ? "1111" : "0000");
        TextView hint = verify.findViewById(R.id.tv_hint);
        AppRunner.waitFor(() -> "验证码错误".contentEquals(hint.getText()));
        assertNull(UserData.getInstance().getSessionId());
        assertFalse(verify.isFinishing());
    }

    @Test
    public void registerRefusesATakenNumberAndAShortPassword() {
        Activity register = AppRunner.launch(new Intent(AppRunner.app(), RegisterAct.class));
        type(register, R.id.edit_mobile, "13500000702");
        getCode(register, R.id.btn_get_code);
        type(register, R.id.edit_code, store.lastCode("13500000702"));
        // A five-character password is rejected locally before the server is asked. Six characters
        // pass that check, and the server then refuses the number already owned by account 702,
        // leaving its password unchanged.
        type(register, R.id.edit_psw, "12345");
        click(register.findViewById(R.id.btn_submit));
        assertEquals("密码位数不能少于6位", toast());
        type(register, R.id.edit_psw, "123456");
        click(register.findViewById(R.id.btn_submit));
        AppRunner.waitFor(() -> "该手机号已注册".equals(toast()));
        assertEquals("123456", Json.str(store.findBy("users", "mobile", "13500000702"), "password"));
    }

    // ---------------------------------------------------------------- helpers

    static Activity followWhenStarted(Activity from) {
        // Polls until from has started something, for screens that navigate only after a server
        // reply, then returns that activity.
        AppRunner.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return AppRunner.follow(from);
    }

    /**
     * The code input is a ViewGroup whose child at index 1 is the EditText that takes the whole
     * code at once.
     */
    static void enterCode(Activity verify, String code) {
        ((EditText) ((ViewGroup) verify.findViewById(R.id.verifyEdittext)).getChildAt(1)).setText(code);
    }

    /** Taps the get-code button and waits for the code to be sent. */
    static void getCode(Activity a, int button) {
        // Earlier toasts are cleared first, so a success toast left from a previous getCode cannot
        // end the wait early.
        ShadowToast.reset();
        click(a.findViewById(button));
        AppRunner.waitFor(() -> "获取验证码成功".equals(toast()));
    }

    static String dialogText() {
        // Asserts that the latest dialog exists and is showing, then returns its first visible
        // text in tree order, which is taken as the message.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        return texts(d.getWindow().getDecorView()).get(0);
    }

    /** The showing dialog that shows the text, or null. */
    static Dialog showing(String text) {
        // Scans every dialog shown so far, not only the latest, and skips those already dismissed.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) return d;
        }
        return null;
    }

    /**
     * Walks the tree depth-first in child order, so a view's own text comes before its children's.
     * Only TextViews with non-empty text that are shown count, and that includes buttons and edit
     * fields since they extend TextView. Every ViewGroup's children are still visited.
     */
    static java.util.List<String> texts(View v) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
