/*
 * Holds two base request URLs, fixed when the class first loads.
 */
package com.xp.dszb.http.api;

public class MainCloudApi extends BaseCloudApi {
    public static String GET_UPDATA_CONFIG = getHttpUrl("base/version");
    public static String CHECK_SKIN = getHttpUrl("base/checkSkin");
}
