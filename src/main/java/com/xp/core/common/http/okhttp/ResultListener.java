package com.xp.core.common.http.okhttp;

import org.json.JSONObject;

import okhttp3.Call;

/**
 * OkHttpUtil 请求结果回调，全部在主线程回调。
 * 服务端返回 {"code":..,"desc":..,"data":..}：code 0 -> normal，401 -> loginOut，其它 -> error；
 * 网络或解析失败 -> fail。
 */
public abstract class ResultListener {

    /**
     * code == 0
     *
     * @param id    请求 id
     * @param obj   整个返回的 JSON
     * @param extra 发请求时带的额外参数
     */
    public abstract void normal(int id, JSONObject obj, Object[] extra);

    /**
     * code 不是 0（也不是 401）
     */
    public abstract void error(int id, JSONObject obj, Object[] extra);

    /**
     * 网络异常，或返回的内容不是 JSON
     */
    public abstract void fail(int id, Call call, Exception e, Object[] extra);

    /**
     * code == 401，登录失效；默认按 error 处理
     */
    public void loginOut(int id, JSONObject obj, Object[] extra) {
        error(id, obj, extra);
    }
}
