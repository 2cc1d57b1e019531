/*
 * Robolectric tests drive the agreement pages, the server picker and the settings screens against
 * a fake server. The server's Store is fetched once for the class and then read to check stored
 * users and issued codes. Each test opens screens through AppRunner, types and clicks, then
 * follows the activity each screen starts. It asserts on toasts, titles, WebView content and
 * server-side records. Verification codes are never guessed: after getCode the test reads the
 * latest code the Store issued for that mobile. The helpers fromMine, page and useSession are
 * shared by several tests to reach the Mine tab, read loaded HTML and install a session without
 * the login screens.
 */
package com.xp.dszb;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.xp.api.util.SharedAccount;
import com.xp.core.common.http.okhttp.ResultListener;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.UserData;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.http.api.BaseCloudApi;
import com.xp.dszb.ui.common.act.ProtocolAct;
import com.xp.dszb.ui.common.act.SelectServiceAct;
import com.xp.dszb.ui.login.act.LoginAct;
import com.xp.dszb.ui.login.act.PrivacyPolicyAct;
import com.xp.dszb.ui.login.act.ServiceAgreementAct;
import com.xp.dszb.ui.main.act.MainAct;
import com.xp.dszb.ui.setting.act.BindMobileSuccessAct;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import okhttp3.Call;
import server.Json;
import server.Store;

import static com.xp.dszb.AppRunner.click;
import static com.xp.dszb.AppRunner.toast;
import static com.xp.dszb.AppRunner.type;
import static com.xp.dszb.LoginTest.dialogText;
import static com.xp.dszb.LoginTest.getCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Agreements and server picker, settings. */
@RunWith(RobolectricTestRunner.class)
public class LoginSettingsTest {

    /**
     * Shared fake-server data holding users, sessions and the last code sent to each mobile; tests
     * read it directly to check what the app changed.
     */
    static Store store;

    /**
     * Runs once before the tests, so every test in the class reads the same Store.
     */
    @BeforeClass
    public static void server() {
        store = AppRunner.server().store;
    }

    @Test
    public void agreementFromTheLoginScreenAndTheStaticPages() {
        Activity login = AppRunner.launch(new Intent(AppRunner.app(), LoginAct.class));
        click(login.findViewById(R.id.tv_protocol));
        MyTitleBarActivity protocol = (MyTitleBarActivity) AppRunner.follow(login);
        assertTrue(protocol instanceof ProtocolAct);
        // Both the title and the page body load asynchronously, so each check is polled rather
        // than asserted once.
        AppRunner.waitFor(() -> "用户协议与隐私政策".contentEquals(protocol.getTitleView().getText()));
        AppRunner.waitFor(() -> page(protocol).contains("注册即表示您同意本协议"));
        // An unknown id (99) is expected to produce a toast instead of a page; the new activity
        // must be followed before that toast is checked.
        ProtocolAct.actionStart(protocol, 99);
        AppRunner.follow(protocol);
        AppRunner.waitFor(() -> "没有该内容".equals(toast()));

        // These two pages are static; the test only requires some visible text that starts with
        // the screen's title followed by a newline.
        for (Class<?> c : new Class<?>[]{PrivacyPolicyAct.class, ServiceAgreementAct.class}) {
            MyTitleBarActivity a = (MyTitleBarActivity) AppRunner.launch(new Intent(AppRunner.app(), c));
            String title = a.getTitleView().getText().toString();
            assertTrue(LoginTest.texts(a.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith(title + "\n")));
        }
    }

