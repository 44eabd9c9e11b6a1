/*
 * Broadcast receiver whose onReceive only initialises the VolleyUtil singleton with the receiving
 * context. openVideo asks ApiConfig.NUR_SERVER whether a video id is vertical, then opens
 * CommentActivity or HorizontalVideoActivity with the returned id and first thumbnail. That
 * request goes through the same VolleyUtil instance, so it depends on init having run.
 */
package com.ralvera.video.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvera.video.activity.CommentActivity;
import com.ralvera.video.activity.HorizontalVideoActivity;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.network.VolleyUtil;
import com.ralvera.video.network.callBack.HttpCallback;
import com.ralvera.video.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    public static String openActivity = "main";

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Runs on every broadcast, whatever the intent's action or extras.
        VolleyUtil.getInstance().init(context);
    }


    private void openVideo(Context context, final String id) {


        // The id is appended to the query string as given, with no encoding.
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, "&a=video_is_vertical&id=" + id, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);

                    String state = object.getString("state");

                    // Any state other than "normal" ends the callback without opening anything.
                    if (state.equals("normal")) {

                        JSONObject list = object.getJSONObject("list");

                        String vertical = list.getString("vertical");

                        // Takes only the first thumbnail and casts it to String. An empty array
                        // throws JSONException, which the catch below handles.
                        String image = (String) list.getJSONArray("thumb").get(0);

                        String video_id = list.getString("id");

                        // The string "0" opens CommentActivity; every other value, including "1",
                        // opens HorizontalVideoActivity. Both receive the same "id" and "image"
                        // extras.
                        if (vertical.equals("0")) {
                            Intent intent = new Intent(context, CommentActivity.class);
                            intent.putExtra("id", video_id);
                            intent.putExtra("image", image);
                            // NEW_TASK is set because the context here is not an Activity, and
                            // starting an activity from a non-activity context requires that flag.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else {

                            Intent i = new Intent(context, HorizontalVideoActivity.class);
                            i.putExtra("id", video_id);
                            i.putExtra("image", image);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                        }

                    }

                } catch (JSONException e) {
                    // On malformed JSON or a missing key, the stack trace is printed and no screen
                    // opens.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {

                // Network errors are only logged; nothing is retried or opened.
                LogUtils.e("-----" + error);

            }
        });


    }


}
