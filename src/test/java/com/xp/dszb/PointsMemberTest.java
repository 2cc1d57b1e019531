/*
 * Exercises the membership screens as a logged-in user against the in-process server. One test
 * walks from the mine tab to the member center and the points record, checking grade, progress,
 * tasks and record rows. Another opens the H5 page and calls its JavaScript bridge method directly
 * with JSON commands, checking the member orders written and the screens it starts. The last only
 * checks the open-member screens and the payment selection drawables.
 */
package com.xp.dszb;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.gson.JsonObject;
import com.xp.dszb.bean.UserData;
import com.xp.dszb.ui.mine.act.H5Activity;
import com.xp.dszb.ui.mine.act.IntegralRecordAct;
import com.xp.dszb.ui.mine.act.MemberCenterAct;
import com.xp.dszb.ui.mine.act.MyOrderAct;
import com.xp.dszb.ui.mine.act.OpenMemberAct;
import com.xp.dszb.ui.mine.act.OpenMemberPayAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.Json;

import static com.xp.dszb.AppRunner.click;
import static com.xp.dszb.AppRunner.login;
import static com.xp.dszb.PointsTest.open;
import static com.xp.dszb.PointsTest.row;
import static com.xp.dszb.PointsTest.rows;
import static com.xp.dszb.AppRunner.store;
import static com.xp.dszb.AppRunner.text;
import static com.xp.dszb.AppRunner.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The member center, the points record, the H5 pages and their bridge, buying the membership. */
@RunWith(RobolectricTestRunner.class)
public class PointsMemberTest {

    @Test
    public void memberCenterFromTheMineTabShowsGradeTasksAndRecord() {
        login("13800000001", "123456");
        // a task done today shows as done
        synchronized (store()) {
            // Task 6 is the watching task, so the task list shows it as done today.
            store().insert("integralOrders", Json.obj("accountId", 1, "taskId", 6, "name", "观看直播", "integral", 5));
        }
        Activity main = PointsTest.mineTab();
        // 会员中心 opens once the member information has come
        AppRunner.waitFor(() -> {
            click(main.findViewById(R.id.tv_integral_record));
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        Activity center = AppRunner.follow(main);
        assertTrue(center instanceof MemberCenterAct);
        assertEquals("总积分1500，还差3500分升级黄金会员", text(center, R.id.tv_grade_num));
        // 1500 points with 3500 still to go gives a 5000 threshold, and 1500 of 5000 is 30
        // percent.
        assertEquals(30, ((ProgressBar) center.findViewById(R.id.progressBar)).getProgress());
        assertNotNull(row(center.findViewById(R.id.nsRv_my_equity), "邀请返利1%"));
        AppRunner.waitFor(() -> row(center.findViewById(R.id.nsRv_task), "购买商品") != null);
        assertTrue(PointsTest.shows(row(center.findViewById(R.id.nsRv_task), "观看直播10分钟"), "已完成"));
        assertTrue(PointsTest.shows(row(center.findViewById(R.id.nsRv_task), "邀请好友"), "去完成"));

        // Tapping the grade line opens the points record, where spends show as minus and earnings
        // as plus.
        Activity record = open(center, R.id.tv_grade_num);
        assertTrue(record instanceof IntegralRecordAct);
        AppRunner.waitFor(() -> row(record.findViewById(R.id.recyclerView), "积分兑换：玉石手串") != null);
        assertTrue(PointsTest.shows(row(record.findViewById(R.id.recyclerView), "积分兑换：玉石手串"), "-800分"));
        assertTrue(PointsTest.shows(row(record.findViewById(R.id.recyclerView), "购买商品"), "+1000分"));
    }

    @Test
    public void h5PageBridgeBuysTheMembershipAndJumps() {
        login("13800000002", "123456");
        Intent intent = new Intent(AppRunner.app(), H5Activity.class);
        intent.putExtra("type", "开通黄金VIP会员");
        H5Activity h5 = (H5Activity) AppRunner.launch(intent);
        WebView web = h5.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page URL carries the session id of the logged-in user and isApp=1.
        assertEquals("http://m.web.app.example/app/index.html#/buy?sessionId=" + UserData.getInstance().getSessionId() + "&isApp=1", url);
        // Telling the client the page started sets the page the bridge accepts calls from; the
        // bridge is refused later once another site starts.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);

        // 5: pay for the membership (WeChat); the order stays unpaid, as no payment service is here
        h5.jumpProductDetailsAct("{\"type\":5,\"data\":{\"payType\":\"1\",\"totalFee\":\"99.00\"}}");
        AppRunner.waitFor(() -> "微信支付服务不可用，订单未支付".equals(toast()));
        List<JsonObject> orders = rows("memberOrders", 2);
        assertEquals(1, orders.size());
        assertEquals(0, Json.num(orders.get(0), "state"));
        assertEquals("99.00", Json.str(orders.get(0), "money"));
        // a wrong amount is refused
        h5.jumpProductDetailsAct("{\"type\":5,\"data\":{\"payType\":\"0\",\"totalFee\":\"1\"}}");
        AppRunner.waitFor(() -> "金额不正确".equals(toast()));
        assertEquals(1, rows("memberOrders", 2).size());

        // 2: the order list at the tab the page names
        h5.jumpProductDetailsAct("{\"type\":2,\"data\":{\"id\":\"3\"}}");
        Intent next = shadowOf(h5).getNextStartedActivity();
        assertEquals(MyOrderAct.class.getName(), next.getComponent().getClassName());
        // a page of another site may not use the bridge
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://other.example/x", null);
        h5.jumpProductDetailsAct("{\"type\":2,\"data\":{\"id\":\"1\"}}");
        // A call from another site starts nothing.
        assertNull(shadowOf(h5).getNextStartedActivity());
    }

    @Test
    public void openMemberScreensChooseThePayment() {
        Activity open = AppRunner.launch(new Intent(AppRunner.app(), OpenMemberAct.class));
        // The equity list has 5 rows.
        assertEquals(5, ((android.support.v7.widget.RecyclerView) open.findViewById(R.id.nsRv_equity)).getAdapter().getItemCount());
        Activity pay = open(open, R.id.tv_open_member);
        assertTrue(pay instanceof OpenMemberPayAct);
        click(pay.findViewById(R.id.ll_zfb_click));
        // Choosing Alipay sets the selected drawable on its icon and the unselected one on
        // WeChat's.
        assertEquals(R.drawable.pay_sel, shadowOf(((ImageView) pay.findViewById(R.id.iv_zfb)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.pay_unsel, shadowOf(((ImageView) pay.findViewById(R.id.iv_wx)).getDrawable()).getCreatedFromResId());
    }
}
