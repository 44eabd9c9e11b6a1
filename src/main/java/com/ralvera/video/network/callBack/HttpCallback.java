/*
 * Callback for VolleyUtil string requests: an optional onStart hook, then success text or an error
 * message.
 */
package com.ralvera.video.network.callBack;

public abstract class HttpCallback {

    public void onStart() {
    }


    public abstract void onSuccess(String result);


    public abstract void onError(String message);

}
