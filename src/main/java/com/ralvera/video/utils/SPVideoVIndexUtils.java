/*
 * Records video index strings as one comma-joined string in the videoId preferences, most recent
 * first and capped at 300 entries. saveVIndex rewrites the whole string on each call, and
 * getVIndexes splits it back into a list.
 */
package com.ralvera.video.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SPVideoVIndexUtils {
    private static final String PREFERENCE_NAME = "videoId";
    private static final String VINDEX_HISTORY = "id_history";

    /*
    存储视频ID历史
     */
    public static void saveVIndex(Context context, String vIndex) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Empty or null indexes are skipped and nothing is written.
        if (TextUtils.isEmpty(vIndex)) {
            return;
        }
        String history = sp.getString(VINDEX_HISTORY, "");
        //以逗号分隔，将历史数据保存到数组中
        String[] historyArr = history.split(",");
        // An empty stored value splits into one empty element, so the first save of "7" writes
        // "7,,", and the trailing empty strings are dropped when the value is split again.
        List<String> list = new ArrayList<>(Arrays.asList(historyArr));//转集合，方便操作

        SharedPreferences.Editor editor = sp.edit();
        if (list.size() > 0) {
            //判断是否已经存在重复的数据，如果存在，删除并将新数据放在头上。
            for (int i = 0; i < list.size(); i++) {
                // If the index is already stored, its first copy is removed, so re-saving it moves
                // it to the front instead of duplicating it.
                if (vIndex.equals(list.get(i))) {
                    list.remove(i);
                    break;
                }
            }

            list.add(0, vIndex);
            // Each call adds one entry, so removing the last (oldest) entry is enough to keep at
            // most 300; for example, 300 stored plus one new gives 301, then 300.
            if (list.size() > 300) {//设置最大保存条目为300条，避免SP中关键字过多。
                list.remove(list.size() - 1);
            }
            StringBuilder value = new StringBuilder();//保存键值到SP时需要转为String
            for (int i = 0; i < list.size(); i++) {
                value.append(list.get(i)).append(",");
            }
            editor.putString(VINDEX_HISTORY, value.toString());
            editor.apply();//提交保存
        } else {//列表为空时，直接存储
            editor.putString(VINDEX_HISTORY, vIndex + ",");
            editor.commit();
        }
    }

    public static List<String> getVIndexes(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        //和存操作是一样的，先拿到本地数据，以逗号分隔，放入列表。
        String history = sp.getString(VINDEX_HISTORY, "");
        String[] historyArr = history.split(",");
        List<String> list = new ArrayList<>(Arrays.asList(historyArr));
        // Turns the single empty string from an empty stored value into an empty list.
        if (list.size() == 1 && list.get(0).equals("")) {
            list.clear();
        }//防止分割的数组中存在空数据。
        return list;
    }

    /*
    清除sp中储存的所有键值
     */
    public void clearSp(Context context) {
        // Removes every key in the videoId preferences file.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        sp.edit().clear().apply();
    }
}
