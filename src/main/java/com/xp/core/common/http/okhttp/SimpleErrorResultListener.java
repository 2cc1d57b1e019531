/*
 * Lets subclasses implement only normal: error and fail just write a log line. Because
 * ResultListener's default loginOut forwards to error, a 401 is also only logged.
 */
package com.xp.core.common.http.okhttp;

import com.xp.core.common.tools.log.LogUtil;

import org.json.JSONObject;

import okhttp3.Call;

/**
 * 只需要处理成功的回调：error 和 fail 只记日志
 */
public abstract class SimpleErrorResultListener extends ResultListener {

    @Override
    public void error(int id, JSONObject obj, Object[] extra) {
        LogUtil.e("SimpleErrorResultListener", "error " + id + ": " + obj);
    }

    @Override
    public void fail(int id, Call call, Exception e, Object[] extra) {
        LogUtil.e("SimpleErrorResultListener", "fail " + id + ": " + (call == null ? "" : call.request().url()) + " " + e);
    }
}
