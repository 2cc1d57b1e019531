package com.xp.api.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地保存的登录账号(SharedPreferences)：会话 sessionId、登录手机号、头像昵称、用户信息 JSON。
 * 退出登录用 delete()，登录手机号保留用于下次自动填充。
 */
public class SharedAccount {

    private static final String FILE_NAME = "shared_account";
    private static final String KEY_SESSION_ID = "sessionId";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_NAME = "name";
    private static final String KEY_USER_INFO = "userInfo";

    private final SharedPreferences preferences;

    private SharedAccount(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 每次按当前应用取同一个 SharedPreferences 文件，不缓存 Context
     */
    public static SharedAccount getInstance(Context context) {
        return new SharedAccount(context);
    }

    public void saveSessionId(String sessionId) {
        preferences.edit().putString(KEY_SESSION_ID, sessionId).apply();
    }

    /**
     * @return 未登录时为 null
     */
    public String getSessionId() {
        return preferences.getString(KEY_SESSION_ID, null);
    }

    /**
     * 保存用户信息 JSON(登录接口返回的 data)
     */
    public void saveUserInfo(String userInfo) {
        preferences.edit().putString(KEY_USER_INFO, userInfo).apply();
    }

    /**
     * @return 未保存时为 null
     */
    public String getUserInfo() {
        return preferences.getString(KEY_USER_INFO, null);
    }

    /**
     * 保存用手机号登录的号码
     */
    public void saveMobileLogin(String mobile) {
        preferences.edit().putString(KEY_MOBILE, mobile).apply();
    }

    /**
     * 更换绑定手机号：登录号码与用户信息中的号码一起改
     */
    public void alterMobile(String mobile) {
        preferences.edit().putString(KEY_MOBILE, mobile).apply();
        alterUserInfo("mobile", mobile);
    }

    public String getMobile() {
        return preferences.getString(KEY_MOBILE, "");
    }

    public void saveAvatarAndName(String avatar, String name) {
        preferences.edit().putString(KEY_AVATAR, avatar).putString(KEY_NAME, name).apply();
    }

    public void saveUserAvatar(String avatar) {
        preferences.edit().putString(KEY_AVATAR, avatar).apply();
        alterUserInfo("head", avatar);
    }

    public void saveUserName(String name) {
        preferences.edit().putString(KEY_NAME, name).apply();
        alterUserInfo("nick", name);
    }

    public String getUserAvatar() {
        return preferences.getString(KEY_AVATAR, "");
    }

    public String getUserName() {
        return preferences.getString(KEY_NAME, "");
    }

    /**
     * 删除保存的账号(会话、用户信息、头像昵称)
     */
    public void delete() {
        preferences.edit()
                .remove(KEY_SESSION_ID)
                .remove(KEY_USER_INFO)
                .remove(KEY_AVATAR)
                .remove(KEY_NAME)
                .apply();
    }

    /**
     * 让保存的用户信息 JSON 与单独修改的字段一致
     */
    private void alterUserInfo(String key, String value) {
        String userInfo = getUserInfo();
        if (userInfo == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(userInfo);
            json.put(key, value);
            saveUserInfo(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
