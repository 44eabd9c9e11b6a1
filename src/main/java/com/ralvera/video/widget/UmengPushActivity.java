/*
 * Activity started when a push notification is tapped. onMessage parses the intent's "body" JSON
 * into a UMessage and passes its extra key-value map to UmengPushInfo to open the target screen.
 * It then finishes, so this screen does not stay open.
 */
package com.ralvera.video.widget;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.ralvera.video.R;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

public class UmengPushActivity extends UmengNotifyClickActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_umeng);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        Gson g = new Gson();
        UMessage msg = g.fromJson(body, UMessage.class);
        UmengPushInfo umengPushInfo = new UmengPushInfo();
        umengPushInfo.openNotification(msg.extra, this);
        finish();

    }
}
