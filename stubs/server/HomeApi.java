// Stand-in for the app's shop server (project shop-webcast): the home area (followed rooms,
// messages, search, categories, marketing activities).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Unfollowing rooms ("follows"), the message centre ("notices", "noticeReads", "noticeDels":
 * accountId, noticeId), hot searches ("hotSearches": name, count; every goods search with a
 * keyword counts it), the goods search goods/page (type is the list's order: 0 recommended,
 * 1 hot, 2 new, 3 sales, 5 price high to low, 6 price low to high; isRoomGoods 0 = only goods of
 * a live room; serviceType 0 free shipping, 1 returns, 2 both), the category tree ("goodsLabels":
 * parentId 0 for the top level, the children's ids are the goods' labelId) and marketing
 * activities ("marketings": name, sort; "marketingGoods": marketingId, goodsId).
 */
public final class HomeApi {
    private HomeApi() {
    }

    static void register(ShopServer s) {
        s.route("follow/cancelFollowRes", HomeApi::cancelFollow);
        s.route("notice/page", HomeApi::noticePage);
        s.route("notice/read", HomeApi::noticeRead);
        s.route("notice/delMsg", HomeApi::noticeDel);
        s.route("goods/hotSearch", HomeApi::hotSearch);
        s.route("goods/page", HomeApi::goodsPage);
        s.route("goods/goodsLabel", HomeApi::goodsLabel);
        s.route("goods/listMarketing", HomeApi::listMarketing);
        s.route("goods/pageGoodsByMarketing", HomeApi::pageByMarketing);
    }

    // ---------------------------------------------------------------- follows

    /** resourceIds: room ids joined by commas (resourceType 0). */
    static Object cancelFollow(Request q) {
        long me = q.accountId();
        int removed = 0;
        for (String id : q.need("直播间", "resourceIds").split(",")) {
            final long roomId = Long.parseLong(id.trim());
            for (JsonObject f : q.store.where("follows", r -> Json.lng(r, "accountId") == me && Json.lng(r, "roomId") == roomId)) {
                removed += q.store.remove("follows", f) ? 1 : 0;
            }
        }
        if (removed == 0) throw ApiException.fail("您还没有关注该直播间");
        return Reply.ok(removed, "已取消关注");
    }

    // ---------------------------------------------------------------- notices

    /** The user's notices (type: 0 announcements, 1 promotions; absent = all), newest first. */
    static Object noticePage(Request q) {
        long me = q.accountId();
        int type = q.intParam("type", -1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : Store.newestFirst(q.store.table("notices"))) {
            if (!MiscApi.visible(n, me) || deleted(q, n, me)) continue;
            if (type != -1 && Json.num(n, "type") != type) continue;
            JsonObject o = Json.copy(n);
            o.addProperty("noticeId", String.valueOf(Json.lng(n, "id")));
            o.addProperty("isRead", MiscApi.read(q, n, me));
            rows.add(o);
        }
        return q.page(rows);
    }

    /** Marks the notice read; id "0" marks every notice of the user read. */
    static Object noticeRead(Request q) {
        long me = q.accountId();
        long id = q.longParam("id", -1);
        if (id != 0 && q.store.find("notices", id) == null) throw ApiException.fail("消息不存在");
        int n = 0;
        for (JsonObject notice : q.store.table("notices")) {
            if (id != 0 && Json.lng(notice, "id") != id) continue;
            if (!MiscApi.visible(notice, me) || MiscApi.read(q, notice, me)) continue;
            q.store.insert("noticeReads", Json.obj("accountId", me, "noticeId", Json.lng(notice, "id")));
            n++;
        }
        return n;
    }

    static Object noticeDel(Request q) {
        long me = q.accountId();
        JsonObject notice = q.store.find("notices", q.longParam("id", -1));
        if (notice == null || !MiscApi.visible(notice, me) || deleted(q, notice, me)) throw ApiException.fail("消息不存在");
        q.store.insert("noticeDels", Json.obj("accountId", me, "noticeId", Json.lng(notice, "id")));
        return Reply.ok(null, "删除成功");
    }

    static boolean deleted(Request q, JsonObject notice, long accountId) {
        return q.store.accountRow("noticeDels", accountId, "noticeId", Json.lng(notice, "id")) != null;
    }

    // ---------------------------------------------------------------- search

    /** The ten most searched words. */
    static Object hotSearch(Request q) {
        List<JsonObject> rows = new ArrayList<>(q.store.table("hotSearches"));
        Collections.sort(rows, Comparator.comparingLong((JsonObject r) -> -Json.lng(r, "count")).thenComparingLong(r -> Json.lng(r, "id")));
        JsonArray out = new JsonArray();
        for (JsonObject r : rows.subList(0, Math.min(10, rows.size()))) out.add(Json.obj("name", Json.str(r, "name")));
        return out;
    }

