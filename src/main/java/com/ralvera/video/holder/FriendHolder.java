/*
 * Shows a user row with avatar, name and a follow toggle. bindHolder sets the toggle's selected
 * state from follow_status, where "1" or "3" count as followed. A tap sends either the unfollow or
 * the follow action through getAddFriendInfo, which needs a saved token. On a "normal" reply the
 * toggle and the bean's follow_status are updated and the server's title is shown as a toast. On
 * "login" the login dialog opens and saved user info is cleared; on "error" the title is only
 * shown as a toast.
 */
package com.ralvera.video.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvera.video.R;
import com.ralvera.video.bean.FriendListBean;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.holder.base.BaseHolder;
import com.ralvera.video.network.VolleyUtil;
import com.ralvera.video.network.callBack.HttpCallback;
import com.ralvera.video.utils.LogUtils;
import com.ralvera.video.utils.NurSaveData;
import com.ralvera.video.utils.ToastUtils;
import com.ralvera.video.widget.NurDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FriendHolder extends BaseHolder<FriendListBean> {
    private final Context context;
    private CircleImageView friend_userImage;
    private TextView friend_userTv;
    private ImageView add_friendImg;
    private LinearLayout friendBtn;

    public FriendHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();

        add_friendImg=itemView.findViewById(R.id.add_friendImg);

        friend_userImage=itemView.findViewById(R.id.friend_userImage);
        friend_userTv=itemView.findViewById(R.id.friend_userTv);
        friendBtn=itemView.findViewById(R.id.friendBtn);
    }

    @Override
    public void bindHolder(final FriendListBean bean) {

        Glide.with(context).load(bean.getFace()).into(friend_userImage);
        friend_userTv.setText(bean.getName());

        // Both branches set the state, so a recycled row does not keep the previous user's
        // selection.
        if (bean.getFollow_status().equals("1") || bean.getFollow_status().equals("3")) {
            add_friendImg.setSelected(true);
        }else {
            add_friendImg.setSelected(false);
        }

        friendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice uses the bean's current status, which the success handler updates, so
                // repeated taps alternate between unfollow and follow.
                if (bean.getFollow_status().equals("1") || bean.getFollow_status().equals("3")) {
                    getAddFriendInfo(bean,"&a=follow_dell&access_token=",false);
                }else {
                    getAddFriendInfo(bean,"&a=follow_add&access_token=",true);

                }
                // Set on every tap as a static value on ApiConfig, whether or not the request
                // later succeeds.
                ApiConfig.FRIEND_BTN="friend";

            }
        });


    }

    private void getAddFriendInfo(final FriendListBean bean, String add_url, final boolean addFriend) {

        // Read at request time, so a login made after the row was bound is used.
        String userToken= NurSaveData.getUserInfo(context,"token");

        // A null token means no saved login, so the login dialog opens and nothing is posted.
        if (userToken==null){
            new NurDialog().selectLogin(context);
            return;
        }

        Map<String,String> params=new HashMap<>();
        // The target user's id goes in the POST body, while the action and token are in the URL.
        params.put("userid", bean.getUserid());

        VolleyUtil.getInstance().post(ApiConfig.NUR_SERVER + add_url + userToken, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {

                JSONObject object= VolleyUtil.getInstance().getJson(result);

                try {
                    // getString throws JSONException when a key is missing; the catch below
                    // handles it. A state other than the three cases does nothing.
                    switch (object.getString("state")){
                        case "normal":
                            if (addFriend) {
                                add_friendImg.setSelected(true);
                                // A follow sets status "1" and an unfollow sets "0". For example,
                                // a user at "3" who is unfollowed becomes "0", and a later tap
                                // follows again.
                                bean.setFollow_status("1");
                            }else {
                                add_friendImg.setSelected(false);
                                bean.setFollow_status("0");
                            }
                            ToastUtils.showToast(context, object.getString("title"));
                            break;
                        case "login":
                            new NurDialog().selectLogin(context);
                            NurSaveData.clearUserInfo(context);
                            break;
                        case "error":
                            ToastUtils.showToast(context, object.getString("title"));
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String result) {
                // Network failures are only logged; the toggle and bean stay as they were.
                LogUtils.e("---------"+result);
            }
        });
    }
}
