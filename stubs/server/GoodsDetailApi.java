// Stand-in for the app's shop server (project shop-webcast): goods details, comments, resales,
// collections clean-up and bargains.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Goods detail (the goods row with its pictures: "images" or else its "image"; "video"; "skuList";
 * the recommended goods of the same label), goods comments ("goodsStars": goodsId, accountId,
 * content, starNum, img1..img3; likes in "goodsStarZans"), resales ("resales": accountId, goodsId,
 * describe; their pictures in "resaleImages": resaleId, image) and bargains ("bargains":
 * accountId, goodsId, price = the amount cut so far; each cut in "bargainHelps": bargainId,
 * accountId, bargainPrice). A bargain runs for one day from its createTime, as the app counts.
 */
public final class GoodsDetailApi {
    /** The first cut a user makes on his own bargain: this share of the goods price. */
    static final double FIRST_CUT = 0.05;

    private GoodsDetailApi() {
    }

    static void register(ShopServer s) {
        s.route("goods/detail", GoodsDetailApi::detail);
        s.route("goods/resaleGoodsDetail", GoodsDetailApi::resaleDetail);
        s.route("goods/star/pageByGoods", GoodsDetailApi::starPage);
        s.route("goods/star/zan", GoodsDetailApi::starZan);
        s.route("order/goodsCanPay", GoodsDetailApi::canPay);
        s.route("goods/resaleGoods", GoodsDetailApi::resale);
        s.route("goods/pageMyResaleGoods", GoodsDetailApi::myResales);
        s.route("goods/updateMyResaleGoods", GoodsDetailApi::updateResale);
        s.route("goods/deleteResaleGoods", GoodsDetailApi::deleteResale);
        s.route("share/getGoodsResaleShareUrl", GoodsDetailApi::resaleShareUrl);
        s.route("user/collect/deleteInvalidGoods", GoodsDetailApi::deleteInvalidCollects);
        s.route("bargain/createBargain", GoodsDetailApi::createBargain);
        s.route("share/selectBergainShareUrl", GoodsDetailApi::bargainShareUrl);
        s.route("bargain/bargainList", GoodsDetailApi::bargainList);
        s.route("bargain/bargainDetail", GoodsDetailApi::bargainDetail);
    }

    // ---------------------------------------------------------------- goods

    static Object detail(Request q) {
        return detailView(q, goods(q, q.longParam("goodsId", -1)));
    }

    /** The resold goods as the reseller shows it: his describe and pictures, the resale price. */
    static Object resaleDetail(Request q) {
        JsonObject r = q.store.find("resales", q.longParam("goodsResaleId", -1));
        if (r == null) throw ApiException.fail("转售商品不存在");
        JsonObject o = detailView(q, goods(q, Json.lng(r, "goodsId")));
        o.addProperty("goodsResaleId", Json.lng(r, "id"));
        o.addProperty("describe", Json.str(r, "describe"));
        JsonArray pictures = resalePictures(q, r);
        o.add("detailsList", pictures);
        o.addProperty("imageState", pictures.size() == 0 ? "0" : "1");
        return o;
    }

    /** True while the goods is on sale and in stock. */
    static Object canPay(Request q) {
        JsonObject g = goods(q, q.longParam("goodsId", -1));
        return Json.num(g, "sellState") == 1 && Json.lng(g, "stock") > 0;
    }

    // ---------------------------------------------------------------- comments

    static Object starPage(Request q) {
        long me = q.accountIdOrZero();
        long goodsId = q.longParam("goodsId", -1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : Store.newestFirst(q.store.where("goodsStars", r -> Json.lng(r, "goodsId") == goodsId))) {
            JsonObject o = Json.copy(s);
            o.addProperty("id", String.valueOf(Json.lng(s, "id")));
            o.addProperty("zan", String.valueOf(zanOf(q, me, Json.lng(s, "id")) != null));
            o.addProperty("zanNum", String.valueOf(q.store.where("goodsStarZans", z -> Json.lng(z, "goodsStarId") == Json.lng(s, "id")).size()));
            JsonObject user = q.store.find("users", Json.lng(s, "accountId"));
            o.add("userInfo", Json.obj("head", Json.str(user, "head"), "nick", Json.str(user, "nick")));
            rows.add(o);
        }
        return pageOrAll(q, rows);
    }

