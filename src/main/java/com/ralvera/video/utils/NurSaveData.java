/*
 * Keeps two lazily created SharedPreferences files: one for boolean flags, named by IS_DOUYIN, and
 * one for the signed-in user's data, named by IS_TOKEN. saveUserInfo writes the token, avatar,
 * name, gender, user id and bind-phone flag in one apply. getUserInfo and getUserPhoneInfo read
 * these back by key, and clearUserInfo empties only the user file.
 */
package com.ralvera.video.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.ralvera.video.bean.LoginBean;
import com.ralvera.video.config.ApiConfig;

/**
 * SharePreferences存储获取登录信息
 */
public class NurSaveData {
    public static final String IS_DOUYIN = "isDouyinFrist";
    private static final String IS_TOKEN = "ekranToken";
    private static SharedPreferences sharePreferences;
    private static SharedPreferences userInfoPreferences;

    private static SharedPreferences getShared(Context context) {
        // Created on the first call and cached in a static field; after that the Context argument
        // is ignored.
        if (null == sharePreferences) {
            sharePreferences = context.getSharedPreferences(IS_DOUYIN, Context.MODE_PRIVATE);
        }
        return sharePreferences;
    }

    private static SharedPreferences getSpUserInfo(Context context) {
        if (null == userInfoPreferences) {
            userInfoPreferences = context.getSharedPreferences(IS_TOKEN, Context.MODE_PRIVATE);
        }
        return userInfoPreferences;
    }

    /**
     * 获取
     *
     * @param context 上下文
     * @param key     传入的key值
     * @return 存储布尔
     */
    public static boolean getBoolean(Context context, String key) {
        SharedPreferences preferences = getShared(context);

        // An unset key reads as true, so a first-run flag is true until saveBoolean stores false.
        return preferences.getBoolean(key, true);
    }


    /**
     * 保存
     *
     * @param context 上下文
     * @param key     传入的key值
     * @param value   存储的值
     */
    @SuppressLint("CommitPrefEdits")
    public static void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences preferences = getShared(context);
        SharedPreferences.Editor edit = preferences.edit();
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // getBoolean right after sees the new value.
        edit.putBoolean(key, value).apply();

    }

      /*从SP读取登录个人信息
       * */

    public static String getUserInfo(Context context, String key) {
        SharedPreferences preferences = getSpUserInfo(context);

        // Returns null for a missing key, for example before any login or after clearUserInfo.
        return preferences.getString(key, null);
    }
      /*从SP读取登录个人绑定手机信息
       * */

    public static boolean getUserPhoneInfo(Context context, String key) {
        SharedPreferences preferences = getSpUserInfo(context);

        // A missing bind flag reads as false.
        return preferences.getBoolean(key, false);
    }

    public static void saveUserInfo(Context context, LoginBean loginBean) {
        SharedPreferences preferences = getSpUserInfo(context);
        SharedPreferences.Editor edit = preferences.edit();

        edit.putString("token", loginBean.getAccess_token());
        edit.putString("avatar", loginBean.getAccount().getFace());
        // The name key is filled from getLevel_name.
        edit.putString("name", loginBean.getAccount().getLevel_name());
        edit.putString("gender", loginBean.getAccount().getSex_txt());
        edit.putString("userId", loginBean.getAccount().getUserid());
        // Stored under ApiConfig.BIND_PHONE, so getUserPhoneInfo must be passed that same key.
        edit.putBoolean(ApiConfig.BIND_PHONE, loginBean.getBind_phone());

        edit.apply();

    }


    public static void clearUserInfo(Context context) {
        SharedPreferences preferences = getSpUserInfo(context);
        SharedPreferences.Editor edit = preferences.edit();

        // Removes every key in the user file, including the bind flag, and leaves the boolean
        // flags file unchanged.
        edit.clear().apply();

    }


}
