package com.ralvera.video.utils;

import android.util.Log;

/**
 * 封装日志打印
 */
public class LogUtils {

    private static final Boolean log_ENABLE = true;
    private static final String sss = "sssss-------";
    private static final String tag = "tag";

    /**
     * Debug logs use tag sss, while error logs use tag. log_ENABLE is constant true, so both
     * always log.
     */
    public static void d(String str) {
        if (log_ENABLE) {
            Log.d(sss, str);
        }
    }


    public static void e(String str) {
        if (log_ENABLE) {
            Log.e(tag, str);

        }
    }
}
