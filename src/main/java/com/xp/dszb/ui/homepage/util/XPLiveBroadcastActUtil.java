/*
 * Wraps the live-room screen's network calls to HttpCenter's live, order and coupon tools,
 * forwarding normal responses to a RequestCallBack. Room detail and order detail unwrap the "data"
 * object; the share URL and iron-value calls forward the "data" string; the fan-grade call
 * converts "data" to a FanRatingGradeBean. The other calls pass the whole response. Only
 * httpRoomLeaveRoom forwards errors and failures. It calls super first, so the base listener's
 * handling still runs.
 */
package com.xp.dszb.ui.homepage.util;

import android.content.Context;

import com.xp.api.util.RequestCallBack;
import com.xp.core.common.http.okhttp.SimpleErrorResultListener;
import com.xp.core.common.tools.base.StringUtil;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.dszb.bean.FanRatingGradeBean;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.listener.LoadingErrorResultListener;
import com.xp.dszb.utils.xp.XPBaseUtil;

import org.json.JSONObject;

import okhttp3.Call;

/**
 * 直播页工具类
 */
public class XPLiveBroadcastActUtil extends XPBaseUtil {

    public XPLiveBroadcastActUtil(Context context) {
        super(context);
    }

    /**
     * 直播间查询直播间详情
     * 直播-直播间详细
     */
    public void httpRoomSelectRoomDetail(String roomId, final RequestCallBack callBack) {
        HttpCenter.getInstance(getContext()).getLiveHttpTool().httpRoomSelectRoomDetail(getSessionId(), roomId, new LoadingErrorResultListener(getContext()) {

            @Override
            public void normal(int num, JSONObject result, Object[] other) {
                // If the response lacks a "data" object the callback is skipped, so callers only
                // ever receive the inner object.
                JSONObject jsonObject = result.optJSONObject("data");
                if (jsonObject != null && callBack != null) {
                    callBack.success(jsonObject);
                }
            }
        });
    }

