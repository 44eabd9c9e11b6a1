/*
 * Shows one pushed message fetched by the id passed in the intent. onCreate binds the three text
 * views and then calls getMessageInfo, whose reply fills title, content and update time on state
 * normal, or asks for login and clears saved user data, or shows the error title.
 */
package com.ralvera.video.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvera.video.R;
import com.ralvera.video.activity.bace.BaseActivity;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.network.VolleyUtil;
import com.ralvera.video.network.callBack.HttpCallback;
import com.ralvera.video.utils.LogUtils;
import com.ralvera.video.utils.NurSaveData;
import com.ralvera.video.widget.NurDialog;

import org.json.JSONObject;

public class PushContentActivity extends BaseActivity {
    @BindView(R.id.pushContentTv)
    TextView pushContentTv;
    @BindView(R.id.pushTitleTv)
    TextView pushTitleTv;
    @BindView(R.id.pushTimeTv)
    TextView pushTimeTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_content);
        ButterKnife.bind(this);
        setBack();
        // A missing extra gives null, which string concatenation sends as the text null in the id
        // parameter.
        String id = getIntent().getStringExtra("id");
        getMessageInfo(id);
    }

    public void getMessageInfo(String id) {
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, "&a=message_view&access_token=" + getToken() + "&id=" + id, new HttpCallback() {
            @Override
            public void onSuccess(String s) {
                // Set on every successful reply, before the state is read, whatever that state
                // turns out to be.
                ApiConfig.PUSH_MESSAGE = "msg";
                JSONObject jsonObject = VolleyUtil.getInstance().getJson(s);
                try {
                    // States other than these three change nothing on screen.
                    switch (jsonObject.getString("state")) {
                        case "normal":
                            JSONObject data = jsonObject.getJSONObject("data");
                            // The fields are set one by one, so a missing key throws after earlier
                            // fields were filled, and the catch below leaves those as they are.
                            pushContentTv.setText(data.getString("content"));
                            pushTitleTv.setText(data.getString("title"));
                            pushTimeTv.setText(data.getString("update_time"));
                            break;
                        case "login":
                            new NurDialog().selectLogin(PushContentActivity.this);
                            NurSaveData.clearUserInfo(PushContentActivity.this);   //清除登录信息
                            break;
                        case "error":
                            showToast(jsonObject.getString("title"));
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String s) {
                LogUtils.e("-----" + s);
            }
        });
    }
}
