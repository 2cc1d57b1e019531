/*
 * Builds the base URLs that the other CloudApi classes put in front of their paths. refreshIP
 * picks a host: the labelled default, which the dszb.server property or the saved choice
 * overrides. It sets the socket host and port for WebSocketUtil, then rebuilds SERVLET_URL and
 * SERVLET_URL_API. getHttpUrl and getFileUrl only concatenate, so they use whatever base exists
 * when they are called.
 */
package com.xp.dszb.http.api;

import android.content.Context;

import com.xp.core.common.tools.base.SharedPreferencesTool;

public class BaseCloudApi {

    /**
     * 是否是发布版
     * debug Debug:  Android Studio中默认的配置便是Debug
     * release Release:  一般用于正式打包应用程序。
     */
    public static final boolean RELEASE = true;

    private static final String PROJECT_NAME = "shop-webcast";
    /** 选择服务器页（SelectServiceAct）存下所选地址的偏好文件与键 */
    public static final String SELECTED_SERVER = "selectedServer";
    private static String IP = "";
    /**
     * Stored with a trailing colon. WebSocketUtil keeps the part before the first ':' and appends
     * SOCKET_PORT, which starts with its own ':'.
     */
    public static String SOCKET_IP = "203.0.113.10:";
    public static String SOCKET_PORT = ":9326";
    /**
     * IP_ARRAY and IP_NAME_ARRAY are parallel: the name at index i labels the host at index i.
     * Entries must be added to both in the same order.
     */
    private static final String[] IP_ARRAY = {"203.0.113.20", "10.0.0.250", "10.0.0.250:8181", "10.0.0.160:8082", "203.0.113.30", "host.api.app.example", "192.168.0.149:8088", "test.api.app.example"};
    private static final String[] IP_NAME_ARRAY = {"测试服", "张三本地", "张三本地81", "李四本地", "正式服", "王五珠宝服务器", "王五本地", "测试地址"};
    private static String SERVLET_URL = "";
    private static String SERVLET_URL_API = "";
    public static String H5Test= "http://m.web.app.example/test/index.html#";
    public static String H5="http://m.web.app.example/app/index.html#";

    /**
     * 获取是否是Release版本
     *
     * @return boolean
     */
    public static boolean isRELEASE() {
        return true;
    }

    public static void getH5Url(String type) {
    }
    /**
     * 获取Ip
     *
     * @return String
     */
    public static String getIP() {
        return IP;
    }

    public static String[] getIpArray() {
        return IP_ARRAY;
    }


    public static String[] getIpNameArray() {
        return IP_NAME_ARRAY;
    }


    /**
     * 获取文件Url
     */
    public static String getFileUrl(String url) {
        String finallyUrl = SERVLET_URL + url;
        return finallyUrl;
    }

    /**
     * 获取Url
     *
     * @return String
     */
    public static String getHttpUrl(String url) {
        String finallyUrl = SERVLET_URL_API + url;
        return finallyUrl;
    }

    /**
     * 刷新ip
     */
    public static void refreshIP(Context context) {
        if (IP_ARRAY == null || IP_ARRAY.length <= 0) return;
        for (int i = 0; i < IP_NAME_ARRAY.length; i++) {
                if (IP_NAME_ARRAY[i].contains("王五珠宝服务器")) {
                    IP = IP_ARRAY[i];
                    break;
                }
            }
        // 系统属性 dszb.server（如 "127.0.0.1:8089"）优先，其次选择服务器页存下的地址；websocket 也连这个主机
        String server = System.getProperty("dszb.server");
        // refreshIP(null) skips the saved choice. An empty or missing property falls through to
        // it.
        if ((server == null || server.isEmpty()) && context != null) {
            server = (String) new SharedPreferencesTool(context, SELECTED_SERVER).getParam(SELECTED_SERVER, "");
        }
        if (server != null && !server.isEmpty()) {
            IP = server;
            SOCKET_IP = server.split(":")[0] + ":";
        }
        // 系统属性 dszb.socket（如 "127.0.0.1:9326"）给出 websocket 端口
        String socket = System.getProperty("dszb.socket");
        if (socket != null && socket.contains(":")) {
            SOCKET_PORT = socket.substring(socket.lastIndexOf(':'));
        }
        if (IP.equals("aso.app.example/shop")) {
            SERVLET_URL_API = "http://" + IP + "/";
        } else {
            SERVLET_URL = "http://" + IP + "/" + PROJECT_NAME;
            SERVLET_URL_API = SERVLET_URL + "/api/";
        }
    }


}