    static Object goodsPage(Request q) {
        String keyword = q.param("keyword");
        String labelId = q.param("labelId");
        long columnId = q.longParam("columnId", -1);
        String min = q.param("minprice"), max = q.param("maxprice");
        int serviceType = q.intParam("serviceType", -1);
        boolean roomGoods = "0".equals(q.param("isRoomGoods"));
        if (keyword != null && q.pageNumber() == 1) countSearch(q, keyword.trim());
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : q.store.table("goods")) {
            if (keyword != null && !String.valueOf(Json.str(g, "name")).contains(keyword.trim())) continue;
            if (labelId != null && !labelId.equals(Json.str(g, "labelId"))) continue;
            if (columnId != -1 && !Json.holds(g, "columnIds", columnId)) continue;
            if (min != null && Json.dbl(g, "price") < Double.parseDouble(min)) continue;
            if (max != null && Json.dbl(g, "price") > Double.parseDouble(max)) continue;
            int service = Json.num(g, "serviceType");
            if (serviceType != -1 && service != serviceType && !(service == 2 && serviceType < 2)) continue;
            if (roomGoods && Json.lng(g, "roomId") == 0) continue;
            found.add(g);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : ordered(found, q.intParam("type", -1))) rows.add(listView(q, g));
        // Without pageSize (CommendAct) every row comes on one page.
        return q.param("pageSize") == null ? Store.page(rows, 1, Math.max(1, rows.size())) : q.page(rows);
    }

    private static void countSearch(Request q, String word) {
        if (word.isEmpty()) return;
        JsonObject row = q.store.findBy("hotSearches", "name", word);
        if (row == null) row = q.store.insert("hotSearches", Json.obj("name", word, "count", 0));
        row.addProperty("count", Json.lng(row, "count") + 1);
    }

    /** The goods in the order of the list type. */
    static List<JsonObject> ordered(List<JsonObject> goods, int type) {
        Comparator<JsonObject> order;
        switch (type) {
            case 0: order = Comparator.comparingLong(g -> -Json.lng(g, "isRecommend")); break;
            case 1: order = Comparator.comparingLong(g -> -Json.lng(g, "collectedNum")); break;
            case 2: order = (a, b) -> String.valueOf(Json.str(b, "createTime")).compareTo(String.valueOf(Json.str(a, "createTime"))); break;
            case 3: order = Comparator.comparingLong(g -> -Json.lng(g, "sellCount")); break;
            case 5: order = Comparator.comparingDouble(g -> -Json.dbl(g, "price")); break;
            case 6: order = Comparator.comparingDouble(g -> Json.dbl(g, "price")); break;
            default: return goods;
        }
        List<JsonObject> out = new ArrayList<>(goods);
        Collections.sort(out, order);
        return out;
    }

    /**
     * The goods as the lists read it: its first picture as image0, and, for goods of a live room,
     * the room (image, name, desc) and whether it is live now; other goods carry no roomId.
     */
    static JsonObject listView(Request q, JsonObject g) {
        JsonObject o = GoodsApi.goodsView(q, g);
        if (!o.has("image0")) o.addProperty("image0", Json.str(g, "image"));
        JsonObject room = q.store.find("rooms", Json.lng(g, "roomId"));
        if (room == null) {
            o.remove("roomId");
        } else {
            o.addProperty("roomId", String.valueOf(Json.lng(room, "id")));
            o.add("room", Json.obj("id", String.valueOf(Json.lng(room, "id")), "name", Json.str(room, "name"),
                    "image", Json.str(room, "image"), "desc", Json.str(room, "roomIntroduction"), "state", Json.num(room, "state")));
            o.addProperty("isBroad", Json.num(room, "state") == 0);
        }
        return o;
    }

    // ---------------------------------------------------------------- categories and marketing

    /** Top-level categories, each with its children in nextList. */
    static Object goodsLabel(Request q) {
        JsonArray out = new JsonArray();
        for (JsonObject top : GoodsApi.sorted(q.store.where("goodsLabels", r -> Json.lng(r, "parentId") == 0))) {
            JsonObject o = Json.copy(top);
            o.add("nextList", Json.array(GoodsApi.sorted(q.store.where("goodsLabels", r -> Json.lng(r, "parentId") == Json.lng(top, "id")))));
            out.add(o);
        }
        return out;
    }

    static Object listMarketing(Request q) {
        return Json.array(GoodsApi.sorted(q.store.table("marketings")));
    }

    static Object pageByMarketing(Request q) {
        long id = q.longParam("marketId", -1);
        if (q.store.find("marketings", id) == null) throw ApiException.fail("活动不存在");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : GoodsApi.sorted(q.store.where("marketingGoods", r -> Json.lng(r, "marketingId") == id))) {
            JsonObject g = q.store.find("goods", Json.lng(m, "goodsId"));
            if (g != null) rows.add(listView(q, g));
        }
        return q.page(rows);
    }
}
