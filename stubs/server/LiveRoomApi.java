// Stand-in for the app's shop server (project shop-webcast): inside a live room, and the pushes.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * A viewer in a live room: state and detail ("roomViewers": accountId, roomId; "roomMsgs": roomId,
 * nickName, headPic, level, text), likes ("roomZans"), follows, share link, gifts ("gifts": name,
 * image, integral; "giftRecords"), buyers' reviews of the room's goods ("goodsStars": goodsId,
 * accountId, content, starNum, img1..3), fan grade in a room ("fans": accountId, roomId,
 * ironValue; "fanGrades": the grades by ironValue; "ironTasks": id = the task the app sends as
 * fansId, key = the flag of the task, ironValue, message; "ironRecords"), reports ("reports"),
 * the new-coupon alert ("couponAccounts": accountId, couponId, overTime, isAlter; "coupons"), the
 * push client id and the live SDK's signature. Besides: what the anchor's side and the platform
 * push over the websocket (sendLiveOrder, sendNotice; a grade up is pushed by getIronValue).
 */
public final class LiveRoomApi {
    /** websocket codes the app's WebSocketUtil handles */
    public static final int PUSH_SYSTEM_NOTICE = 11;
    public static final int PUSH_UPGRADE = 16;
    public static final int PUSH_SEND_ORDER = 6;
    /** ironTasks ids of the actions the server itself rewards */
    static final int TASK_ADMIRE = 4;
    static final int TASK_FOLLOW = 7;
    /** likes a day in one room that finish the "admire" task */
    static final int ADMIRE_LIKES = 3;

    private LiveRoomApi() {
    }

    static void register(ShopServer s) {
        s.route("room/selectRoomState", LiveRoomApi::selectRoomState);
        s.route("room/selectRoomDetail", LiveRoomApi::selectRoomDetail);
        s.route("room/leaveRoom", LiveRoomApi::leaveRoom);
        s.route("room/zan", LiveRoomApi::zan);
        s.route("follow/followRes", LiveRoomApi::followRes);
        s.route("follow/cancelFollowRes", LiveRoomApi::cancelFollowRes);
        s.route("share/selectRoomShareUrl", LiveRoomApi::shareUrl);
        s.route("gift/page", LiveRoomApi::giftPage);
        s.route("gift/give/send", LiveRoomApi::giveGift);
        s.route("room/selectComment", LiveRoomApi::selectComment);
        s.route("room/account/home", LiveRoomApi::fanHome);
        s.route("room/account/broadcastGrade", q -> Json.obj("list", Json.array(grades(q.store))));
        s.route("room/account/getIronValue", LiveRoomApi::getIronValue);
        s.route("room/account/pageRecord", LiveRoomApi::pageRecord);
        s.route("report/report", LiveRoomApi::report);
        s.route("coupon/account/isAlter", LiveRoomApi::isAlter);
        s.route("account/genUserSig", LiveRoomApi::genUserSig);
    }

    // ---------------------------------------------------------------- room

    static JsonObject room(Request q, String... names) {
        JsonObject room = q.store.find("rooms", Long.parseLong(q.need("直播间", names).trim()));
        if (room == null) throw ApiException.fail("直播间不存在");
        return room;
    }

    /** {state}: 0 live, anything else not on air. */
    static Object selectRoomState(Request q) {
        return Json.obj("state", Json.num(room(q, "roomId"), "state"));
    }

    /** The room as LiveRoomDetailBean; a logged-in viewer is counted in (watchNumber) once. */
    static Object selectRoomDetail(Request q) {
        JsonObject room = room(q, "roomId");
        long id = Json.lng(room, "id");
        long me = q.accountIdOrZero();
        if (me != 0 && viewer(q.store, me, id) == null) {
            q.store.insert("roomViewers", Json.obj("accountId", me, "roomId", id));
            room.addProperty("watchNumber", Json.lng(room, "watchNumber") + 1);
        }
        JsonObject o = LiveApi.roomView(q, room);
        JsonObject anchor = q.store.find("users", Json.lng(room, "accountId"));
        if (!o.has("roomNumber")) o.addProperty("roomNumber", String.valueOf(10000 + id));
        if (!o.has("playUrl")) o.addProperty("playUrl", "http://" + q.host + "/live/" + Json.str(o, "roomNumber"));
        if (!o.has("anchorIntroduction")) o.addProperty("anchorIntroduction", Json.str(anchor, "introduction"));
        o.addProperty("commentNum", String.valueOf(stars(q.store, id).size()));
        List<JsonObject> msgs = q.store.where("roomMsgs", m -> Json.lng(m, "roomId") == id);
        o.add("msg", Json.array(msgs.subList(Math.max(0, msgs.size() - 20), msgs.size())));
        return o;
    }

