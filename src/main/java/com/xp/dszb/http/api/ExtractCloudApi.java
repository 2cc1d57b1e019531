/*
 * Holds delete, list and save URLs for extract accounts, each built from the API base at class
 * load.
 */
package com.xp.dszb.http.api;

/**
 * 提现模块
 */

public class ExtractCloudApi extends BaseCloudApi {

    public static String extract_account_delete=getHttpUrl("extract/account/delete");
    public static String extract_account_list= getHttpUrl("extract/account/list");
    public static String extract_account_save=getHttpUrl("extract/account/save");
}
