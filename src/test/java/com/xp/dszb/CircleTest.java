/*
 * Drives the circle feed, the publish screen and the articles tab under Robolectric against an
 * in-process shop server, checking both the screens and the rows the server stores. Before each
 * test, login copies user 1's row from the store, gives it a new session, and saves it where the
 * app reads its session. Each test then builds a fresh MainAct through openTab and works on the
 * list of the chosen tab. Every read or write of server.store is made inside a lock on the store,
 * because the server answers the app's requests on other threads. The helpers find list rows by
 * their text, feed the image picker's result back by hand, write PNG files and send a drag gesture
 * for load-more.
 */
package com.xp.dszb;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.xp.api.util.SharedAccount;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.dszb.bean.UserData;
import com.xp.dszb.ui.CangJingGePage.CangJingGeActivity;
import com.xp.dszb.ui.CuiYouQuanPage.DetailActivity;
import com.xp.dszb.ui.CuiYouQuanPage.PublishActivity;
import com.xp.dszb.ui.CuiYouQuanPage.ShowBigImageViewActivity;
import com.xp.dszb.ui.CuiYouQuanPage.ShowImgActivity;
import com.xp.dszb.ui.main.act.MainAct;
import com.xp.dszb.ui.main.fgm.CangJingGeFgm;
import com.xp.dszb.ui.main.fgm.CuiYouQuanFgm;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import me.wangyi.imagepicker.ImagePickerActivity;
import me.wangyi.imagepicker.model.Image;
import server.Json;
import server.ShopServer;

