package com.ralvera.video.utils;

import android.util.Log;

/**
 * 封装日志打印
 */
public class LogUtils {

    private static final Boolean log_ENABLE = true;
    private static final String DEBUG_TAG = "sssss-------";
    private static final String ERROR_TAG = "tag";

    /**
     * Debug logs use DEBUG_TAG and error logs ERROR_TAG. log_ENABLE is constant true, so both
     * always log.
     */
    public static void d(String str) {
        if (log_ENABLE) {
            Log.d(DEBUG_TAG, str);
        }
    }


    public static void e(String str) {
        if (log_ENABLE) {
            Log.e(ERROR_TAG, str);

        }
    }
}
