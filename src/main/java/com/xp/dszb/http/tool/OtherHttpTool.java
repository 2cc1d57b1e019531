/*
 * Posts two requests that need no session through the shared HttpTool: the ad query, which carries
 * its type, and the market image query, which has no parameters. The instance is cached statically
 * after the first getInstance call, and that call fixes the HttpTool it uses.
 */
package com.xp.dszb.http.tool;

import com.xp.core.common.http.okhttp.ResultListener;
import com.xp.dszb.http.HttpTool;
import com.xp.dszb.http.api.OtherCloudApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：其他的接口，拆分开
 */
public class OtherHttpTool extends BaseHttpTool {

    private static OtherHttpTool otherHttpTool;

    private OtherHttpTool(HttpTool httpTool) {
        super(httpTool);
    }

    public static OtherHttpTool getInstance(HttpTool httpTool) {
        if (otherHttpTool == null) {
            otherHttpTool = new OtherHttpTool(httpTool);
        }
        return otherHttpTool;
    }

    /**
     * 查询广告
     *
     * @param type           1首页，2栏目
     * @param resultListener
     */
    public void httpAds(int type, ResultListener resultListener) {
        Map<String, String> map = new HashMap<>();
        // type is sent as decimal text with no range check, so values other than 1 and 2 are
        // passed through unchanged.
        map.put("type", String.valueOf(type));
        httpTool.httpLoadPost(OtherCloudApi.ADS, map, resultListener);
    }

    /**
     * 批发市场图片
     *
     * @param resultListener
     */
    public void httpIndexMarketImg(ResultListener resultListener) {
        Map<String, String> map = new HashMap<>();
        // The endpoint takes no parameters, so an empty map is posted.
        httpTool.httpLoadPost(OtherCloudApi.SHOP_INDEX_MARKET_IMG, map, resultListener);
    }

}