    /**
     * 离开直播间接口
     */
    public void httpRoomLeaveRoom(String roomId, final RequestCallBack callBack) {
        HttpCenter.getInstance(getContext()).getLiveHttpTool().httpRoomLeaveRoom(getSessionId(), roomId, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int num, JSONObject result, Object[] other) {
                if (callBack != null)
                    callBack.success(result);
            }

            @Override
            public void error(int num, JSONObject result, Object[] other) {
                // After the default handling, the server's error JSON is forwarded. Together with
                // fail below, callBack.error can receive either a JSONObject or an Exception, so
                // receivers must check the type.
                super.error(num, result, other);
                if (callBack != null)
                    callBack.error(result);
            }

            @Override
            public void fail(int num, Call call, Exception e, Object[] other) {
                super.fail(num, call, e, other);
                if (callBack != null)
                    callBack.error(e);
            }

        });
    }

    /**
     * 举报
     * int type	类型0用户1直播间2评论
     * String targetContent	举报内容
     * String targetId	用户或直播间id
     */
    public void httpReportReport(int type, String targetContent, String targetId, final RequestCallBack callBack) {
        // The whole response is forwarded; errors are handled only by LoadingErrorResultListener
        // and never reach the callback.
        HttpCenter.getInstance(getContext()).getLiveHttpTool().httpReportReport(getSessionId(), type, targetContent, targetId, new LoadingErrorResultListener(getContext()) {

            @Override
            public void normal(int hum, JSONObject result, Object[] other) {
                if (callBack != null)
                    callBack.success(result);
            }
        });
    }

    /**
     * 关注
     * int resourceType	关注类型：默认0:房间id1：商品id2：线路3：话题
     * String resourceIds	关注id多个以逗号分隔，
     */
    public void httpFollowFollowRes(String resourceIds, int resourceType, final RequestCallBack callBack) {
        // Follow and cancel-follow use separate endpoints with identical arguments; HomepageUtil
        // holds its own cancel-follow call with the same signature.
        HttpCenter.getInstance(getContext()).getLiveHttpTool().httpFollowFollowRes(getSessionId(), resourceIds, resourceType, new LoadingErrorResultListener(getContext()) {

            @Override
            public void normal(int hum, JSONObject result, Object[] other) {
                if (callBack != null)
                    callBack.success(result);
            }
        });
    }

    /**
     * 取关
     * int resourceType	关注类型：默认0:房间id1：商品id2：线路3：话题
     * String resourceIds	关注id多个以逗号分隔，
     */
    public void httpFollowCancelFollowRes(String resourceIds, int resourceType, final RequestCallBack callBack) {
        HttpCenter.getInstance(getContext()).getLiveHttpTool().httpFollowCancelFollowRes(getSessionId(), resourceIds, resourceType, new LoadingErrorResultListener(getContext()) {

            @Override
            public void normal(int hum, JSONObject result, Object[] other) {
                if (callBack != null)
                    callBack.success(result);
            }
        });
    }

    /**
     * 房间-点赞
     */
    public void httpRoomZan(String roomId, final RequestCallBack callBack) {
        // Uses SimpleErrorResultListener, so no context is bound to this request.
        HttpCenter.getInstance(getContext()).getLiveHttpTool().httpRoomZan(getSessionId(), roomId, new SimpleErrorResultListener() {

            @Override
            public void normal(int hum, JSONObject result, Object[] other) {
                if (callBack != null)
                    callBack.success(result);
            }
        });
    }

    /**
     * 查询订单详情
     */
    public void httpOrderDetail(String orderId, final RequestCallBack callBack) {
        HttpCenter.getInstance(getContext()).getOrderHttpTool().httpOrderDetail(getSessionId(), orderId, new LoadingErrorResultListener(getContext()) {

            @Override
            public void normal(int hum, JSONObject result, Object[] other) {
                // The order detail is unwrapped the same way as room detail: the callback is
                // skipped when "data" is missing.
                JSONObject jsonObject = result.optJSONObject("data");
                if (jsonObject != null && callBack != null) {
                    callBack.success(jsonObject);
                }
            }
        });
    }

    /**
     * 生成直播间分享链接以及分享类型
     */
    public void httpShareSelectRoomShareUrl(String roomId, final RequestCallBack callBack) {
        HttpCenter.getInstance(getContext()).getLiveHttpTool().httpShareSelectRoomShareUrl(getSessionId(), roomId, new LoadingErrorResultListener(getContext()) {

            @Override
            public void normal(int hum, JSONObject result, Object[] other) {
                // optString returns an empty string when "data" is missing; StringUtil.isEmpty
                // then suppresses the callback.
                String data = result.optString("data");
                if (!StringUtil.isEmpty(data) && callBack != null)
                    callBack.success(data);
            }
        });
    }

    /**
     * 直播-我的粉丝进入房间
     * String userId	主播ID
     */
    public void httpRoomAccountHome(String userId, final RequestCallBack callBack) {
        HttpCenter.getInstance(getContext()).getLiveHttpTool().httpRoomAccountHome(getSessionId(), userId, new SimpleErrorResultListener() {

            @Override
            public void normal(int hum, JSONObject result, Object[] other) {
                // The "data" object is converted to FanRatingGradeBean via GsonUtil; callBack is
                // used without a null check.
                callBack.success(GsonUtil.gsonToBean(result.optJSONObject("data"), FanRatingGradeBean.class));
            }
        });
    }


    /**
     * 直播-主播选择
     */
    public void httpRoomAccountGetironvalue(String anchorId, String fansId, final RequestCallBack callBack) {
        HttpCenter.getInstance(getContext()).getLiveHttpTool().httpRoomAccountGetironvalue(getSessionId(), anchorId, fansId, new SimpleErrorResultListener() {

            @Override
            public void normal(int hum, JSONObject result, Object[] other) {
                // Unlike the share URL call, the string is forwarded even when empty.
                String data = result.optString("data");
                if (callBack != null)
                    callBack.success(data);
            }
        });
    }

    /**
     * 主播-直播等级
     */
    public void httpRoomAccountBroadcastGrade(final RequestCallBack callBack) {
        // No session id is sent, and the callback must be non-null.
        HttpCenter.getInstance(getContext()).getLiveHttpTool().httpRoomAccountBroadcastGrade(new SimpleErrorResultListener() {

            @Override
            public void normal(int hum, JSONObject result, Object[] other) {
                callBack.success(result);
            }
        });
    }

    /**
     * 优惠券-新用户是否弹框
     */
    public void httpCouponAccountIsalter(final RequestCallBack callBack) {
        // Sent with the session id; the full response is forwarded and callBack must be non-null.
        HttpCenter.getInstance(getContext()).getCouponHttpTool().httpCouponAccountIsalter(getSessionId(), new SimpleErrorResultListener() {

            @Override
            public void normal(int hum, JSONObject result, Object[] other) {
                callBack.success(result);
            }
        });
    }
}
