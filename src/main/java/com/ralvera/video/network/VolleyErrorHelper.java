/*
 * Maps a failed Volley request to a message string by checking the device's connectivity as well
 * as the error's type.
 */
package com.ralvera.video.network;

import android.content.Context;
import android.net.ConnectivityManager;

import com.android.volley.NetworkError;
import com.android.volley.VolleyError;

/**
 * 请求错误的提示：无网络时返回 "noNet"，其他错误返回Volley的信息（可能为null）
 */
public class VolleyErrorHelper {

    public static String getMessage(VolleyError error, Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Because of the connectivity check, an error of any type raised while offline also
        // reports "noNet".
        if (error instanceof NetworkError || manager.getActiveNetworkInfo() == null) {
            return "noNet";
        }
        return error.getMessage();
    }
}