    @Test
    public void serverPickerListsTheServersAndSwitches() {
        // The chosen server is driven by the dszb.server system property, so its previous value is
        // saved and restored in finally, keeping later tests on their server.
        String before = System.getProperty("dszb.server");
        try {
            Activity picker = AppRunner.launch(new Intent(AppRunner.app(), SelectServiceAct.class));
            ListView list = picker.findViewById(R.id.lv_service);
            // There is one list row per server address, and row 0 must also show the first
            // server's display name.
            assertEquals(BaseCloudApi.getIpArray().length, list.getAdapter().getCount());
            assertTrue(list.getAdapter().getItem(0).toString().contains(BaseCloudApi.getIpNameArray()[0]));
            // Clicking row 0 switches to the first address, shows a toast naming it and closes the
            // picker.
            shadowOf(list).performItemClick(0);
            assertTrue(toast().startsWith("已切换到" + BaseCloudApi.getIpArray()[0]));
            assertTrue(picker.isFinishing());
            // the pick is kept: the next start (without dszb.server) uses it
            System.clearProperty("dszb.server");
            BaseCloudApi.refreshIP(AppRunner.app());
            assertEquals(BaseCloudApi.getIpArray()[0], BaseCloudApi.getIP());
        } finally {
            // Restoring the property and refreshing again puts BaseCloudApi back on the address
            // that was active before this test.
            System.setProperty("dszb.server", before);
            BaseCloudApi.refreshIP(AppRunner.app());
        }
    }

    @Test
    public void settingsChangeTheLoginAndPayPasswords() {
        // User 701 logs in by phone and password; the same mobile receives the codes below, and
        // the store row with id 701 is checked after each save.
        AppRunner.login("13500000701", "123456");
        Activity setting = fromMine(R.id.rl_setting);
        click(setting.findViewById(R.id.tv_alter_psw));
        Activity psw = AppRunner.follow(setting);
        assertEquals("13500000701", ((TextView) psw.findViewById(R.id.tv_mobile)).getText().toString());
        // getCode waits for the send-success toast, so lastCode then returns the code just issued
        // for this number.
        getCode(psw, R.id.btn_get_code);
        type(psw, R.id.edit_code, store.lastCode("13500000701"));
        type(psw, R.id.edit_psw, "jade888");
        type(psw, R.id.edit_psw2, "jade888");
        click(psw.findViewById(R.id.btn_save));
        // Saving goes through the server, so the test waits for the screen to close before reading
        // the stored password.
        AppRunner.waitFor(psw::isFinishing);
        assertEquals("jade888", Json.str(store.findBy("users", "id", "701"), "password"));

        click(setting.findViewById(R.id.tv_alter_pay_psw));
        Activity pay = AppRunner.follow(setting);
        getCode(pay, R.id.btn_get_code);
        type(pay, R.id.edit_code, store.lastCode("13500000701"));
        // Seven digits are refused while typing: the length toast is expected right after this
        // field is set, before any save click; the payPassword checked below is the six-digit
        // 246810.
        type(pay, R.id.edit_psw, "2468101");
        assertEquals("支付密码不能超过6位", toast());
        type(pay, R.id.edit_psw2, "246810");
        click(pay.findViewById(R.id.btn_save));
        AppRunner.waitFor(pay::isFinishing);
        assertEquals("支付密码设置成功", toast());
        assertEquals("246810", Json.str(store.findBy("users", "id", "701"), "payPassword"));
    }

