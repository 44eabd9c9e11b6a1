/*
 * Routes a tapped push to a screen. openNotification turns the extra map into JSON and reads its
 * msg_type and id. Depending on ApiConfig.UMENG_INFO_OPEN_ACTIVITY, it either starts the target
 * screen at once or starts MainActivity with the target left in its static notificationId and
 * msgID fields. Direct video targets go through openVideo, which asks the server whether the video
 * is vertical before choosing between the comment screen and the horizontal player, so that choice
 * happens later on a callback.
 */
package com.ralvera.video.widget;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralvera.video.activity.AllPushActivity;
import com.ralvera.video.activity.CommentActivity;
import com.ralvera.video.activity.FriendActivity;
import com.ralvera.video.activity.HorizontalVideoActivity;
import com.ralvera.video.activity.MainActivity;
import com.ralvera.video.activity.PushContentActivity;
import com.ralvera.video.bean.JpushBean;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.network.VolleyUtil;
import com.ralvera.video.network.callBack.HttpCallback;
import com.ralvera.video.utils.LogUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UmengPushInfo {
    private final static String TAG = "umengggggg====";

    /**
     * Opens the screen a push points at. Any other missing key or parse error ends in the catch
     * below and nothing opens; "id" is read as "" when absent, as a fan_list push carries none.
     */
    public void openNotification(Map<String, String> messageInfo, final Context context) {
        // VolleyUtil must be initialised before getModel and openVideo use it.
        VolleyUtil.getInstance().init(context);
        try {
            //解析自定义Key-Value
            JSONObject extraJson = new JSONObject(messageInfo);
            System.out.println(TAG + "=====" + extraJson.toString());
            //获取类型
            JpushBean jpushBean = VolleyUtil.getInstance().getModel(JpushBean.class, extraJson.toString());
            String type = jpushBean.getMsg_type();
            String extraId = extraJson.optString("id");
            // In "receiver" mode the target screen is started directly; otherwise MainActivity is
            // started and the target is passed only through its static notificationId and msgID fields.
            if (ApiConfig.UMENG_INFO_OPEN_ACTIVITY.equals("receiver")) {
                if (type == null) {
                    // video
                    openVideo(context, extraId);
                } else {
                    switch (type) {
                        // A non-empty msg_id opens that one message; an empty one opens the list
                        // of all pushes.
                        case "system":
                            //通知消息
                            if (!extraJson.getString("msg_id").isEmpty() && extraJson.getString("msg_id") != null) {
                                Intent intent = new Intent(context, PushContentActivity.class);
                                intent.putExtra("id", extraJson.getString("msg_id"));
                                // NEW_TASK is needed because context need not be an Activity, and
                                // Android rejects starting an activity from a non-Activity context
                                // without it.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, AllPushActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                            break;
                        case "video":
                            //视频
                            openVideo(context, extraId);
                            break;
                        case "video_comment":
                            // This shared flag is set before the video opens and is not cleared
                            // here, so it stays set for any later code that reads it.
                            ApiConfig.N_VIDEO_COMMENT = "comment";
                            //视频
                            openVideo(context, extraId);
                            break;
                        case "fan_list":
                            Intent intent = new Intent(context, FriendActivity.class);
                            // FriendActivity opens in its "addMe" mode with a fixed title string.
                            intent.putExtra("type", "addMe");
                            intent.putExtra("title", "ئەگەشكەنلىرى");
                            context.startActivity(intent);
                            break;
                        case "video_hand":
                            openVideo(context, extraId);
                            break;
                        default:
                            openVideo(context, extraId);
                            break;
                    }
                }
            } else {
                Intent mainIntent = new Intent(context, MainActivity.class);  //跳转首页
                // Every branch below reuses this one intent; only the static fields differ.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (type == null) {
                    // video
                    MainActivity.notificationId = extraId;
                    context.startActivity(mainIntent);
                } else {
                    switch (type) {
                        case "system":
                            // msg_id must be present here, but an empty value is still passed on.
                            // msgID is set only for system and fan_list pushes; in the other cases
                            // it keeps whatever value it had.
                            MainActivity.notificationId = extraJson.getString("msg_id");
                            MainActivity.msgID = "push";
                            context.startActivity(mainIntent);
                            break;
                        case "video":
                            MainActivity.notificationId = extraId;
                            context.startActivity(mainIntent);
                            break;
                        case "video_comment":
                            ApiConfig.N_VIDEO_COMMENT = "comment";
                            MainActivity.notificationId = extraId;
                            context.startActivity(mainIntent);
                            break;
                        case "fan_list":
                            // fan_list carries no id, so the type name itself is put in both
                            // fields.
                            MainActivity.notificationId = "fan_list";
                            MainActivity.msgID = "fan_list";
                            context.startActivity(mainIntent);
                            break;
                        case "video_hand":
                            MainActivity.notificationId = extraId;
                            context.startActivity(mainIntent);
                            break;
                        default:
                            MainActivity.notificationId = extraId;
                            context.startActivity(mainIntent);
                            break;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Get message extra JSON error!");
        }
    }

    private void openVideo(final Context context, String id) {
        // The request is asynchronous, so openNotification has already returned and failures here
        // never reach its catch. With an id of "" the query ends in "id=" and the reply decides
        // what happens.
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, "&a=video_is_vertical&id=" + id, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject reply = new JSONObject(t);
                    String state = reply.getString("state");//正常是normal
                    // Any state other than "normal" opens nothing.
                    if (state.equals("normal")) {
                        JSONObject list = reply.getJSONObject("list");
                        String vertical = list.getString("vertical");
                        JSONArray thumb = list.getJSONArray("thumb");
                        // Only the first thumbnail is passed on; an empty array throws
                        // JSONException, caught below, and nothing opens.
                        String image = (String) thumb.get(0);
                        // The id from the reply, not the requested one, goes to the screen.
                        String id = list.getString("id");
                        // Any value other than "0" is treated as horizontal.
                        if (vertical.equals("0")) {//等于1是横向，0是竖向
                            Intent intent = new Intent(context, CommentActivity.class);
                            intent.putExtra("id", id);
                            intent.putExtra("image", image);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else {
                            //横向
                            Intent intent = new Intent(context, HorizontalVideoActivity.class);
                            intent.putExtra("id", id);
                            intent.putExtra("image", image);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String e) {
                // A failed request is only logged, and no screen opens.
                LogUtils.e("-----" + e);
            }
        });
    }
}
