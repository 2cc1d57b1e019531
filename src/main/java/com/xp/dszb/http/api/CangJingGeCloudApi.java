/*
 * Holds one article URL, fixed from BaseCloudApi at class load.
 */
package com.xp.dszb.http.api;

/**
 * 藏镜阁
 */

public class CangJingGeCloudApi extends BaseCloudApi {
    public static String GET_CJG_LIST = getHttpUrl("article/home");

}
