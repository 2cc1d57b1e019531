// Stand-in for the app's shop server (project shop-webcast): goods, labels, collections, cart.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Goods ("goods": name, thumbnail, price, resalePrice, columnIds, sellState 1 = on sale,
 * collectedNum, resaleNum, ...), labels/columns ("labels" by type: 4 shop, 5 live), the user's
 * collections ("collects": accountId, goodsId), resales ("resales": accountId, goodsId), cart
 * ("carts": accountId, goodsId, skuId, num) and the points shop ("integralGoods", type 0 goods,
 * 1 coupon).
 */
public final class GoodsApi {
    private GoodsApi() {
    }

    static void register(ShopServer s) {
        s.route("label/listColumnByType", GoodsApi::listColumnByType);
        s.route("goods/pageByColumnId", GoodsApi::pageByColumnId);
        s.route("goods/sumCartNum", GoodsApi::sumCartNum);
        s.route("user/collect/page", GoodsApi::collectPage);
        s.route("user/collect/addOrDel", GoodsApi::collectAddOrDel);
        s.route("shop/integral/page", GoodsApi::integralPage);
    }

    static Object listColumnByType(Request q) {
        final int type = q.intParam("type", -1);
        return Json.array(sorted(q.store.where("labels", r -> Json.num(r, "type") == type)));
    }

    static Object pageByColumnId(Request q) {
        long columnId = q.longParam("columnId", -1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : q.store.table("goods")) {
            if (columnId == -1 || Json.holds(g, "columnIds", columnId) || Json.holds(g, "columnId", columnId)) {
                rows.add(goodsView(q, g));
            }
        }
        return q.page(rows);
    }

    static Object sumCartNum(Request q) {
        long me = q.accountId();
        long sum = 0;
        for (JsonObject c : q.store.table("carts")) {
            if (Json.lng(c, "accountId") == me) sum += Json.lng(c, "num");
        }
        return sum;
    }

    /** sellState 1: goods still on sale; 0: goods no longer on sale (失效). */
    static Object collectPage(Request q) {
        long me = q.accountId();
        String keyword = q.param("keyword");
        String sellState = q.param("sellState");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : Store.newestFirst(q.store.table("collects"))) {
            if (Json.lng(c, "accountId") != me) continue;
            JsonObject g = q.store.find("goods", Json.lng(c, "goodsId"));
            if (g == null) continue;
            if (keyword != null && !String.valueOf(Json.str(g, "name")).contains(keyword)) continue;
            boolean onSale = Json.num(g, "sellState") == 1;
            if (sellState != null && onSale != "1".equals(sellState)) continue;
            JsonObject resale = mine(q, "resales", me, Json.lng(g, "id"));
            rows.add(Json.obj(
                    "id", Json.lng(c, "id"),
                    "goodsId", Json.lng(g, "id"),
                    "goodsName", Json.str(g, "name"),
                    "name", Json.str(g, "name"),
                    "goodsImg", Json.str(g, "thumbnail"),
                    "thumbnail", Json.str(g, "thumbnail"),
                    "price", g.get("price"),
                    "resalePrice", g.get("resalePrice"),
                    "sellState", Json.num(g, "sellState"),
                    "goodsResaleId", resale == null ? null : Json.lng(resale, "id"),
                    "createTime", Json.str(c, "createTime")));
        }
        return q.page(rows);
    }

    /** Collects the goods, or uncollects it when already collected; counts collectedNum. */
    static Object collectAddOrDel(Request q) {
        long me = q.accountId();
        long goodsId = q.longParam("goodsId", -1);
        JsonObject g = q.store.find("goods", goodsId);
        if (g == null) throw ApiException.fail("商品不存在");
        JsonObject c = mine(q, "collects", me, goodsId);
        if (c != null) {
            q.store.remove("collects", c);
            g.addProperty("collectedNum", Math.max(0, Json.lng(g, "collectedNum") - 1));
            return Reply.ok(false, "已取消收藏");
        }
        q.store.insert("collects", Json.obj("accountId", me, "goodsId", goodsId));
        g.addProperty("collectedNum", Json.lng(g, "collectedNum") + 1);
        return Reply.ok(true, "收藏成功");
    }

    /** type -1: goods and coupons; 0: goods; 1: coupons. */
    static Object integralPage(Request q) {
        int type = q.intParam("type", -1);
        String keyword = q.param("keyword");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : q.store.table("integralGoods")) {
            if (type != -1 && Json.num(r, "type") != type) continue;
            if (keyword != null && !String.valueOf(Json.str(r, "name")).contains(keyword)) continue;
            rows.add(r);
        }
        return q.page(rows);
    }

    // ---------------------------------------------------------------- helpers

    /** The goods as the app's CommodityBean reads it, with this user's isCollected / isResale. */
    static JsonObject goodsView(Request q, JsonObject g) {
        long me = q.accountIdOrZero();
        JsonObject o = Json.copy(g);
        o.addProperty("isCollected", me != 0 && mine(q, "collects", me, Json.lng(g, "id")) != null);
        o.addProperty("isResale", me != 0 && mine(q, "resales", me, Json.lng(g, "id")) != null);
        return o;
    }

    /** The row of table (collects, resales, ...) joining the account and the goods, or null. */
    static JsonObject mine(Request q, String table, long accountId, long goodsId) {
        return q.store.accountRow(table, accountId, "goodsId", goodsId);
    }

    /** By "sort", then id. */
    static List<JsonObject> sorted(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = Long.compare(Json.lng(a, "sort"), Json.lng(b, "sort"));
                return c != 0 ? c : Long.compare(Json.lng(a, "id"), Json.lng(b, "id"));
            }
        });
        return out;
    }
}
