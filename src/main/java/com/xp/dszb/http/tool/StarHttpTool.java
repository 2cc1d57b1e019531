/*
 * Sends star-rating requests: detail by id, the user's comments, rating submission with images,
 * ratings per product, likes, and product info by order. Each call runs only when
 * checkSessionIdNull(sessionId) returns false and otherwise does nothing. Submission flattens a
 * list of StarCacheBean into numbered text fields plus a separate file map and hands both to
 * httpLoadFile. Every other call posts a text map through httpLoadPostSaveData. One instance is
 * cached statically and is built from the HttpTool given to the first getInstance call.
 */
package com.xp.dszb.http.tool;

import com.xp.core.common.http.okhttp.ResultListener;
import com.xp.dszb.bean.StarCacheBean;
import com.xp.dszb.http.HttpTool;
import com.xp.dszb.http.api.StarCloudApi;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：星星相关
 */
public class StarHttpTool extends BaseHttpTool {

    private static StarHttpTool starHttpTool;

    private StarHttpTool(HttpTool httpTool) {
        super(httpTool);
    }

    /**
     * Later calls ignore their httpTool argument and return the cached instance.
     */
    public static StarHttpTool getInstance(HttpTool httpTool) {
        if (starHttpTool == null) {
            starHttpTool = new StarHttpTool(httpTool);
        }
        return starHttpTool;
    }

    /**
     * 星评 - 根据id查询
     *
     * @param sessionId
     * @param id             星评id
     * @param resultListener
     */
    public void httpStarDetail(String sessionId, long id, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            map.put("id", String.valueOf(id));
            httpTool.httpLoadPostSaveData(StarCloudApi.STAR_DETAIL, map, resultListener);
        }
    }

    /**
     * 我的评论
     *
     * @param sessionId
     * @param pageNumber
     * @param pageSize
     * @param resultListener
     */
    public void httpMyComments(String sessionId, int pageNumber, int pageSize, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            map.put("pageNumber", String.valueOf(pageNumber));
            map.put("pageSize", String.valueOf(pageSize));
            httpTool.httpLoadPostSaveData(StarCloudApi.MY_COMMENTS, map, resultListener);
        }
    }

    /**
     * 评价
     *
     * @param sessionId
     * @param starCatCacheBean
     * @param resultListener
     */
    public void httpStarEvaluate(String sessionId, List<StarCacheBean> starCatCacheBean, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            Map<String, File> fileMap = new HashMap<>();
            map.put("sessionId", sessionId);
            // num is the list size and equals the highest field index that follows. For example,
            // two beans give num "2" with starNum1 and starNum2, and an empty list sends num "0"
            // with no groups. The list must not be null, since size() is read directly.
            map.put("num", String.valueOf(starCatCacheBean.size()));

            // 字段按 1 起编号：starNumN、contentN、orderGoodsIdN，图片为 imgN_M
            for (int i = 0; i < starCatCacheBean.size(); i++) {
                StarCacheBean starCacheBean = starCatCacheBean.get(i);
                int num = i + 1;
                map.put("starNum" + num, String.valueOf(starCacheBean.getStarNum()));
                map.put("content" + num, starCacheBean.getContent());
                map.put("orderGoodsId" + num, String.valueOf(starCacheBean.getOrderGoodsId()));
                List<File> files = starCacheBean.getImg();
                for (int j = 0; j < files.size(); j++) {
                    int imgNum = j + 1;
                    // For example, the second bean with three images yields the keys img2_1,
                    // img2_2 and img2_3. getImg must not return null because its size() is read
                    // directly, and an empty image list adds no files.
                    fileMap.put("img" + num + "_" + imgNum, files.get(j));
                }
            }
            // Text fields and files go out together in one httpLoadFile call rather than a plain
            // post.
            httpTool.httpLoadFile(StarCloudApi.STAR_EVALUATE, map, fileMap, resultListener);
        }
    }

    /**
     * 根据商品查询星评 - 分页
     *
     * @param sessionId
     * @param goodsId
     * @param pageNumber
     * @param pageSize
     * @param resultListener
     */
    public void httpStartPageByGoods(String sessionId, long goodsId, int pageNumber, int pageSize, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            map.put("goodsId", String.valueOf(goodsId));
            // pageNumber and pageSize are each left out when they equal -1, while goodsId is
            // always sent.
            if (pageNumber != -1) {
                map.put("pageNumber", String.valueOf(pageNumber));
            }
            if (pageSize != -1) {
                map.put("pageSize", String.valueOf(pageSize));
            }
            httpTool.httpLoadPostSaveData(StarCloudApi.START_PAGE_BY_GOODS, map, resultListener);
        }
    }

    /**
     * 点赞
     *
     * @param goodsStarId    评论id
     * @param sessionId
     * @param resultListener
     */
    public void httpStartZan(String goodsStarId, String sessionId, ResultListener resultListener) {
        // The argument order differs from the other methods here: goodsStarId comes before
        // sessionId.
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            map.put("goodsStarId", String.valueOf(goodsStarId));
            map.put("sessionId", sessionId);
            httpTool.httpLoadPostSaveData(StarCloudApi.START_ZAN, map, resultListener);
        }
    }

    /**
     * 星评 - 通过订单id 查询商品信息
     * @param sessionId
     * @param orderId
     * @param resultListener
     */
    public void httpGoodsStarGoodsStarByOrderId(String sessionId, String orderId, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> map = new HashMap<>();
            // orderId is put as given; only sessionId is checked before sending.
            map.put("orderId", orderId);
            map.put("sessionId", sessionId);
            httpTool.httpLoadPostSaveData(StarCloudApi.GOODS_STAR_GOODSSTARBYORDERID, map, resultListener);
        }
    }


}
