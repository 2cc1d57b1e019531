/*
 * Builds favourites and resale-goods requests and hands them to the shared HttpTool. Most methods
 * post form maps, and the resale update sends files through httpLoadFile. Every method except the
 * share-link lookup first checks the session id and returns without calling the listener when it
 * is null or empty. Only the favourites page goes through httpLoadPostSaveData. A single instance
 * is created lazily on the first getInstance call and reused.
 */
package com.xp.dszb.http.tool;

import android.text.TextUtils;

import com.xp.core.common.http.okhttp.ResultListener;
import com.xp.core.common.tools.base.StringUtil;
import com.xp.dszb.http.HttpTool;
import com.xp.dszb.http.api.CollectCloudApi;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏
 */
public class CollectHttpTool extends BaseHttpTool {

    /**
     * Shared instance; it keeps the HttpTool from the first getInstance call.
     */
    private static CollectHttpTool collectHttpTool;

    private CollectHttpTool(HttpTool httpTool) {
        super(httpTool);
    }

    public static CollectHttpTool getInstance(HttpTool httpTool) {
        if (collectHttpTool == null) {
            collectHttpTool = new CollectHttpTool(httpTool);
        }
        return collectHttpTool;
    }

    /**
     * Each int argument uses -1 to mean it is left out: filter goes to sellState, size to pageSize
     * and current to pageNumber. For example, filter -1, size 10 and current 1 send pageSize "10"
     * and pageNumber "1" with no sellState.
     */
    public void httpCollectPage(String sessionId, String keyword, int filter, int size, int current, ResultListener resultListener) {
        if (checkSessionIdNull(sessionId)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", sessionId);
        if (!TextUtils.isEmpty(keyword)) { //搜索关键字
            params.put("keyword", keyword);
        }
        if (filter != -1) {
            params.put("sellState", String.valueOf(filter));
        }
        if (size != -1) {
            params.put("pageSize", String.valueOf(size));
        }
        if (current != -1) {
            params.put("pageNumber", String.valueOf(current));
        }
        httpTool.httpLoadPostSaveData(CollectCloudApi.COLLECT_PAGE, params, resultListener);
    }

    /**
     * The orderNos argument is sent under the key goodsIds as one string, taken as given.
     */
    public void httpAddsFromCart(String sessionId, String orderNos, ResultListener resultListener) {
        if (checkSessionIdNull(sessionId)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", sessionId);
        params.put("goodsIds", orderNos);
        httpTool.httpLoadPost(CollectCloudApi.ADDS_FROM_CART, params, resultListener);
    }

    /**
     * Sends the goodsId as its decimal text to ADD_OR_DEL.
     */
    public void httpAddOrDel(String sessionId, long goodsId, ResultListener resultListener) {
        if (checkSessionIdNull(sessionId)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", sessionId);
        params.put("goodsId", String.valueOf(goodsId));
        httpTool.httpLoadPost(CollectCloudApi.ADD_OR_DEL, params, resultListener);
    }

    public void httpCollectDeleteInvalidGoods(String sessionId, ResultListener resultListener) {
        if (checkSessionIdNull(sessionId)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", sessionId);
        httpTool.httpLoadPost(CollectCloudApi.COLLECT_DELETEINVALIDGOODS, params, resultListener);
    }

    /**
     * Unlike httpCollectPage, type, size and current are always sent, so -1 here goes out as "-1"
     * rather than being dropped.
     */
    public void httpGoodsPagemyresalegoods(String sessionId, String keyword, int type, int size, int current, ResultListener resultListener) {
        if (checkSessionIdNull(sessionId)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", sessionId);
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        params.put("type", String.valueOf(type));
        params.put("pageSize", String.valueOf(size));
        params.put("pageNumber", String.valueOf(current));
        httpTool.httpLoadPost(CollectCloudApi.GOODS_PAGEMYRESALEGOODS, params, resultListener);
    }

    /**
     * An empty goodsId is left out, and the request then carries only the session id.
     */
    public void httpGoodsDeleteResaleGoods(String sessionId, String goodsId, ResultListener resultListener) {
        if (checkSessionIdNull(sessionId)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", sessionId);
        if (!TextUtils.isEmpty(goodsId)) {
            params.put("goodsId", goodsId);
        }
        httpTool.httpLoadPost(CollectCloudApi.GOODS_DELETERESALEGOODS, params, resultListener);
    }

    /**
     * Sends the text fields and the image files in one request. The detailImageNames list is
     * joined into the detailImageIds key, while the generated file field names go under the
     * detailImageNames key.
     */
    public void httpGoodsUpdateMyResaleGoods(String sessionId, String goodsId, String describe, List<String> detailImageNames,
                                             List<File> detailImageList, ResultListener resultListener) {
        if (checkSessionIdNull(sessionId)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", sessionId);
        if (!TextUtils.isEmpty(goodsId)) {
            params.put("goodsId", goodsId);
        }
        if (!TextUtils.isEmpty(describe)) {
            params.put("describe", describe);
        }
        // Joins the names with commas and no trailing comma, so ["a","b","c"] becomes "a,b,c"; a
        // null or empty list adds no detailImageIds key.
        StringBuilder imgUrl = new StringBuilder();
        if (detailImageNames != null && detailImageNames.size() > 0) {
            for (int i = 0; i < detailImageNames.size(); i++) {
                if (detailImageNames != null && i == detailImageNames.size() - 1) {
                    imgUrl.append(detailImageNames.get(i));
                } else {
                    imgUrl.append(detailImageNames.get(i) + ",");
                }
            }
            // If the joined text is empty, for example when the list holds one empty string, the
            // key is left out.
            if (!StringUtil.isEmpty(imgUrl.toString())) {
                params.put("detailImageIds", imgUrl.toString());
            }
        }

        // 每个文件以 img0、img1… 作为表单字段名上传，并把字段名列表放入 detailImageNames
        Map<String, File> files = new HashMap<>();
        // For two files, the map gets img0 and img1 and this builder becomes "img0,img1", matching
        // the keys in files.
        StringBuilder files2 = new StringBuilder();
        if (detailImageList != null && detailImageList.size() > 0) {
            for (int i = 0 ; i < detailImageList.size() ; i++) {
                files.put("img"+i, detailImageList.get(i));
                if (i == detailImageList.size() - 1) {
                    files2.append("img"+i);
                }else{
                    files2.append("img"+i+",");
                }

            }
            if (!StringUtil.isEmpty(files2.toString())) {
                params.put("detailImageNames", files2.toString());
            }
        }
        // The files map is passed even when it is empty, so this call always goes through
        // httpLoadFile.
        httpTool.httpLoadFile(CollectCloudApi.GOODS_UPDATEMYRESALEGOODS, params, files, resultListener);
    }

    /**
     * No session check and no session id; only goodsResaleId is sent.
     */
    public void httpShareGetGoodsResaleShareUrl(String id, ResultListener resultListener) {
        Map<String, String> params = new HashMap<>();
        params.put("goodsResaleId", id);
        httpTool.httpLoadPost(CollectCloudApi.SHARE_GETGOODSRESALESHAREURL, params, resultListener);
    }
}
