/*
 * Saves and reads values as strings in a private SharedPreferences file whose name is fixed at
 * construction.
 */
package com.ralvera.video.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences封装类：值以文字保存（对象保存其 toString()，如JSON）
 */
public class SPElanUtil {
    private SharedPreferences preferences;

    public SPElanUtil(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putData(String key, Object value) {
        // value must not be null because its toString() is what gets stored; apply() commits the
        // change in the background.
        preferences.edit().putString(key, value.toString()).apply();
    }

    public Object getData(String key, Object defValue) {
        return preferences.getString(key, defValue.toString());
    }
}
