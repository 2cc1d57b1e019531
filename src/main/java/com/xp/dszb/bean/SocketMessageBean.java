package com.xp.dszb.bean;

import java.util.Map;

/**
 * 发往 websocket 的一条消息，按 Gson 转成 {"type": 类型, "data": {参数}}。
 * type 0 为登录，-1 为心跳（data 为空）。
 */
public class SocketMessageBean {

    private int type;
    private Map<String, String> data;

    public SocketMessageBean(int type, Map<String, String> data) {
        this.type = type;
        this.data = data;
    }
}
