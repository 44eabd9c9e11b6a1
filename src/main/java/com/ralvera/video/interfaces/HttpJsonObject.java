/*
 * Receives postJson results from VolleyUtil: parsed JSON on success, the VolleyError on failure.
 */
package com.ralvera.video.interfaces;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface HttpJsonObject {
    void success(JSONObject jsonObject);

    void onError(VolleyError volleyError);
}
