/*
 * Bridges OkHttp's background callbacks to the thread of the given Handler, so the
 * OKHttpUICallback never runs on OkHttp's own thread.
 */
package com.ralvera.video.network.progerass;

import android.os.Handler;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Runs on OkHttp's thread and hands the result to the OKHttpUICallback through the main-looper
 * handler: onSuccess(call, body, url) or onError(call, e).
 */
public class OKHttpThreadCallback implements Callback {
    private Handler handler;
    private OKHttpUICallback callback;

    public OKHttpThreadCallback(Handler handler, OKHttpUICallback callback, boolean flag) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void onFailure(final Call call, final IOException e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
            }
        });
    }

    @Override
    public void onResponse(final Call call, Response response) throws IOException {
        // The body is read here on OkHttp's thread because string() does blocking I/O and can be
        // consumed only once; OkHttp calls onResponse for any HTTP status, so error replies also
        // reach onSuccess.
        final String body = response.body().string();
        final String url = call.request().url().toString();
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(call, body, url);
            }
        });
    }
}
