/*
 * Upload callbacks: a result or an IOException, plus progress updates of bytes written, total
 * length and a finished flag.
 */
package com.ralvera.video.network.progerass;

import java.io.IOException;

import okhttp3.Call;

public abstract class OKHttpUICallback {

    public abstract void onSuccess(Call call, String response, String url);
    public abstract void onError(Call call,
                                 IOException e);
    public abstract void onProgress(long currentLength,
                                    long totalLength,
                                    boolean finish);
}