import static com.xp.dszb.AppRunner.count;
import static com.xp.dszb.AppRunner.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Circle tab (feed, likes, image viewer, publishing with OSS upload) and articles tab. */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {
    /**
     * Set once in start before any test runs and shared by every test in the class.
     */
    private static ShopServer server;
    /**
     * Replaced on each openTab call; tests pass main.get() to AppRunner.follow to reach the screen
     * it opened next.
     */
    private ActivityController<MainAct> main;

    @BeforeClass
    public static void start() {
        server = AppRunner.server();
    }

    /** Logs in as 13800000001 the way XPLoginUtil keeps a session. */
    @Before
    public void login() {
        JsonObject user;
        synchronized (server.store) {
            // The row is deep-copied so that adding sessionId changes only the copy and not the
            // stored user.
            user = server.store.find("users", 1).deepCopy();
            user.addProperty("sessionId", server.store.newSession(1));
        }
        // The copy, now carrying sessionId, goes through JSON into UserData, and the same id goes
        // to SharedAccount.
        UserData.getInstance().save(GsonUtil.gsonToBean(user.toString(), UserData.class));
        SharedAccount.getInstance(AppRunner.app()).saveSessionId(Json.str(user, "sessionId"));
    }

    @Test
    public void feedShowsPostsLikesAndOpensTheImages() {
        // In openTab, index 1 selects the CuiYouQuanFgm list.
        RecyclerView rv = openTab(1);
        // The feed loads asynchronously, so the test polls until a row with this text is laid out.
        View post = waitForRow(rv, R.id.tv_content, "分享一下我的收藏，大家帮看看种水");
        assertEquals(Json.str(user(1), "nick"), text(post, R.id.tv_title));
        GridView grid = post.findViewById(R.id.gv);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
        // The count for circle id 2 is read before the tap so the increment can be checked against
        // it.
        long likes = likeNum(2);

        post.findViewById(R.id.ll_zan).performClick();
        // toast() reads the tv_msg view of the latest toast, not the toast's plain text.
        AppRunner.waitFor(() -> "点赞成功".equals(toast()));
        assertEquals(likes + 1, likeNum(2));
        // The row is looked up again rather than reusing post, so the check reads the view the
        // list shows after the update.
        assertEquals(String.valueOf(likes + 1), text(row(rv, R.id.tv_content, "分享一下我的收藏，大家帮看看种水"), R.id.tv_zan_num));
        // Exactly one like row may exist for account 1 on circle 2.
        assertEquals(1, count("circleLikes", l -> Json.lng(l, "accountId") == 1 && Json.lng(l, "circleId") == 2));

        // A tap on the second picture of the grid opens the viewer there.
        post = row(rv, R.id.tv_content, "分享一下我的收藏，大家帮看看种水");
        grid = post.findViewById(R.id.gv);
        // Grid position 1 is the second picture; the viewer counts from 1, so it shows 2/2.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Activity viewer = AppRunner.follow(main.get());
        assertTrue(viewer instanceof ShowBigImageViewActivity);
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.tv_index)).getText().toString());

        // The single picture of the other post opens alone.
        View single = row(rv, R.id.tv_content, "今天在直播间捡漏了一只平安扣，种水很满意！");
        // A post with one picture hides the grid and shows the picture in ll_one instead.
        assertEquals(View.GONE, single.findViewById(R.id.gv).getVisibility());
        single.findViewById(R.id.ll_one).performClick();
        viewer = AppRunner.follow(main.get());
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.tv_index)).getText().toString());

        // DetailActivity (nothing in the app opens it) shows one picture; a tap closes it.
        Activity detail = AppRunner.launch(new Intent(main.get(), DetailActivity.class).putExtra("imgUrl", "http://" + server.address() + "/shop-webcast/upload/circle1.png"));
        detail.findViewById(R.id.rootView).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void likingAPostTheServerNoLongerHasShowsItsError() {
        JsonObject gone;
        synchronized (server.store) {
            // The post is inserted before the tab opens so the feed lists it, then removed before
            // the tap, so the server no longer has it when the like arrives.
            gone = server.store.insert("circles", Json.obj("userId", 2, "content", "即将删除", "images", new com.google.gson.JsonArray(), "likeNum", 0));
        }
        RecyclerView rv = openTab(1);
        View post = waitForRow(rv, R.id.tv_content, "即将删除");
        synchronized (server.store) {
            server.store.remove("circles", gone);
        }
        post.findViewById(R.id.ll_zan).performClick();
        // The latest toast's plain text is checked here, not the tv_msg view that toast() reads.
        AppRunner.waitFor(() -> "动态不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Checks by the removed post's id that no like row was stored for it.
        assertEquals(0, count("circleLikes", l -> Json.lng(l, "circleId") == Json.lng(gone, "id")));
    }

    @Test
    public void publishUploadsThePickedPictureThroughOssAndTheFeedShowsThePost() throws Exception {
        RecyclerView rv = openTab(1);
        main.get().findViewById(R.id.iv_goto_page).performClick();
        PublishActivity publish = (PublishActivity) AppRunner.follow(main.get());
        // The rules popup must be closed before the grid can be used.
        closeRules();
        File a = picture(300, 200), b = picture(640, 480);
        pick(publish, a, b);
        GridView gv = publish.findViewById(R.id.gv);
        // Three entries: the two picked pictures plus the add tile, which pick treats as the last
        // position.
        assertEquals(3, gv.getAdapter().getCount());

        // The preview of the first picture removes it and gives back the rest.
        gv.performItemClick(gv.getChildAt(0), 0, 0);
        // The preview is started for a result, so its intent is taken from the shadow, launched by
        // hand, and its result is passed back with receiveResult.
        Intent preview = shadowOf(publish).getNextStartedActivityForResult().intent;
        ShowImgActivity show = (ShowImgActivity) AppRunner.launch(preview);
        show.findViewById(R.id.ll_remove).performClick();
        show.findViewById(R.id.ll_back).performClick();
        shadowOf(publish).receiveResult(preview, shadowOf(show).getResultCode(), shadowOf(show).getResultIntent());
        // Picture b and the add tile remain after a was removed.
        assertEquals(2, gv.getAdapter().getCount());

        // nanoTime keeps the text unique, so post() finds exactly one stored row.
        String content = "新收的手镯 " + System.nanoTime();
        ((EditText) publish.findViewById(R.id.et_content)).setText(content);
        publish.findViewById(R.id.ll_push).performClick();
        // Finishing marks the end of the upload and of the post request.
        AppRunner.waitFor(publish::isFinishing);

        JsonObject post = post(content);
        // Only b is left, stored under /upload/ with its own file name.
        assertEquals("[\"/upload/" + b.getName() + "\"]", post.get("images").toString());
        // Width and height come from b's 640x480 picture and are stored as strings.
        assertEquals("640", Json.str(post, "width"));
        assertEquals("480", Json.str(post, "height"));
        synchronized (server.store) {
            assertArrayEquals(Files.readAllBytes(b.toPath()), server.store.file(b.getName()).bytes);
        }

        // Back on the feed the new post comes first, with its one picture.
        main.pause().resume();
        AppRunner.waitFor(() -> rv.getChildCount() > 0 && content.equals(text(rv.getChildAt(0), R.id.tv_content)));
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.one_iv).getVisibility());
    }

    @Test
    public void publishKeepsTwoPicturesWithTheSameFileNameApart() throws Exception {
        openTab(1);
        main.get().findViewById(R.id.iv_goto_page).performClick();
        PublishActivity publish = (PublishActivity) AppRunner.follow(main.get());
        closeRules();
        // Two folders, each with a picture of the same file name but other contents.
        String name = "same" + System.nanoTime() + ".png";
        File a = new File(AppRunner.app().getCacheDir(), "a/" + name), b = new File(AppRunner.app().getCacheDir(), "b/" + name);
        a.getParentFile().mkdirs();
        b.getParentFile().mkdirs();
        Files.move(picture(300, 200).toPath(), a.toPath());
        Files.move(picture(640, 480).toPath(), b.toPath());
        pick(publish, a, b);
        String content = "同名图片 " + System.nanoTime();
        ((EditText) publish.findViewById(R.id.et_content)).setText(content);
        publish.findViewById(R.id.ll_push).performClick();
        AppRunner.waitFor(publish::isFinishing);

        JsonObject post = post(content);
        synchronized (server.store) {
            // The post is removed from the store first; the local JsonObject still holds its
            // images for the checks below.
            server.store.remove("circles", post);
            com.google.gson.JsonArray images = post.getAsJsonArray("images");
            assertEquals(2, images.size());
            // The two uploads must end up under different URLs even though their file names match.
            assertTrue(images.toString(), !images.get(0).equals(images.get(1)));
            File[] picked = {a, b};
            for (int i = 0; i < 2; i++) {
                String url = images.get(i).getAsString();
                // Images keep the picked order a, b, and the server's file name is the last path
                // segment of each URL.
                assertArrayEquals(Files.readAllBytes(picked[i].toPath()), server.store.file(url.substring(url.lastIndexOf('/') + 1)).bytes);
            }
        }
    }

    @Test
    public void publishNeedsTextPostsWithoutPicturesAndPreviewCanRemoveAll() throws Exception {
        openTab(1);
        PublishActivity publish = (PublishActivity) AppRunner.launch(new Intent(main.get(), PublishActivity.class));
        closeRules();
        // The post count taken before sending empty text shows that nothing was stored.
        int posts = count("circles", c -> true);
        publish.findViewById(R.id.ll_push).performClick();
        // With no content the toast appears at once; settle then lets any request finish before
        // the count is compared.
        assertEquals("请输入内容", toast());
        AppRunner.settle();
        assertEquals(posts, count("circles", c -> true));

        // Removing the only picture in the preview leaves just the add tile.
        pick(publish, picture(100, 100));
        GridView gv = publish.findViewById(R.id.gv);
        gv.performItemClick(gv.getChildAt(0), 0, 0);
        Intent preview = shadowOf(publish).getNextStartedActivityForResult().intent;
        ShowImgActivity show = (ShowImgActivity) AppRunner.launch(preview);
        show.findViewById(R.id.ll_remove).performClick();
        // Removing the last picture finishes the preview on its own, without ll_back.
        assertTrue(show.isFinishing());
        shadowOf(publish).receiveResult(preview, shadowOf(show).getResultCode(), shadowOf(show).getResultIntent());
        // Only the add tile remains.
        assertEquals(1, gv.getAdapter().getCount());

        // A post without pictures is sent as well.
        String content = "只有文字 " + System.nanoTime();
        ((EditText) publish.findViewById(R.id.et_content)).setText(content);
        publish.findViewById(R.id.ll_push).performClick();
        AppRunner.waitFor(publish::isFinishing);
        assertEquals(0, post(content).getAsJsonArray("images").size());
    }

    @Test
    public void articlesOpenInTheArticlePageAndShareItsLink() {
        // In openTab, any index other than 1 selects the CangJingGeFgm list.
        RecyclerView rv = openTab(3);
        // The first page holds 10 articles.
        AppRunner.waitFor(() -> rv.getChildCount() == 10);
        View first = rv.getChildAt(0);
        assertEquals("手镯圈口怎么选", text(first, R.id.tv_title));
        assertEquals("选购指南", text(first, R.id.tv_label));
        assertEquals("2019-07-03 08:00:00", text(first, R.id.tv_createTime));

        first.performClick();
        Activity page = AppRunner.follow(main.get());
        assertTrue(page instanceof CangJingGeActivity);
        assertEquals("手镯圈口怎么选", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // The page is expected to load this address for article id 3.
        String url = "http://m.web.app.example/app/index.html#/article/3";
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        page.findViewById(R.id.ll_fenxiang).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        RecyclerView targets = share.findViewById(R.id.recyclerView);
        // Lets the share targets be laid out before the sixth one is read.
        AppRunner.idle();
        assertEquals("复制链接", text(targets.getChildAt(5), R.id.tv_name));
        targets.getChildAt(5).performClick();
        assertTrue(!share.isShowing());
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy-link target puts the article's address on the clipboard.
        assertEquals(url, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void articlesLoadPageByPageUntilTheLast() {
        RecyclerView rv = openTab(3);
        AppRunner.waitFor(() -> rv.getChildCount() == 10);
        View refresh = main.get().findViewById(R.id.refreshLayout_lb);
        // The second page adds two rows, giving 12.
        pullUp(refresh);
        AppRunner.waitFor(() -> rv.getChildCount() == 12);
        assertEquals("蜜蜡与琥珀的区别", text(rv.getChildAt(10), R.id.tv_title));
        assertEquals("翡翠的种与水", text(rv.getChildAt(11), R.id.tv_title));
        pullUp(refresh);
        // A third pull gets the no-more-data toast, and the count stays at 12.
        AppRunner.waitFor(() -> "没有更多数据".equals(toast()));
        assertEquals(12, rv.getChildCount());
    }

    // ---------------------------------------------------------------- helpers

    /** MainAct with the tab at index chosen; returns the tab's list. */
    private RecyclerView openTab(int index) {
        // A duration scale of 0 makes animators end at once, so tab switches and list updates need
        // no waiting.
        android.animation.ValueAnimator.setDurationScale(0f);
        // setup takes MainAct through create, start and resume so the tab bar exists.
        main = Robolectric.buildActivity(MainAct.class).setup();
        ViewGroup tabs = main.get().findViewById(R.id.ll_guide_layout);
        tabs.getChildAt(index).performClick();
        AppRunner.idle();
        Class<?> tab = index == 1 ? CuiYouQuanFgm.class : CangJingGeFgm.class;
        // get() throws if no fragment of the expected type is attached.
        View page = main.get().getSupportFragmentManager().getFragments().stream()
                .filter(tab::isInstance).findFirst().get().getView();
        return page.findViewById(R.id.rv);
    }

    /** Closes the rules popup PublishActivity shows on its first run. */
    private static void closeRules() {
        Dialog rules = AppRunner.dialogWith(R.id.rl_btn);
        rules.findViewById(R.id.rl_btn).performClick();
        assertTrue(!rules.isShowing());
    }

    /** Taps the add tile, chooses the album and hands the picker's result back to the screen. */
    private static void pick(PublishActivity publish, File... files) {
        GridView gv = publish.findViewById(R.id.gv);
        // The add tile is always the last grid entry, so its position is the count minus one.
        int add = gv.getAdapter().getCount() - 1;
        gv.performItemClick(gv.getChildAt(add), add, add);
        // tv_select_photo is the album choice in the dialog the add tile opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_photo).performClick();
        Intent picker = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<Image> images = new ArrayList<>();
        for (File f : files) images.add(new Image(f.getPath()));
        // The result is returned under the key extra_image_list as a list of Image built from the
        // file paths.
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_image_list", images));
        AppRunner.idle();
    }

    private static File picture(int w, int h) throws Exception {
        // nanoTime gives each picture its own file name in the cache folder.
        File f = new File(AppRunner.app().getCacheDir(), "circle" + System.nanoTime() + ".png");
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    /** Pulls the list up past its end: SmartRefreshLayout's load-more gesture. */
    static void pullUp(View refresh) {
        AppRunner.idle();
        // Each NestedScrollView child is scrolled to its content's height so the list sits at its
        // end before the drag.
        for (int i = 0; i < ((ViewGroup) refresh).getChildCount(); i++) {
            View child = ((ViewGroup) refresh).getChildAt(i);
            if (child instanceof NestedScrollView) child.scrollTo(0, ((NestedScrollView) child).getChildAt(0).getHeight());
        }
        long t = SystemClock.uptimeMillis();
        // The drag starts 10 px above the bottom edge, in the middle of the width.
        float x = refresh.getWidth() / 2f, y = refresh.getHeight() - 10;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            // Five moves of 60 px each, 10 ms apart, followed by an up event 300 px above the
            // start at t+60.
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y - 300, 0));
    }

    private static View waitForRow(RecyclerView rv, int id, String text) {
        // row is called again after the wait so the view found is the one returned.
        AppRunner.waitFor(() -> row(rv, id, text) != null);
        return row(rv, id, text);
    }

    /**
     * Only laid-out children are searched; the result is null when none shows the text.
     */
    private static View row(RecyclerView rv, int id, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (text.equals(text(rv.getChildAt(i), id))) return rv.getChildAt(i);
        }
        return null;
    }

    private static String toast() {
        // Returns null when no toast has been shown yet.
        return ShadowToast.getLatestToast() == null ? null : text(ShadowToast.getLatestToast().getView(), R.id.tv_msg);
    }

    private static JsonObject user(long id) {
        synchronized (server.store) {
            // A deep copy lets the caller read the row outside the lock.
            return server.store.find("users", id).deepCopy();
        }
    }

    private static long likeNum(long circleId) {
        synchronized (server.store) {
            return Json.lng(server.store.find("circles", circleId), "likeNum");
        }
    }

    private static JsonObject post(String content) {
        synchronized (server.store) {
            List<JsonObject> rows = server.store.where("circles", c -> content.equals(Json.str(c, "content")));
            // Exactly one post may carry the text, and it must belong to user 1.
            assertEquals(1, rows.size());
            assertEquals(1, Json.lng(rows.get(0), "userId"));
            return rows.get(0);
        }
    }
}
