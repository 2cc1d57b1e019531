// Stand-in for the app's shop server (project shop-webcast): live rooms.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Live rooms ("rooms": name, image, image2, labelIds (live columns), isRecommend, state 0 live /
 * 2 offline, accountId of the anchor, watchNumber, address, msg {headPic, text}, ...) and who
 * follows them ("follows": accountId, roomId).
 */
public final class LiveApi {
    private LiveApi() {
    }

    static void register(ShopServer s) {
        s.route("room/selectRoomPage", LiveApi::selectRoomPage);
        s.route("room/selectMyFollowRoom", LiveApi::selectMyFollowRoom);
    }

    /** Rooms of a live column (labelId; absent or -1 = all), recommended only when isRecommend=1. */
    static Object selectRoomPage(Request q) {
        long labelId = q.longParam(q.param("labelId") != null ? "labelId" : "columnId", -1);
        int recommend = q.intParam("isRecommend", -1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : liveFirst(q.store.table("rooms"))) {
            if (labelId != -1 && !Json.holds(r, "labelIds", labelId)) continue;
            if (recommend == 1 && Json.num(r, "isRecommend") != 1) continue;
            rows.add(roomView(q, r));
        }
        return q.page(rows);
    }

    static Object selectMyFollowRoom(Request q) {
        long me = q.accountId();
        List<JsonObject> rooms = new ArrayList<>();
        for (JsonObject f : Store.newestFirst(q.store.table("follows"))) {
            if (Json.lng(f, "accountId") != me) continue;
            JsonObject r = q.store.find("rooms", Json.lng(f, "roomId"));
            if (r != null) rooms.add(r);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : liveFirst(rooms)) rows.add(roomView(q, r));
        return q.page(rows);
    }

    // ---------------------------------------------------------------- helpers

    /** The room with its anchor's nick/head and whether this user follows it. */
    static JsonObject roomView(Request q, JsonObject room) {
        JsonObject o = Json.copy(room);
        JsonObject anchor = q.store.find("users", Json.lng(room, "accountId"));
        if (anchor != null) {
            if (!o.has("nick")) o.addProperty("nick", Json.str(anchor, "nick"));
            if (!o.has("head")) o.addProperty("head", Json.str(anchor, "head"));
        }
        long me = q.accountIdOrZero();
        boolean follow = false;
        for (JsonObject f : q.store.table("follows")) {
            if (Json.lng(f, "accountId") == me && Json.lng(f, "roomId") == Json.lng(room, "id")) follow = true;
        }
        o.addProperty("isFollow", follow);
        o.addProperty("followNumber", q.store.where("follows", f -> Json.lng(f, "roomId") == Json.lng(room, "id")).size());
        return o;
    }

    /** Live rooms (state 0) first, then by watchNumber, most watched first. */
    static List<JsonObject> liveFirst(List<JsonObject> rooms) {
        List<JsonObject> out = new ArrayList<>(rooms);
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = Boolean.compare(Json.num(b, "state") == 0, Json.num(a, "state") == 0);
                return c != 0 ? c : Long.compare(Json.lng(b, "watchNumber"), Json.lng(a, "watchNumber"));
            }
        });
        return out;
    }
}
