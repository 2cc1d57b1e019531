/*
 * Converts between JSON and beans through one shared Gson instance. The org.json overloads turn
 * their argument into text and reuse the String versions, so all parsing takes the same path.
 */
package com.xp.core.common.tools.tools;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson 解析：JSON 文本 / JSONObject / JSONArray 转成 bean 或 bean 列表
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    private GsonUtil() {
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * null 或空文本返回 null
     */
    public static <T> T gsonToBean(String json, Class<T> cls) {
        if (json == null || json.isEmpty()) return null;
        return gson.fromJson(json, cls);
    }

    public static <T> T gsonToBean(JSONObject jsonObject, Class<T> cls) {
        if (jsonObject == null) return null;
        return gsonToBean(jsonObject.toString(), cls);
    }

    /**
     * 解析 JSON 数组文本；null 或空文本返回空列表
     */
    public static <T> List<T> gsonToList(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        if (json == null || json.isEmpty()) return list;
        // Text that is not a JSON array makes getAsJsonArray throw, and malformed text makes the
        // parser throw; neither exception is caught here.
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for (JsonElement element : array) {
            // Each element is converted with the concrete class, so the list holds real T objects
            // instead of the generic maps Gson produces for an erased type.
            list.add(gson.fromJson(element, cls));
        }
        return list;
    }

    public static <T> List<T> gsonToList(JSONArray jsonArray, Class<T> cls) {
        if (jsonArray == null) return new ArrayList<>();
        return gsonToList(jsonArray.toString(), cls);
    }
}
