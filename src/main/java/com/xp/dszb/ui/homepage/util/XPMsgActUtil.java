/*
 * Drives the message centre's paging, mark-read and delete requests through HttpCenter's user
 * tool, always with the session id. Paging forwards only the "data" object; the other two forward
 * the whole response. Mark-read silences server errors.
 */
package com.xp.dszb.ui.homepage.util;

import android.content.Context;

import com.xp.api.util.RequestCallBack;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.listener.LoadingErrorResultListener;
import com.xp.dszb.utils.xp.XPBaseUtil;

import org.json.JSONObject;

/**
 * 描述 : 消息中心工具类
 */
public class XPMsgActUtil extends XPBaseUtil {

    public XPMsgActUtil(Context context) {
        super(context);
    }

    /**
     * state 消息状态(0 非全部 1全部)
     * page 当前页码
     * size 每页总条数
     * type 0未读 1已读 2已删除 3系统消息
     */
    public void httpNoticePage(int state, int page, int size, int type, final RequestCallBack callBack) {
        // Arguments are passed straight through in state, page, size, type order.
        HttpCenter.getInstance(getContext()).getUserHttpTool().httpNoticePage(getSessionId(), state, page, size, type
                , new LoadingErrorResultListener(getContext()) {

                    @Override
                    public void normal(int num, JSONObject result, Object[] other) {
                        // If "data" is missing, the callback is skipped.
                        JSONObject jsonObject = result.optJSONObject("data");
                        if (jsonObject != null && callBack != null) {
                            callBack.success(jsonObject);
                        }
                    }
                });
    }

    /**
     * 消息-更改全部消息为已读
     * String id	消息id（全部消息传0）
     */
    public void httpNoticeRead(String id, final RequestCallBack callBack) {
        HttpCenter.getInstance(getContext()).getUserHttpTool().httpNoticeRead(getSessionId(), id
                , new LoadingErrorResultListener(getContext()) {

                    @Override
                    public void normal(int num, JSONObject result, Object[] other) {
                        if (callBack != null) {
                            callBack.success(result);
                        }
                    }

                    // This empty override, with no super call, drops LoadingErrorResultListener's
                    // default error handling, so a rejected mark-read is silent and the callback
                    // hears nothing.
                    @Override
                    public void error(int num, JSONObject result, Object[] other) {
                    }
                });
    }

    /**
     * 消息-删除消息
     * String ids	消息id
     */
    public void httpNoticeDelMsg(String id, final RequestCallBack callBack) {
        // Whatever string is given, whether one id or several, is sent unchanged; a null callback
        // is allowed.
        HttpCenter.getInstance(getContext()).getUserHttpTool().httpNoticeDelMsg(getSessionId(), id
                , new LoadingErrorResultListener(getContext()) {

                    @Override
                    public void normal(int num, JSONObject result, Object[] other) {
                        if (callBack != null) {
                            callBack.success(result);
                        }
                    }
                });
    }

}