    static JsonObject viewer(Store store, long accountId, long roomId) {
        return store.accountRow("roomViewers", accountId, "roomId", roomId);
    }

    static Object leaveRoom(Request q) {
        JsonObject room = room(q, "roomId");
        JsonObject v = viewer(q.store, q.accountId(), Json.lng(room, "id"));
        if (v != null) {
            q.store.remove("roomViewers", v);
            room.addProperty("watchNumber", Math.max(0, Json.lng(room, "watchNumber") - 1));
        }
        return Reply.ok(null, "已离开直播间");
    }

    /** A like; the third of a day in a room finishes the "admire" task. */
    static Object zan(Request q) {
        long me = q.accountId();
        JsonObject room = room(q, "roomId");
        long id = Json.lng(room, "id");
        room.addProperty("zanNumber", Json.lng(room, "zanNumber") + 1);
        q.store.insert("roomZans", Json.obj("accountId", me, "roomId", id));
        String today = Store.now().substring(0, 10);
        int mine = q.store.where("roomZans", z -> Json.lng(z, "accountId") == me && Json.lng(z, "roomId") == id
                && Json.str(z, "createTime").startsWith(today)).size();
        if (mine == ADMIRE_LIKES) award(q, id, TASK_ADMIRE);
        return Json.obj("zanNumber", Json.lng(room, "zanNumber"));
    }

    /** resourceType 0: rooms (the only kind this app follows). */
    static Object followRes(Request q) {
        long me = q.accountId();
        for (long roomId : roomIds(q)) {
            if (follow(q.store, me, roomId) == null) {
                q.store.insert("follows", Json.obj("accountId", me, "roomId", roomId));
                award(q, roomId, TASK_FOLLOW);
            }
        }
        return Reply.ok(null, "关注成功");
    }

    static Object cancelFollowRes(Request q) {
        long me = q.accountId();
        for (long roomId : roomIds(q)) {
            JsonObject f = follow(q.store, me, roomId);
            if (f != null) q.store.remove("follows", f);
        }
        return Reply.ok(null, "已取消关注");
    }

    private static List<Long> roomIds(Request q) {
        if (q.intParam("resourceType", 0) != 0) throw ApiException.fail("不支持的关注类型");
        List<Long> ids = new ArrayList<>();
        for (String s : q.need("关注对象", "resourceIds").split(",")) {
            if (s.trim().isEmpty()) continue;
            if (q.store.find("rooms", Long.parseLong(s.trim())) == null) throw ApiException.fail("直播间不存在");
            ids.add(Long.parseLong(s.trim()));
        }
        return ids;
    }

    static JsonObject follow(Store store, long accountId, long roomId) {
        return store.accountRow("follows", accountId, "roomId", roomId);
    }

    static Object shareUrl(Request q) {
        JsonObject room = room(q, "roomId");
        return "http://" + q.host + "/shop-webcast/share/room?roomId=" + Json.lng(room, "id") + "&inviter=" + q.accountId();
    }

    // ---------------------------------------------------------------- gifts and reviews

    static Object giftPage(Request q) {
        return q.page(q.store.table("gifts"));
    }

    /** Pays the gift's points from the sender to the anchor. */
    static Object giveGift(Request q) {
        JsonObject me = q.account();
        JsonObject to = q.store.find("users", Long.parseLong(q.need("主播", "toAccountId").trim()));
        if (to == null) throw ApiException.fail("主播不存在");
        JsonObject gift = q.store.find("gifts", Long.parseLong(q.need("礼物", "giftId").trim()));
        if (gift == null) throw ApiException.fail("礼物不存在");
        long price = Json.lng(gift, "integral");
        if (Json.lng(me, "integral") < price) throw ApiException.fail("积分不足,请充值！");
        me.addProperty("integral", Json.lng(me, "integral") - price);
        to.addProperty("integral", Json.lng(to, "integral") + price);
        q.store.insert("giftRecords", Json.obj("accountId", Json.lng(me, "id"), "toAccountId", Json.lng(to, "id"),
                "giftId", Json.lng(gift, "id"), "integral", price));
        return Reply.ok(Json.obj("integral", Json.lng(me, "integral")), "赠送成功");
    }

