/*
 * Holds the five bargain request URLs. Each is prefixed with BaseCloudApi's API base at class
 * load, so refreshIP must run before first use.
 */
package com.xp.dszb.http.api;

/**
 * 砍价模块
 */

public class BargainCloudApi extends BaseCloudApi{
    public static String BARGAIN_CREATEBARGAIN=getHttpUrl("bargain/createBargain");
    public static String BARGAIN_BARGAINDETAIL=getHttpUrl("bargain/bargainDetail");
    public static String BARGAIN_BARGAINLIST=getHttpUrl("bargain/bargainList");
    public static String BARGAIN_BARGAIN=getHttpUrl("bargain/bargain");
    public static String BARGAIN_GETBARGAIN=getHttpUrl("bargain/getBargain");
}
