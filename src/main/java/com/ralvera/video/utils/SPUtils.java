/*
 * Keeps the search history as one comma-joined string in SharedPreferences, newest first.
 * saveSearchHistory splits the string, moves or inserts the term at the front, trims the list to
 * 10 and joins it back with a trailing comma. getSearchHistory splits the same string into a list.
 */
package com.ralvera.video.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * SharedPreferences封装类
 */
public class SPUtils {
    private static final String PREFERENCE_NAME = "superservice_ly";
    private static final String SEARCH_HISTORY = "linya_history";

    /*
    存储搜索历史
     */
    public static void saveSearchHistory(Context context, String search_str) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        if (TextUtils.isEmpty(search_str)) {
            // Empty or null terms are ignored and leave the history unchanged.
            return;
        }
        String search_history = sp.getString(SEARCH_HISTORY, "");
        //以逗号分隔，将历史搜索数据保存到数组中
        String[] search_history_arr = search_history.split(",");
        // On the first save the stored value is empty and splits into one empty element, so saving
        // "a" writes "a,,"; split drops the trailing empty strings, so later reads give [a].
        List<String> list = new ArrayList<>(Arrays.asList(search_history_arr));//转集合，方便操作
        SharedPreferences.Editor editor = sp.edit();
        if (list.size() > 0) {
            //判断是否已经存在重复的数据，如果存在，删除并将新数据放在头上。
            for (int i = 0; i < list.size(); i++) {
                // Only the first equal entry is removed before the term goes to index 0, so a
                // repeated search moves to the top instead of appearing twice.
                if (search_str.equals(list.get(i))) {
                    list.remove(i);
                    break;
                }
            }
            list.add(0, search_str);
            // One insert can push the size past 10 by only one, so dropping the last (oldest)
            // entry restores the cap: 10 stored plus a new term gives 11, then 10.
            if (list.size() > 10) {//设置最大保存条目为10条，避免SP中关键字过多。
                list.remove(list.size() - 1);
            }
            StringBuilder value = new StringBuilder();//保存键值到SP时需要转为String
            for (int i = 0; i < list.size(); i++) {
                value.append(list.get(i)).append(",");
            }
            editor.putString(SEARCH_HISTORY, value.toString());
            editor.apply();//提交保存
        } else {//列表为空时，直接存储搜索词
            editor.putString(SEARCH_HISTORY, search_str + ",");
            editor.commit();
        }
    }

    public static List<String> getSearchHistory(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        //和存操作是一样的，先拿到本地数据，以逗号分隔，放入列表。
        String search_history = sp.getString(SEARCH_HISTORY, "");
        String[] search_history_arr = search_history.split(",");
        List<String> list = new ArrayList<>(Arrays.asList(search_history_arr));
        // An empty stored value splits into a single empty string, and clearing it makes no
        // history come back as an empty list.
        if (list.size() == 1 && list.get(0).equals("")) {
            list.clear();
        }//防止分割的数组中存在空数据。
        return list;
    }

    /*
    清除sp中储存的所有键值
     */
    public void clearSp(Context context) {
        // Clears every key in this preferences file, not only the search history.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        sp.edit().clear().apply();
    }
}