    @Test
    public void settingsBindAPhoneToAnAccountWithoutOneThenChangeIt() {
        // Account 703 is installed without the login screens, and its bind screen titles itself as
        // binding a new phone.
        useSession("login-703-session");
        Activity setting = fromMine(R.id.rl_setting);
        click(setting.findViewById(R.id.tv_bind_phone));
        Activity bind = AppRunner.follow(setting);
        assertEquals("绑定新手机号", ((TextView) bind.findViewById(R.id.tv_bind_title)).getText().toString());
        type(bind, R.id.edit_mobile, "13500000701");
        getCode(bind, R.id.tv_code);
        type(bind, R.id.edit_code, store.lastCode("13500000701"));
        click(bind.findViewById(R.id.btn_save));
        // 13500000701 already belongs to account 701, so the server refuses it and the screen
        // stays open for a second attempt with an unused number.
        AppRunner.waitFor(() -> "该手机号已被其他账号绑定".equals(toast()));
        type(bind, R.id.edit_mobile, "13500000796");
        getCode(bind, R.id.tv_code);
        type(bind, R.id.edit_code, store.lastCode("13500000796"));
        click(bind.findViewById(R.id.btn_save));
        AppRunner.waitFor(bind::isFinishing);
        assertEquals("13500000796", Json.str(store.findBy("users", "id", "703"), "mobile"));

        // With a mobile now bound, the same setting entry opens BindMobileSuccessAct instead of
        // the bind form.
        click(setting.findViewById(R.id.tv_bind_phone));
        Activity bound = AppRunner.follow(setting);
        assertTrue(bound instanceof BindMobileSuccessAct);
        assertEquals("13500000796", ((TextView) bound.findViewById(R.id.tv_mobile)).getText().toString());
        click(bound.findViewById(R.id.btn_change));
        Activity change = AppRunner.follow(bound);
        TextView title = change.findViewById(R.id.tv_bind_title);
        // Changing a number takes two steps on one screen. A code sent to the old number verifies
        // it, then the title switches back to binding a new number and a second code goes to the
        // new one.
        assertEquals("验证原手机", title.getText().toString());
        getCode(change, R.id.tv_code);
        type(change, R.id.edit_code, store.lastCode("13500000796"));
        click(change.findViewById(R.id.btn_save));
        AppRunner.waitFor(() -> "绑定新手机号".contentEquals(title.getText()));
        type(change, R.id.edit_mobile, "13500000795");
        getCode(change, R.id.tv_code);
        type(change, R.id.edit_code, store.lastCode("13500000795"));
        click(change.findViewById(R.id.btn_save));
        AppRunner.waitFor(change::isFinishing);
        assertEquals("13500000795", Json.str(store.findBy("users", "id", "703"), "mobile"));
        // The local UserData is expected to follow the server after the change.
        assertEquals("13500000795", UserData.getInstance().getMobile());
    }

    @Test
    public void aboutUsThenSettingsClearTheCacheAndLogOut() {
        AppRunner.login("13500000702", "123456");
        // Kept so the server session can be checked as gone after logout.
        String session = UserData.getInstance().getSessionId();
        MyTitleBarActivity about = (MyTitleBarActivity) fromMine(R.id.tv_about_us);
        // The about page's HTML is loaded asynchronously into its WebView, so its text is polled.
        AppRunner.waitFor(() -> page(about).contains("珠宝玉石直播购物平台"));

        Activity setting = fromMine(R.id.rl_setting);
        click(setting.findViewById(R.id.tv_clear_data));
        // Clearing the cache first asks for confirmation, and the dialog's first visible text is
        // the question.
        assertEquals("确定清除缓存数据？", dialogText());
        click(ShadowDialog.getLatestDialog(), "确定");
        // Advancing the main looper by one second lets delayed work posted by the clear run before
        // the success toast is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("缓存清除成功", toast());
        // After the clear, the entry's label shows the new cache size in parentheses.
        assertTrue(((TextView) setting.findViewById(R.id.tv_clear_data)).getText().toString().startsWith("清除缓存 ("));

        click(setting.findViewById(R.id.tv_logout));
        AppRunner.waitFor(setting::isFinishing);
        // Logout ends the session in three places: the server store, the in-memory UserData and
        // the SharedAccount copy. The next activity is the login screen.
        assertNull(store.accountOf(session));
        assertNull(UserData.getInstance().getSessionId());
        assertNull(SharedAccount.getInstance(setting).getSessionId());
        assertTrue(AppRunner.follow(setting) instanceof LoginAct);
    }