    /** Likes the comment, or takes the like back; answers whether it is liked now. */
    static Object starZan(Request q) {
        long me = q.accountId();
        JsonObject s = q.store.find("goodsStars", q.longParam("goodsStarId", -1));
        if (s == null) throw ApiException.fail("评论不存在");
        JsonObject z = zanOf(q, me, Json.lng(s, "id"));
        if (z != null) {
            q.store.remove("goodsStarZans", z);
            return Reply.ok(false, "已取消点赞");
        }
        q.store.insert("goodsStarZans", Json.obj("goodsStarId", Json.lng(s, "id"), "accountId", me));
        return Reply.ok(true, "点赞成功");
    }

    // ---------------------------------------------------------------- resales

    /** Puts the goods up for resale with the goods' pictures; counts resaleNum. */
    static Object resale(Request q) {
        long me = q.accountId();
        JsonObject g = goods(q, q.longParam("goodsId", -1));
        if (Json.num(g, "sellState") != 1) throw ApiException.fail("已结缘的商品不能转售");
        if (GoodsApi.mine(q, "resales", me, Json.lng(g, "id")) != null) throw ApiException.fail("商品已经成功转售,请勿重复!");
        String describe = q.param("describe");
        JsonObject r = q.store.insert("resales", Json.obj("accountId", me, "goodsId", Json.lng(g, "id"),
                "describe", describe == null ? Json.str(g, "describe") : describe));
        for (JsonElement p : pictures(g)) {
            q.store.insert("resaleImages", Json.obj("resaleId", Json.lng(r, "id"), "image", p.getAsString()));
        }
        g.addProperty("resaleNum", Json.lng(g, "resaleNum") + 1);
        return Reply.ok(Json.lng(r, "id"), "转售成功");
    }

