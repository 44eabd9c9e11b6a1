/*
 * Initialises the WeChat and Umeng SDKs on the IntentService's worker thread once start is called,
 * and the service stops itself when onHandleIntent returns.
 */
package com.ralvera.video.widget;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.ralvera.video.config.ApiConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

/**
 * 在子线程中初始化第三方SDK（微信、友盟），由NurApplication启动
 */
public class InitializeService extends IntentService {
    //微信API，登录和分享使用
    public static IWXAPI iwxapi;

    public InitializeService() {
        super("InitializeService");
    }

    /**
     * Repeated calls queue further intents, and each one re-runs the whole initialisation.
     */
    public static void start(Context context) {
        context.startService(new Intent(context, InitializeService.class));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        //注册到微信
        iwxapi = WXAPIFactory.createWXAPI(getApplicationContext(), ApiConfig.WX_APP_ID, true);
        // iwxapi stays null until this step runs, so code that reads it just after start may still
        // find it unset.
        iwxapi.registerApp(ApiConfig.WX_APP_ID);
        //友盟统计和推送，appkey读自清单
        UMConfigure.init(getApplicationContext(), UMConfigure.DEVICE_TYPE_PHONE, "");
        PushAgent.getInstance(getApplicationContext()).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // The token arrives in a later callback; onFailure leaves REGISTRATION_ID
                // unchanged.
                ApiConfig.REGISTRATION_ID = deviceToken;
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });
    }
}
