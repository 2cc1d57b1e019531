// Stand-in for the app's shop server (project shop-webcast): app start, notices, banners,
// contents, the circle feed, articles and the upload configuration.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * base/* (version and skin from "config"), notices ("notices": type, title, content, accountId
 * 0 = everyone; "noticeReads": accountId, noticeId), banners ("banners": type, image, state,
 * link, ids), contents ("contents": type, title, content), the circle ("circles": userId,
 * content, images, likeNum, width, height; "circleLikes": accountId, circleId), articles
 * ("articles": title, label, images, shareUrl, openUrl) and configure/upload (the OSS settings
 * that make the app's OSS client put its files to this server).
 */
public final class MiscApi {
    private MiscApi() {
    }

    static void register(ShopServer s) {
        s.route("base/version", MiscApi::version);
        s.route("base/checkSkin", MiscApi::checkSkin);
        s.route("notice/unReadCount", MiscApi::unReadCount);
        s.route("img/listByType", MiscApi::banners);
        s.route("ads/guide", MiscApi::startAd);
        s.route("content/get", MiscApi::content);
        s.route("circle/home", MiscApi::circleHome);
        s.route("circle/like", MiscApi::circleLike);
        s.route("circle/push", MiscApi::circlePush);
        s.route("article/home", MiscApi::articleHome);
        s.route("configure/upload", MiscApi::uploadConfig);
    }

    /** The latest version (config.version); update only when it is newer than the app's. */
    static Object version(Request q) {
        JsonObject latest = q.store.config("version");
        String mine = q.param("version");
        boolean update = mine != null && mine.matches("[0-9.]+")
                && compareVersions(Json.str(latest, "newVersion"), mine) > 0;
        JsonObject o = Json.copy(latest);
        o.addProperty("update", update);
        o.addProperty("forceUpdate", update && Json.bool(latest, "forceUpdate"));
        return o;
    }

    /** config.skin: isRecover (use the app's own skin), isUpdate, fileUrl of a skin package. */
    static Object checkSkin(Request q) {
        return Json.copy(q.store.config("skin"));
    }

    static Object unReadCount(Request q) {
        long me = q.accountId();
        int n = 0;
        for (JsonObject notice : q.store.table("notices")) {
            if (visible(notice, me) && !read(q, notice, me) && !HomeApi.deleted(q, notice, me)) n++;
        }
        return n;
    }

    static Object banners(Request q) {
        final int type = q.intParam("type", -1);
        return Json.array(GoodsApi.sorted(q.store.where("banners", b -> Json.num(b, "type") == type)));
    }

    /** The launcher's ad: the first banner of type 1. */
    static Object startAd(Request q) {
        List<JsonObject> ads = GoodsApi.sorted(q.store.where("banners", b -> Json.num(b, "type") == 1));
        if (ads.isEmpty()) throw ApiException.fail("暂无广告");
        return ads.get(0);
    }

    static Object content(Request q) {
        String type = q.need("类型", "type");
        JsonObject c = q.store.findBy("contents", "type", type);
        if (c == null) throw ApiException.fail("没有该内容");
        return c;
    }

    /** The feed, newest first; "data" is the page's posts and "totalPage" sits beside it. */
    static Object circleHome(Request q) {
        long me = q.accountIdOrZero();
        List<JsonObject> all = Store.newestFirst(q.store.table("circles"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : Store.slice(all, q.pageNumber(), q.pageSize())) {
            JsonObject o = Json.copy(c);
            o.addProperty("targetId", Json.lng(c, "id"));
            JsonObject author = q.store.find("users", Json.lng(c, "userId"));
            if (author != null) {
                o.addProperty("nick", Json.str(author, "nick"));
                o.addProperty("head", Json.str(author, "head"));
            }
            o.addProperty("isLike", liked(q, me, Json.lng(c, "id")) != null ? 1 : 0);
            rows.add(o);
        }
        return Reply.ok(Json.array(rows), "成功").with("totalPage", Store.totalPage(all.size(), q.pageSize()));
    }

    /** Likes the post, or takes the like back; data is the text the app toasts. */
    static Object circleLike(Request q) {
        long me = q.accountId();
        long id = q.longParam(q.param("targetId") != null ? "targetId" : "id", -1);
        JsonObject post = q.store.find("circles", id);
        if (post == null) throw ApiException.fail("动态不存在");
        JsonObject like = liked(q, me, id);
        if (like != null) {
            q.store.remove("circleLikes", like);
            post.addProperty("likeNum", Math.max(0, Json.lng(post, "likeNum") - 1));
            return Reply.ok("已取消点赞", "成功");
        }
        q.store.insert("circleLikes", Json.obj("accountId", me, "circleId", id));
        post.addProperty("likeNum", Json.lng(post, "likeNum") + 1);
        return Reply.ok("点赞成功", "成功");
    }

    /**
     * A new post: content, picture (image URLs joined by commas), width and height (one image).
     * A URL whose file name is a file this server holds (e.g. put through OSS) is kept as that
     * file's path.
     */
    static Object circlePush(Request q) {
        JsonObject me = q.account();
        String content = q.need("内容", "content");
        JsonArray images = new JsonArray();
        String picture = q.param("picture", "images");
        if (picture != null) {
            for (String url : picture.split(",")) {
                url = url.trim();
                if (url.isEmpty()) continue;
                String name = url.substring(url.lastIndexOf('/') + 1);
                images.add(q.store.file(name) != null ? Store.uploadPath(name) : url);
            }
        }
        JsonObject post = q.store.insert("circles", Json.obj(
                "userId", Json.lng(me, "id"),
                "content", content,
                "images", images,
                "width", q.param("width"),
                "height", q.param("height"),
                "likeNum", 0));
        return Reply.ok(Json.lng(post, "id"), "发布成功");
    }

    static Object articleHome(Request q) {
        List<JsonObject> all = Store.newestFirst(q.store.table("articles"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : Store.slice(all, q.pageNumber(), q.pageSize())) {
            JsonObject o = Json.copy(a);
            o.addProperty("targetId", Json.lng(a, "id"));
            rows.add(o);
        }
        return Reply.ok(Json.array(rows), "成功").with("totalPage", Store.totalPage(all.size(), q.pageSize()));
    }

    /**
     * OSS settings (the app's OSSConfigBean) whose endpoint is this server as the app reached it:
     * the OSS client then puts to http://HOST:PORT/&lt;name&gt;, which ShopServer keeps.
     */
    static Object uploadConfig(Request q) {
        q.account();
        JsonObject o = Json.copy(q.store.config("upload"));
        // The OSS client takes an IP endpoint only with a Host header of its own (which the app
        // never sets), so 127.0.0.1 goes out as localhost; config.upload.endpoint overrides.
        if (!o.has("endpoint")) {
            o.addProperty("endpoint", "http://" + (q.host != null ? q.host : q.server.address()).replace("127.0.0.1", "localhost"));
        }
        return o;
    }

    // ---------------------------------------------------------------- helpers

    static boolean visible(JsonObject notice, long accountId) {
        long owner = Json.lng(notice, "accountId");
        return owner == 0 || owner == accountId;
    }

    static boolean read(Request q, JsonObject notice, long accountId) {
        return q.store.accountRow("noticeReads", accountId, "noticeId", Json.lng(notice, "id")) != null;
    }

    private static JsonObject liked(Request q, long accountId, long circleId) {
        return q.store.accountRow("circleLikes", accountId, "circleId", circleId);
    }

    /** "1.2.10" vs "1.2.9": by number, part by part. */
    static int compareVersions(String a, String b) {
        String[] x = (a == null ? "0" : a).split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i].replaceAll("\\D", "0")) : 0;
            long r = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i].replaceAll("\\D", "0")) : 0;
            if (p != r) return Long.compare(p, r);
        }
        return 0;
    }
}
