package com.xp.api.util;

/**
 * 请求结果回调。success 必须实现；error 默认不处理，需要时覆盖。
 */
public abstract class RequestCallBack {

    /**
     * @param obj 成功返回的数据(由调用方约定，多为 JSONObject 或解析后的对象)
     */
    public abstract void success(Object obj);

    /**
     * @param obj 失败时的数据(返回的 JSONObject 或异常)
     */
    public void error(Object obj) {
    }
}
