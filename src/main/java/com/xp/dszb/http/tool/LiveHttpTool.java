/*
 * Wraps the live-room endpoints of LiveCloudApi: each method packs its arguments into a
 * string-to-string map and passes it, with the caller's ResultListener, to the shared httpTool.
 * Reads that guests may make add sessionId only when it is non-empty, actions tied to a user send
 * nothing when checkSessionIdNull(sessionId) is true, and the fan-grade list and room comments
 * send no session at all. Room paging and followed rooms use httpLoadPostSaveData, and the rest
 * use httpLoadPost. Numbers become text via String.valueOf, and -1 marks an optional filter that
 * is left out.
 */
package com.xp.dszb.http.tool;

import android.text.TextUtils;

import com.xp.core.common.http.okhttp.ResultListener;
import com.xp.dszb.http.HttpTool;
import com.xp.dszb.http.api.LiveCloudApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：直播间接口
 * Lazy singleton: the httpTool passed after the first getInstance call is ignored.
 */
public class LiveHttpTool extends BaseHttpTool {

    /**
     * Created lazily by getInstance and then shared by all callers for the life of the process.
     */
    private static LiveHttpTool liveHttpTool;

    /**
     * Private so that instances come only from getInstance; super stores the httpTool that the
     * methods below post through.
     */
    private LiveHttpTool(HttpTool httpTool) {
        super(httpTool);
    }

    public static LiveHttpTool getInstance(HttpTool httpTool) {
        if (liveHttpTool == null) {
            liveHttpTool = new LiveHttpTool(httpTool);
        }
        return liveHttpTool;
    }

