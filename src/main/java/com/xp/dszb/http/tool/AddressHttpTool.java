/*
 * Builds form parameters for shipping-address and region requests and hands them to the shared
 * HttpTool, which posts them to AddressCloudApi addresses and reports through the ResultListener.
 * One lazily created instance is kept in a static field and reused. Add, list, edit and delete
 * first check the session id with checkSessionIdNull and return without calling the listener when
 * it is null or empty; the region lookups and the configuration call skip that check. Optional
 * text fields are left out when they are empty rather than sent as empty strings.
 */
package com.xp.dszb.http.tool;

import android.text.TextUtils;

import com.xp.core.common.http.okhttp.ResultListener;
import com.xp.dszb.http.HttpTool;
import com.xp.dszb.http.api.AddressCloudApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 收货地址
 */
public class AddressHttpTool extends BaseHttpTool{

    /**
     * Single shared instance, set on the first getInstance call.
     */
    private static AddressHttpTool addressHttpTool;

    private AddressHttpTool(HttpTool httpTool) {
        super(httpTool);
    }

    /**
     * Creates the instance on the first call only; the HttpTool passed on later calls is ignored.
     */
    public static AddressHttpTool getInstance(HttpTool httpTool) {
        if (addressHttpTool == null) {
            addressHttpTool = new AddressHttpTool(httpTool);
        }
        return addressHttpTool;
    }

    /**
     * xiangxi is sent under the key code, and moren is sent under isChoice as its decimal text, so
     * moren 1 becomes "1".
     */
    public void httpAddressAdd(String sessionId, String name, String mobile, String xiangxi
            , String sheng, String shi, String qu, String address, int moren, String areaId, ResultListener resultListener) {
        if (checkSessionIdNull(sessionId)) return;
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", sessionId);
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        if (!TextUtils.isEmpty(mobile)) {
            params.put("mobile", mobile);
        }
        if (!TextUtils.isEmpty(xiangxi)) {
            params.put("code", xiangxi);
        }
        if (!TextUtils.isEmpty(sheng)) {
            params.put("sheng", sheng);
        }
        if (!TextUtils.isEmpty(shi)) {
            params.put("shi", shi);
        }
        if (!TextUtils.isEmpty(qu)) {
            params.put("qu", qu);
        }
        if (!TextUtils.isEmpty(address)) {
            params.put("address", address);
        }
        params.put("isChoice", String.valueOf(moren));
        // areaId is put without an empty check, so a null or empty value still becomes a key,
        // unlike in httpAddressEdit.
        params.put("areaId", areaId);
        httpTool.httpLoadPost(AddressCloudApi.ADDRESS_ADD, params, resultListener);
    }

    /**
     * The only call in this class that goes through httpLoadPostSaveData instead of httpLoadPost.
     */
    public void httpAddressList(String sessionId, ResultListener resultListener) {
        if (checkSessionIdNull(sessionId)) return;
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", sessionId);
        httpTool.httpLoadPostSaveData(AddressCloudApi.ADDRESS_LIST, params, resultListener);
    }

    /**
     * Follows the same field rules as httpAddressAdd, adds the addressId as id, and skips areaId
     * when it is empty.
     */
    public void httpAddressEdit(String sessionId, long addressId, String name, String mobile, String xiangxi
            , String sheng, String shi, String qu, String address, int moren, String areaId, ResultListener resultListener) {
        if (checkSessionIdNull(sessionId)) return;
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", sessionId);
        params.put("id", String.valueOf(addressId));
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        if (!TextUtils.isEmpty(mobile)) {
            params.put("mobile", mobile);
        }
        if (!TextUtils.isEmpty(xiangxi)) {
            params.put("code", xiangxi);
        }
        if (!TextUtils.isEmpty(sheng)) {
            params.put("sheng", sheng);
        }
        if (!TextUtils.isEmpty(shi)) {
            params.put("shi", shi);
        }
        if (!TextUtils.isEmpty(qu)) {
            params.put("qu", qu);
        }
        if (!TextUtils.isEmpty(address)) {
            params.put("address", address);
        }
        params.put("isChoice", String.valueOf(moren));
        if (!TextUtils.isEmpty(areaId)) {
            params.put("areaId", areaId);
        }
        httpTool.httpLoadPost(AddressCloudApi.ADDRESS_EDIT, params, resultListener);
    }


    public void httpAddressDel(String sessionId, long addressId, ResultListener resultListener) {
        if (checkSessionIdNull(sessionId)) return;
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", sessionId);
        params.put("id", String.valueOf(addressId));
        httpTool.httpLoadPost(AddressCloudApi.ADDRESS_DEL, params, resultListener);
    }

    /**
     * ShengList sends an empty parameter map, while ShiList and QuList each send only parentId.
     */
    public void httpAreaGetByShengList(ResultListener resultListener) {
        Map<String, String> params = new HashMap<>();
        httpTool.httpLoadPost(AddressCloudApi.AREA_GETBYSHENGLIST, params, resultListener);
    }

    public void httpAreaGetByShiList(String parentId, ResultListener resultListener) {
        Map<String, String> params = new HashMap<>();
        // String.valueOf returns a String argument unchanged, and returns the text "null" for
        // null, so parentId is always present.
        params.put("parentId", String.valueOf(parentId));
        httpTool.httpLoadPost(AddressCloudApi.AREA_GETBYSHILIST, params, resultListener);
    }

    public void httpAreaGetByQuList(String parentId, ResultListener resultListener) {
        Map<String, String> params = new HashMap<>();
        params.put("parentId", String.valueOf(parentId));
        httpTool.httpLoadPost(AddressCloudApi.AREA_GETBYQULIST, params, resultListener);
    }


    /**
     * Posts to CONFIGURE_GETAPPRAISALPRICE without a session check, so a null sessionId is put
     * into the map as it is.
     */
    public void httpConfigureGetByName(String sessionId, ResultListener resultListener) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", sessionId);
        httpTool.httpLoadPost(AddressCloudApi.CONFIGURE_GETAPPRAISALPRICE, params, resultListener);
    }
}