    /** Reviews of the goods sold in the room, newest first, with the buyer's nick and head. */
    static Object selectComment(Request q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : Store.newestFirst(stars(q.store, Json.lng(room(q, "roomId"), "id")))) {
            JsonObject o = Json.copy(s);
            JsonObject user = q.store.find("users", Json.lng(s, "accountId"));
            o.add("userInfo", Json.obj("nick", Json.str(user, "nick"), "head", Json.str(user, "head")));
            out.add(o);
        }
        return Json.array(out);
    }

    static List<JsonObject> stars(Store store, long roomId) {
        return store.where("goodsStars", s -> Json.lng(store.find("goods", Json.lng(s, "goodsId")), "roomId") == roomId);
    }

    // ---------------------------------------------------------------- fan grade (iron value)

    static List<JsonObject> grades(Store store) {
        return store.table("fanGrades");
    }

    /** The highest grade the iron value reaches. */
    static JsonObject gradeOf(Store store, long ironValue) {
        JsonObject best = null;
        for (JsonObject g : grades(store)) {
            if (Json.lng(g, "ironValue") <= ironValue && (best == null || Json.lng(g, "ironValue") >= Json.lng(best, "ironValue"))) best = g;
        }
        return best;
    }

    static JsonObject fan(Store store, long accountId, long roomId) {
        JsonObject fan = store.accountRow("fans", accountId, "roomId", roomId);
        return fan != null ? fan : store.insert("fans", Json.obj("accountId", accountId, "roomId", roomId, "ironValue", 0));
    }

    /** The viewer's FanRatingGradeBean in the room (userId = the room), with today's tasks. */
    static Object fanHome(Request q) {
        long me = q.accountId();
        long roomId = Json.lng(room(q, "userId", "roomId"), "id");
        JsonObject fan = Json.copy(fan(q.store, me, roomId));
        JsonObject grade = gradeOf(q.store, Json.lng(fan, "ironValue"));
        fan.add("grade", grade);
        fan.addProperty("gradeId", Json.lng(grade, "id"));
        for (JsonObject t : q.store.table("ironTasks")) {
            fan.addProperty(Json.str(t, "key"), doneToday(q.store, me, roomId, Json.lng(t, "id")));
        }
        return fan;
    }

    static boolean doneToday(Store store, long accountId, long roomId, long task) {
        String today = Store.now().substring(0, 10);
        return !store.where("ironRecords", r -> Json.lng(r, "accountId") == accountId && Json.lng(r, "roomId") == roomId
                && Json.lng(r, "type") == task && Json.str(r, "createTime").startsWith(today)).isEmpty();
    }

    /** anchorId = the room, fansId = the task done (ironTasks id); once a day each. */
    static Object getIronValue(Request q) {
        long roomId = Json.lng(room(q, "anchorId"), "id");
        long task = q.longParam("fansId", 0);
        if (q.store.find("ironTasks", task) == null) throw ApiException.fail("任务不存在");
        long added = award(q, roomId, task);
        return added == 0 ? Reply.ok("", "今日已完成") : Reply.ok("+" + added, "铁值+" + added);
    }

    /** Adds a task's iron value (once a day); a new grade is pushed to the fan. Returns what was added. */
    static long award(Request q, long roomId, long task) {
        long me = q.accountId();
        JsonObject t = q.store.find("ironTasks", task);
        if (t == null || doneToday(q.store, me, roomId, task)) return 0;
        JsonObject fan = fan(q.store, me, roomId);
        JsonObject before = gradeOf(q.store, Json.lng(fan, "ironValue"));
        long value = Json.lng(t, "ironValue");
        fan.addProperty("ironValue", Json.lng(fan, "ironValue") + value);
        q.store.insert("ironRecords", Json.obj("accountId", me, "roomId", roomId, "type", task,
                "message", Json.str(t, "message"), "ironValue", value));
        JsonObject after = gradeOf(q.store, Json.lng(fan, "ironValue"));
        if (after != null && after != before) {
            q.server.pushToAccount(me, PUSH_UPGRADE, "粉丝等级提升",
                    Json.obj("gradeId", Json.lng(after, "id"), "upToGrade", Json.str(after, "name")));
        }
        return value;
    }

    static Object pageRecord(Request q) {
        long me = q.accountId();
        return q.page(Store.newestFirst(q.store.where("ironRecords", r -> Json.lng(r, "accountId") == me)));
    }

    // ---------------------------------------------------------------- reports, coupons, SDK, push

    /** type: the report's kind (0..7 in the app), targetId: the anchor or room reported. */
    static Object report(Request q) {
        long me = q.accountId();
        int type = q.intParam("type", -1);
        if (type < 0) throw ApiException.fail("请选择投诉类型");
        String content = q.need("投诉内容", "targetContent");
        q.store.insert("reports", Json.obj("accountId", me, "type", type, "targetContent", content, "targetId", q.param("targetId")));
        return Reply.ok(null, "投诉成功");
    }

    /** The newest coupon the user got and was not shown yet (then marked shown); else "SUCCESS". */
    static Object isAlter(Request q) {
        long me = q.accountId();
        for (JsonObject c : Store.newestFirst(q.store.where("couponAccounts", c -> Json.lng(c, "accountId") == me && !Json.bool(c, "isAlter")))) {
            JsonObject coupon = q.store.find("coupons", Json.lng(c, "couponId"));
            if (coupon == null) continue;
            c.addProperty("isAlter", true);
            return Json.obj("name", Json.str(coupon, "name"), "deductionPrice", Json.str(coupon, "deductionPrice"),
                    "restrictPrice", Json.str(coupon, "restrictPrice"), "overTime", Json.str(c, "overTime"));
        }
        return "SUCCESS";
    }

    /** The live SDK's user signature of the account (the same for all its logins). */
    static Object genUserSig(Request q) {
        JsonObject me = q.account();
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(("usersig:" + Json.lng(me, "id") + ":" + Json.str(me, "mobile")).getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, d));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The anchor's side: an order of the goods for a viewer in the room (state 0, to pay), pushed to
     * the viewer. Returns the order.
     */
    public static JsonObject sendLiveOrder(ShopServer s, long accountId, long roomId, long goodsId) {
        synchronized (s.store) {
            JsonObject g = s.store.find("goods", goodsId);
            if (g == null) throw ApiException.fail("商品不存在");
            JsonObject order = s.store.insert("orders", Json.obj("accountId", accountId, "state", 0, "orderType", 0, "payType", 0,
                    "refundState", 0, "roomId", roomId, "money", Json.str(g, "price"), "originalPrice", Json.str(g, "price")));
            order.addProperty("orderNo", "DS" + Store.now().replaceAll("\\D", "").substring(0, 8) + String.format("%04d", Json.lng(order, "id")));
            JsonObject line = s.store.insert("orderGoods", Json.obj("orderId", Json.lng(order, "id"), "goodsId", goodsId,
                    "goodsName", Json.str(g, "name"), "skuCode", Json.str(g, "describe"), "skuImg", Json.str(g, "thumbnail"),
                    "price", Json.dbl(g, "price"), "num", 1, "state", 0));
            JsonArray lines = new JsonArray();
            lines.add(line);
            order.add("goodsList", lines);
            s.pushToAccount(accountId, PUSH_SEND_ORDER, "主播为您下单了：" + Json.str(g, "name"),
                    Json.obj("orderId", Json.lng(order, "id"), "money", Json.str(g, "price"), "roomId", roomId, "inGroup", true));
            return order;
        }
    }

    /** The platform's side: a notice to an account (0 = everyone), pushed to the account's sessions. */
    public static JsonObject sendNotice(ShopServer s, long accountId, String title, String content) {
        synchronized (s.store) {
            JsonObject n = s.store.insert("notices", Json.obj("type", 0, "accountId", accountId, "title", title, "content", content));
            if (accountId == 0) {
                for (JsonObject u : s.store.table("users")) s.pushToAccount(Json.lng(u, "id"), PUSH_SYSTEM_NOTICE, title, null);
            } else {
                s.pushToAccount(accountId, PUSH_SYSTEM_NOTICE, title, null);
            }
            return n;
        }
    }
}
