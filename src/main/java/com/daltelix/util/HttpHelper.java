/*
 * Sends an asynchronous GET with OkHttp and reports the result to the callback.
 */
package com.daltelix.util;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpHelper {

    public static void request(String url, Callback callback) {

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();

        // Returns at once; the callback later runs on an OkHttp worker thread.
        client.newCall(request).enqueue(callback);

    }

}
