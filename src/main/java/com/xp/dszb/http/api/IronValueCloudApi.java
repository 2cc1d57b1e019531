package com.xp.dszb.http.api;

/**
 * 获取铁值接口
 */

public class IronValueCloudApi extends BaseCloudApi{
    //日活获取铁值
    public static String CONFIGURE_DAILYTASKSE=getHttpUrl("configure/dailyTasks");

}