    @Test
    public void passwordChangeNeedsACodeMatchingPasswordsLettersAndDigitsAndTheRightCode() {
        AppRunner.login("13500000702", "123456");
        // The screen is opened directly with the mobile extra, so the checks below run before any
        // code is requested.
        Activity psw = AppRunner.launch(new Intent(AppRunner.app(), com.xp.dszb.ui.setting.act.AlterPswAct.class)
                .putExtra("mobile", "13500000702"));
        // The checks run in a fixed order, and each is passed before the next is reached:
        // mismatched passwords, then digits only (998998), then no code requested yet, then a
        // wrong code.
        type(psw, R.id.edit_code, "0000");
        type(psw, R.id.edit_psw, "jade999");
        type(psw, R.id.edit_psw2, "jade998");
        click(psw.findViewById(R.id.btn_save));
        assertEquals("两次输入的密码不一致", toast());
        type(psw, R.id.edit_psw, "998998");
        type(psw, R.id.edit_psw2, "998998");
        click(psw.findViewById(R.id.btn_save));
        assertEquals("密码必须为字母加数字的组合", toast());
        type(psw, R.id.edit_psw, "jade999");
        type(psw, R.id.edit_psw2, "jade999");
        click(psw.findViewById(R.id.btn_save));
        assertEquals("请先获取验证码", toast());
        getCode(psw, R.id.btn_get_code);
        String code = store.lastCode("13500000702");
        // Picks a code that cannot match: if the issued code is 0000 the test types 1111,
        // otherwise 0000 (an issued 5821 gives 0000).
        type(psw, R.id.edit_code, code.equals("0000") ? "1111" : "0000");
        click(psw.findViewById(R.id.btn_save));
        AppRunner.waitFor(() -> "验证码错误".equals(toast()));
        // A wrong code keeps the screen open and leaves the stored password at its original
        // 123456.
        assertFalse(psw.isFinishing());
        assertEquals("123456", Json.str(store.findBy("users", "id", "702"), "password"));
    }

    // ---------------------------------------------------------------- helpers

    /** MainAct -> the Mine tab -> the view's click; returns the screen it opens. */
    static Activity fromMine(int id) {
        Activity main = AppRunner.launch(new Intent(AppRunner.app(), MainAct.class));
        // The fifth child (index 4) of ll_guide_layout is clicked to open the tab holding the
        // settings entries.
        click(((ViewGroup) main.findViewById(R.id.ll_guide_layout)).getChildAt(4));
        click(main.findViewById(id));
        return AppRunner.follow(main);
    }

    static String page(Activity a) {
        // Reads the last HTML handed to the WebView through loadDataWithBaseURL. Before any load
        // it returns an empty string, so contains() checks inside waitFor keep polling.
        org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL last = shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadDataWithBaseURL();
        return last == null ? "" : last.data;
    }

    /** Puts a session into UserData as the login code does, with the account from myInformation. */
    static void useSession(String sessionId) {
        // Fetches the account for this session from the fake server and saves it the way login
        // does.
        HttpCenter.getInstance(AppRunner.app()).getUserHttpTool().httpAccountUserMyInformation(sessionId, new ResultListener() {
            @Override
            public void normal(int id, JSONObject obj, Object[] extra) {
                try {
                    // The returned data is given the sessionId before conversion, so the saved
                    // UserData and the wait below see it.
                    obj.optJSONObject("data").put("sessionId", sessionId);
                } catch (org.json.JSONException e) {
                    throw new AssertionError(e);
                }
                UserData.getInstance().save(GsonUtil.gsonToBean(obj.optJSONObject("data").toString(), UserData.class));
                // Also stored in SharedAccount, which logout is checked to clear.
                SharedAccount.getInstance(AppRunner.app()).saveSessionId(sessionId);
            }

            @Override
            public void error(int id, JSONObject obj, Object[] extra) {
                // Error and failure responses throw AssertionError carrying the response or the
                // exception.
                throw new AssertionError(obj.toString());
            }

            @Override
            public void fail(int id, Call call, Exception e, Object[] extra) {
                throw new AssertionError(e);
            }
        });
        // The callback may run later, so the helper returns only once UserData holds this session.
        AppRunner.waitFor(() -> sessionId.equals(UserData.getInstance().getSessionId()));
    }
}
