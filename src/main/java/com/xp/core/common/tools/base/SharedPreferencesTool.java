/*
 * Wraps one private SharedPreferences file. setParam picks the typed put method from the value's
 * runtime class and writes with apply(), which is asynchronous. getParam picks the get method from
 * the default value's class, so reads must use a default of the same type that was written.
 */
package com.xp.core.common.tools.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按文件名读写 SharedPreferences，值的类型由默认值/传入值决定（String、Integer、Boolean、Float、Long）
 */
public class SharedPreferencesTool {

    private final SharedPreferences sp;

    public SharedPreferencesTool(Context context, String fileName) {
        sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public void setParam(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value == null) {
            // A null value deletes the key.
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type is stored as its toString(). For example, a Double 1.5 becomes "1.5"
            // and reads back as a String.
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public Object getParam(String key, Object defaultValue) {
        // If the stored value has a different type, the typed getters throw ClassCastException. A
        // null default reads through getString and returns null when the key is absent.
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
