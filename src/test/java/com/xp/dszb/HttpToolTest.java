/*
 * Sends requests through HttpCenter's user tool and HttpTool to the server, then checks which
 * ResultListener callback Seen records: normal, error toast or fail. It also replays
 * MyApplication.onCreate over a saved session and checks that the server's refusal of that session
 * reaches loginOut and clears the stored session.
 */
package com.xp.dszb;

import com.xp.api.util.SharedAccount;
import com.xp.core.common.http.okhttp.ResultListener;
import com.xp.dszb.bean.UserData;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.http.HttpTool;
import com.xp.dszb.listener.LoadingErrorResultListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The request path: HttpTool to the stand-in server and back to the listener, and the session at start. */
@RunWith(RobolectricTestRunner.class)
public class HttpToolTest {

    /** Records which callback an answer reached. */
    static class Seen extends ResultListener {
        /**
         * Name of the callback reached; it stays null until an answer arrives, which the tests
         * wait on.
         */
        String how;
        JSONObject obj;

        @Override
        public void normal(int id, JSONObject obj, Object[] extra) {
            how = "normal";
            this.obj = obj;
        }

        @Override
        public void error(int id, JSONObject obj, Object[] extra) {
            how = "error";
            this.obj = obj;
        }

        @Override
        public void fail(int id, Call call, Exception e, Object[] extra) {
            // A failure carries no JSON, so obj keeps whatever it held before.
            how = "fail";
        }

        @Override
        public void loginOut(int id, JSONObject obj, Object[] extra) {
            how = "loginOut";
        }
    }

    @Test
    public void answersReachNormalErrorAndFail() {
        Seen ok = new Seen();
        // Content 2 exists and is answered normally with its title in data.
        HttpCenter.getInstance(AppRunner.app()).getUserHttpTool().httpContentGet(2, ok);
        AppRunner.waitFor(() -> ok.how != null);
        assertEquals("normal", ok.how);
        assertEquals("关于我们", ok.obj.optJSONObject("data").optString("title"));

        // Content 99 does not exist; LoadingErrorResultListener shows the server's error message
        // as a toast.
        HttpCenter.getInstance(AppRunner.app()).getUserHttpTool().httpContentGet(99, new LoadingErrorResultListener(AppRunner.app()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] extra) {
            }
        });
        AppRunner.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("没有该内容", ShadowToast.getTextOfLatestToast());

        Seen down = new Seen();
        // Port 1 on the loopback address is expected to refuse the connection, so the answer ends
        // in fail.
        HttpTool.getInstance(AppRunner.app()).httpLoadPost("http://127.0.0.1:1/shop-webcast/api/content/get", new HashMap<>(), down);
        AppRunner.waitFor(() -> down.how != null);
        assertEquals("fail", down.how);
    }

    @Test
    public void savedSessionIsRestoredAtStartAndDroppedWhenTheServerRefusesIt() {
        SharedAccount.getInstance(AppRunner.app()).saveUserInfo("{\"nick\":\"翡翠迷\"}");
        SharedAccount.getInstance(AppRunner.app()).saveSessionId("stale-session");
        ((MyApplication) AppRunner.app()).onCreate();
        assertEquals("stale-session", UserData.getInstance().getSessionId());
        assertEquals("翡翠迷", UserData.getInstance().getNick());

        Seen refused = new Seen();
        // The server refuses the stale session; the listener gets loginOut and the saved session
        // is removed.
        HttpCenter.getInstance(AppRunner.app()).getUserHttpTool().httpNoticeUnReadCount("stale-session", refused);
        AppRunner.waitFor(() -> refused.how != null);
        assertEquals("loginOut", refused.how);
        assertNull(SharedAccount.getInstance(AppRunner.app()).getSessionId());
    }
}