    /**
     * 直播间分页 labelId、isRecommend 为 -1 不发送
     */
    public void httpRoomSelectRoomPage(String sessionId, long labelId, int isRecommend, int pageNumber, int pageSize, ResultListener resultListener) {
        Map<String, String> map = new HashMap<>();
        // An absent or empty sessionId does not block the listing; the key is just left out, so
        // guests get the public room list.
        if (!TextUtils.isEmpty(sessionId)) {
            map.put("sessionId", sessionId);
        }
        // -1 means no filter: labelId 12 sends "12", while labelId -1 sends no labelId key at all.
        // Any other negative value is still sent as text.
        if (labelId != -1) {
            map.put("labelId", String.valueOf(labelId));
        }
        // isRecommend follows the same rule: 1 sends "1" and -1 omits the key, so the two filters
        // can be combined or dropped independently.
        if (isRecommend != -1) {
            map.put("isRecommend", String.valueOf(isRecommend));
        }
        // No range check is done here: pageNumber 1 and pageSize 20 are sent as "1" and "20"
        // exactly as given.
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));
        httpTool.httpLoadPostSaveData(LiveCloudApi.ROOM_SELECTROOMPAGE, map, resultListener);
    }

    /**
     * 我关注的直播间
     */
    public void httpRoomSelectMyFollowRoom(String sessionId, int pageNumber, int pageSize, ResultListener resultListener) {
        // A followed-room list means nothing without a user, so a missing session sends no request
        // and the listener gets no callback from here.
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            map.put("pageNumber", String.valueOf(pageNumber));
            map.put("pageSize", String.valueOf(pageSize));
            httpTool.httpLoadPostSaveData(LiveCloudApi.ROOM_SELECTMYFOLLOWROOM, map, resultListener);
        }
    }

    /**
     * 直播间状态（是否在直播）
     */
    public void httpRoomSelectRoomState(String sessionId, String roomId, ResultListener resultListener) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(sessionId)) {
            map.put("sessionId", sessionId);
        }
        // Only sessionId is optional here; roomId is always added, unchecked, because the state
        // lookup is tied to one room.
        map.put("roomId", roomId);
        httpTool.httpLoadPost(LiveCloudApi.ROOM_SELECTROOMSTATE, map, resultListener);
    }

    /**
     * 直播间详情
     */
    public void httpRoomSelectRoomDetail(String sessionId, String roomId, ResultListener resultListener) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(sessionId)) {
            map.put("sessionId", sessionId);
        }
        map.put("roomId", roomId);
        httpTool.httpLoadPost(LiveCloudApi.ROOM_SELECTROOMDETAIL, map, resultListener);
    }

    /**
     * 离开直播间
     */
    public void httpRoomLeaveRoom(String sessionId, String roomId, ResultListener resultListener) {
        // Leaving a room is a user action, so unlike the room-state and room-detail reads it sends
        // nothing without a session.
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            map.put("roomId", roomId);
            httpTool.httpLoadPost(LiveCloudApi.ROOM_LEAVEROOM, map, resultListener);
        }
    }

    /**
     * 举报
     */
    public void httpReportReport(String sessionId, int type, String targetContent, String targetId, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            // type is an int sent as its decimal text, e.g. 3 becomes "3"; targetContent and
            // targetId are passed as given.
            map.put("type", String.valueOf(type));
            map.put("targetContent", targetContent);
            map.put("targetId", targetId);
            httpTool.httpLoadPost(LiveCloudApi.REPORT_REPORT, map, resultListener);
        }
    }

    /**
     * 关注 resourceIds：逗号分隔
     */
    public void httpFollowFollowRes(String sessionId, String resourceIds, int resourceType, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            // The comma-separated ids travel as one value, e.g. "3,7" follows two resources of the
            // same resourceType in a single request.
            map.put("resourceIds", resourceIds);
            map.put("resourceType", String.valueOf(resourceType));
            httpTool.httpLoadPost(LiveCloudApi.FOLLOW_FOLLOWRES, map, resultListener);
        }
    }

    /**
     * 取消关注 resourceIds：逗号分隔
     */
    public void httpFollowCancelFollowRes(String sessionId, String resourceIds, int resourceType, ResultListener resultListener) {
        // Uses the same keys as httpFollowFollowRes and differs only in the endpoint, so the two
        // calls are symmetric.
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            map.put("resourceIds", resourceIds);
            map.put("resourceType", String.valueOf(resourceType));
            httpTool.httpLoadPost(LiveCloudApi.FOLLOW_CANCELFOLLOWRES, map, resultListener);
        }
    }

    /**
     * 直播间点赞
     */
    public void httpRoomZan(String sessionId, String roomId, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            map.put("roomId", roomId);
            httpTool.httpLoadPost(LiveCloudApi.ROOM_ZAN, map, resultListener);
        }
    }

    /**
     * 直播间分享链接
     */
    public void httpShareSelectRoomShareUrl(String sessionId, String roomId, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            map.put("roomId", roomId);
            httpTool.httpLoadPost(LiveCloudApi.SHARE_SELECTROOMSHAREURL, map, resultListener);
        }
    }

    /**
     * 用户在直播间的主页（粉丝等级等）
     */
    public void httpRoomAccountHome(String sessionId, String userId, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            map.put("userId", userId);
            httpTool.httpLoadPost(LiveCloudApi.ROOM_ACCOUNT_HOME, map, resultListener);
        }
    }

    /**
     * 铁粉值记录分页
     */
    public void httpRoomAccountPagerecord(String sessionId, String pageNumber, String pageSize, ResultListener resultListener) {
        // pageNumber and pageSize arrive as strings and are put unchanged, unlike the int-based
        // room paging above.
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            map.put("pageNumber", pageNumber);
            map.put("pageSize", pageSize);
            httpTool.httpLoadPost(LiveCloudApi.ROOM_ACCOUNT_PAGERECORD, map, resultListener);
        }
    }

    /**
     * 粉丝在主播处的铁粉值
     */
    public void httpRoomAccountGetironvalue(String sessionId, String anchorId, String fansId, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            // Both ids are required by this call, and the value is looked up for the pair, so
            // anchorId and fansId must not be swapped.
            map.put("anchorId", anchorId);
            map.put("fansId", fansId);
            httpTool.httpLoadPost(LiveCloudApi.ROOM_ACCOUNT_GETIRONVALUE, map, resultListener);
        }
    }

    /**
     * 粉丝等级列表
     */
    public void httpRoomAccountBroadcastGrade(ResultListener resultListener) {
        // An empty map is still posted, because the grade list needs neither a session nor any
        // other parameter.
        Map<String, String> map = new HashMap<>();
        httpTool.httpLoadPost(LiveCloudApi.ROOM_ACCOUNT_BROADCASTGRADE, map, resultListener);
    }

    /**
     * 礼物分页
     */
    public void httpGiftPage(String sessionId, String pageNumber, String pageSize, ResultListener resultListener) {
        Map<String, String> map = new HashMap<>();
        // Gift paging works for guests as well: sessionId is added only when it is non-empty.
        if (!TextUtils.isEmpty(sessionId)) {
            map.put("sessionId", sessionId);
        }
        map.put("pageNumber", pageNumber);
        map.put("pageSize", pageSize);
        httpTool.httpLoadPost(LiveCloudApi.GIFT_PAGE, map, resultListener);
    }

    /**
     * 送礼物
     */
    public void httpGiftGiveSend(String sessionId, String toAccountId, String giftId, ResultListener resultListener) {
        // Sending a gift needs a session; without one, nothing is posted.
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            map.put("toAccountId", toAccountId);
            map.put("giftId", giftId);
            httpTool.httpLoadPost(LiveCloudApi.GIFT_GIVE_SEND, map, resultListener);
        }
    }

    /**
     * 直播间评价
     */
    public void httpRoomSelectComment(String roomId, ResultListener resultListener) {
        // Only roomId is sent: unlike the other room reads, this request never carries a
        // sessionId, even when the user is logged in.
        Map<String, String> map = new HashMap<>();
        map.put("roomId", roomId);
        httpTool.httpLoadPost(LiveCloudApi.ROOM_SELECTCOMMENT, map, resultListener);
    }
}
