/*
 * Holds the circle home, like and push URLs plus an upload configuration URL, each fixed at class
 * load.
 */
package com.xp.dszb.http.api;

/**
 * 催友圈
 */

public class CuiYouQuanCloudApi extends BaseCloudApi {

    public static String GET_QUANZI_LIST = getHttpUrl("circle/home");
    public static String ZAN = getHttpUrl("circle/like");
    public static String GET_UPLOAD_CONFIG = getHttpUrl("configure/upload");
    public static String PUSH_QUANZI = getHttpUrl("circle/push");

}