    /** type 1: resales whose goods is still on sale; 2: taken off the shelf (the goods is sold). */
    static Object myResales(Request q) {
        long me = q.accountId();
        int type = q.intParam("type", 1);
        String keyword = q.param("keyword");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : Store.newestFirst(q.store.table("resales"))) {
            if (Json.lng(r, "accountId") != me) continue;
            JsonObject g = q.store.find("goods", Json.lng(r, "goodsId"));
            if (g == null || (Json.num(g, "sellState") == 1) != (type == 1)) continue;
            if (keyword != null && !String.valueOf(Json.str(g, "name")).contains(keyword)) continue;
            rows.add(Json.obj("id", Json.lng(g, "id"), "goodsResaleId", Json.lng(r, "id"),
                    "name", Json.str(g, "name"), "thumbnail", Json.str(g, "thumbnail"),
                    "price", g.get("price"), "resalePrice", g.get("resalePrice"),
                    "describe", Json.str(r, "describe"), "createTime", Json.str(r, "createTime")));
        }
        return q.page(rows);
    }

    /**
     * Keeps the pictures named in detailImageIds, adds the uploaded files (their fields named in
     * detailImageNames) and sets the describe, which may not be empty.
     */
    static Object updateResale(Request q) {
        JsonObject r = myResale(q);
        String describe = q.need("商品描述", "describe");
        Set<String> keep = new HashSet<>(split(q.param("detailImageIds")));
        for (JsonObject p : q.store.where("resaleImages", x -> Json.lng(x, "resaleId") == Json.lng(r, "id"))) {
            if (!keep.contains(String.valueOf(Json.lng(p, "id")))) q.store.remove("resaleImages", p);
        }
        for (String field : split(q.param("detailImageNames"))) {
            String path = q.saveFile(field);
            if (path != null) q.store.insert("resaleImages", Json.obj("resaleId", Json.lng(r, "id"), "image", path));
        }
        r.addProperty("describe", describe);
        return Reply.ok(Json.lng(r, "id"), "修改成功");
    }

    static Object deleteResale(Request q) {
        JsonObject r = myResale(q);
        q.store.remove("resales", r);
        for (JsonObject p : q.store.where("resaleImages", x -> Json.lng(x, "resaleId") == Json.lng(r, "id"))) {
            q.store.remove("resaleImages", p);
        }
        JsonObject g = q.store.find("goods", Json.lng(r, "goodsId"));
        if (g != null) g.addProperty("resaleNum", Math.max(0, Json.lng(g, "resaleNum") - 1));
        return Reply.ok(null, "删除成功");
    }

    static Object resaleShareUrl(Request q) {
        JsonObject r = q.store.find("resales", q.longParam("goodsResaleId", -1));
        if (r == null) throw ApiException.fail("转售商品不存在");
        return shareUrl(q, "resale/" + Json.lng(r, "id"));
    }

    // ---------------------------------------------------------------- collections

    /** Removes the user's collections of goods no longer on sale; counts collectedNum down. */
    static Object deleteInvalidCollects(Request q) {
        long me = q.accountId();
        int n = 0;
        for (JsonObject c : q.store.where("collects", x -> Json.lng(x, "accountId") == me)) {
            JsonObject g = q.store.find("goods", Json.lng(c, "goodsId"));
            if (g != null && Json.num(g, "sellState") == 1) continue;
            q.store.remove("collects", c);
            if (g != null) g.addProperty("collectedNum", Math.max(0, Json.lng(g, "collectedNum") - 1));
            n++;
        }
        return Reply.ok(n, "已清除" + n + "件失效商品");
    }

    // ---------------------------------------------------------------- bargains

    /**
     * Starts a bargain on the goods with the user's own first cut, or answers the one he already
     * runs on it: {id, price (cut so far)}.
     */
    static Object createBargain(Request q) {
        JsonObject user = q.account();
        long me = Json.lng(user, "id");
        JsonObject g = goods(q, q.longParam("goodsId", -1));
        for (JsonObject b : q.store.table("bargains")) {
            if (Json.lng(b, "accountId") == me && Json.lng(b, "goodsId") == Json.lng(g, "id") && running(b)) {
                return Json.obj("id", Json.lng(b, "id"), "price", Json.dbl(b, "price"));
            }
        }
        if (Json.num(g, "sellState") != 1) throw ApiException.fail("已结缘的商品不能砍价");
        double cut = Math.round(Json.dbl(g, "price") * FIRST_CUT * 100) / 100.0;
        JsonObject b = q.store.insert("bargains", Json.obj("accountId", me, "goodsId", Json.lng(g, "id"), "price", cut));
        q.store.insert("bargainHelps", Json.obj("bargainId", Json.lng(b, "id"), "accountId", me, "bargainPrice", cut));
        return Json.obj("id", Json.lng(b, "id"), "price", cut);
    }

    static Object bargainShareUrl(Request q) {
        JsonObject b = myBargain(q);
        return shareUrl(q, "bargain/" + Json.lng(b, "id"));
    }

    /** The user's bargains, newest first. */
    static Object bargainList(Request q) {
        long me = q.accountId();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : Store.newestFirst(q.store.where("bargains", x -> Json.lng(x, "accountId") == me))) {
            JsonObject g = q.store.find("goods", Json.lng(b, "goodsId"));
            rows.add(Json.obj("id", Json.lng(b, "id"), "goodsId", Json.lng(b, "goodsId"),
                    "name", Json.str(g, "name"), "thumbnail", Json.str(g, "thumbnail"),
                    "price", Json.dbl(b, "price"), "goodsPrice", Json.dbl(g, "price"),
                    "createTime", Json.str(b, "createTime")));
        }
        return Json.array(rows);
    }

    static Object bargainDetail(Request q) {
        JsonObject b = myBargain(q);
        JsonObject g = q.store.find("goods", Json.lng(b, "goodsId"));
        List<JsonObject> helps = new ArrayList<>();
        for (JsonObject h : Store.newestFirst(q.store.where("bargainHelps", x -> Json.lng(x, "bargainId") == Json.lng(b, "id")))) {
            JsonObject u = q.store.find("users", Json.lng(h, "accountId"));
            helps.add(Json.obj("head", Json.str(u, "head"), "nick", Json.str(u, "nick"),
                    "bargainPrice", Json.dbl(h, "bargainPrice"), "createTime", Json.str(h, "createTime")));
        }
        return Json.obj("id", Json.lng(b, "id"), "goodsId", Json.lng(b, "goodsId"), "price", Json.dbl(b, "price"),
                "createTime", Json.str(b, "createTime"),
                "goods", Json.obj("name", Json.str(g, "name"), "thumbnail", Json.str(g, "thumbnail"), "price", Json.dbl(g, "price")),
                "accountList", Json.array(helps));
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject goods(Request q, long id) {
        JsonObject g = q.store.find("goods", id);
        if (g == null) throw ApiException.fail("该商品不存在");
        return g;
    }

    /** The goods with the user's flags, its pictures, whether its room is live, and 4 of its label. */
    static JsonObject detailView(Request q, JsonObject g) {
        JsonObject o = GoodsApi.goodsView(q, g);
        JsonArray pictures = new JsonArray();
        for (JsonElement p : pictures(g)) pictures.add(Json.obj("id", Json.lng(g, "id"), "image", p.getAsString()));
        o.add("ownerList", pictures);
        o.add("detailsList", pictures);
        if (!o.has("skuList")) o.add("skuList", new JsonArray());
        JsonObject room = q.store.find("rooms", Json.lng(g, "roomId"));
        o.addProperty("isBroad", room != null && Json.num(room, "state") == 0);
        List<JsonObject> recommend = new ArrayList<>();
        for (JsonObject x : q.store.table("goods")) {
            if (recommend.size() < 4 && Json.lng(x, "id") != Json.lng(g, "id") && Json.lng(x, "labelId") == Json.lng(g, "labelId")) {
                recommend.add(GoodsApi.goodsView(q, x));
            }
        }
        o.add("recommendList", Json.array(recommend));
        return o;
    }

    /** The goods' "images", or else its one "image". */
    static JsonArray pictures(JsonObject g) {
        JsonElement images = g.get("images");
        if (images != null && images.isJsonArray()) return images.getAsJsonArray();
        JsonArray one = new JsonArray();
        if (Json.str(g, "image") != null) one.add(Json.str(g, "image"));
        return one;
    }

    static JsonArray resalePictures(Request q, JsonObject r) {
        JsonArray out = new JsonArray();
        for (JsonObject p : q.store.where("resaleImages", x -> Json.lng(x, "resaleId") == Json.lng(r, "id"))) {
            out.add(Json.obj("id", Json.lng(p, "id"), "image", Json.str(p, "image")));
        }
        return out;
    }

    /** The user's resale of the goods named by goodsId. */
    static JsonObject myResale(Request q) {
        JsonObject r = GoodsApi.mine(q, "resales", q.accountId(), q.longParam("goodsId", -1));
        if (r == null) throw ApiException.fail("转售商品不存在");
        return r;
    }

    static JsonObject myBargain(Request q) {
        JsonObject b = q.store.find("bargains", q.longParam("bargainId", -1));
        if (b == null || Json.lng(b, "accountId") != q.accountId()) throw ApiException.fail("砍价不存在");
        return b;
    }

    /** Within one day of its createTime. */
    static boolean running(JsonObject b) {
        try {
            long start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(Json.str(b, "createTime")).getTime();
            return System.currentTimeMillis() < start + 24L * 3600 * 1000;
        } catch (ParseException e) {
            return false;
        }
    }

    /** The H5 page address (config "goodsShareBase") of a shared thing. */
    static String shareUrl(Request q, String path) {
        String base = Json.str(q.store.config, "goodsShareBase");
        if (base == null) throw ApiException.fail("未配置分享地址");
        return base + path;
    }

    static JsonObject zanOf(Request q, long accountId, long goodsStarId) {
        return q.store.accountRow("goodsStarZans", accountId, "goodsStarId", goodsStarId);
    }

    /** One page when pageSize is given, else every row on one page. */
    static JsonObject pageOrAll(Request q, List<JsonObject> rows) {
        return q.param("pageSize") == null ? Store.page(rows, 1, Math.max(1, rows.size())) : q.page(rows);
    }

    static List<String> split(String s) {
        return s == null ? new ArrayList<>() : Arrays.asList(s.split(","));
    }
}
