/*
 * Keeps a JSON array of records in a private preferences file under the key "vInfo". getSpVInfo
 * opens the file once and caches it statically. getVInfo parses the stored text back into a
 * JSONArray. saveVInfo reads that array, merges new records into it by their "vInfo" field and
 * writes it back. clearUserInfo wipes every key in the file.
 */
package com.ralvera.video.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe：用户数据保存
 */

public class SpVInfoUtils {

    /**
     * Filled on the first call with whatever Context is passed, then reused by every later call.
     */
    private static SharedPreferences m_share = null;

    //缓存用户个人数据
    public static final String IS_V_INFO = "vInfo";

    private static SharedPreferences getSpVInfo(Context context){
        if (m_share == null){
            m_share = context.getSharedPreferences(IS_V_INFO,Context.MODE_PRIVATE);
        }
        return m_share;
    }

    //获取保存的用户数据
    public static JSONArray getVInfo(Context context, String key){
        String stored = getSpVInfo(context).getString(key,null);

        JSONArray jsonArray = null;

        // Any parse exception is caught and printed, so callers get null rather than an exception;
        // saveVInfo treats that null as no stored data.
        try {
            jsonArray = new JSONArray(stored);
        }catch (Exception e){
            e.printStackTrace();
        }

        return jsonArray;
    }

    //保存用户数据
    public static void saveVInfo(Context context, List<JSONObject> list){

        SharedPreferences.Editor editor = getSpVInfo(context).edit();

        JSONArray jsonArray = getVInfo(context, IS_V_INFO);

        if (jsonArray != null){

            try {
                for (JSONObject vObject : list) {

                    boolean verifyValue = true;

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject dbObject = jsonArray.getJSONObject(i);
                        String vInfo = dbObject.getString("vInfo");

                        // On a match the stored entry at index i is removed and the incoming
                        // object is appended at the end, so it replaces the old one.
                        if (vInfo.equals(vObject.getString("vInfo"))) {
                            jsonArray.remove(i);
                            jsonArray.put(vObject);
                            verifyValue = false;
                        }

                    }

                    // An object that matches none is appended, so the stored entries stay.
                    if (verifyValue) {
                        jsonArray.put(vObject);
                    }
                    // The whole array is written back after each incoming object.
                    editor.putString(IS_V_INFO, jsonArray.toString()).apply();

                }

            }catch (JSONException e){
                e.printStackTrace();
            }

        }else {
            editor.putString(IS_V_INFO, list.toString()).apply();
        }

    }

    public static void clearUserInfo(Context context){
        getSpVInfo(context).edit().clear().apply();
    }
}
