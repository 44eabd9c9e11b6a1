/*
 * Routes app start to one of two screens. The type cached in shared preferences opens MainActivity
 * for "0" and ShortTabActivity for anything else right away. A status request to the server then
 * rewrites the cached type for the next launch. Because intentPage sets isOpen before the response
 * arrives, the response normally only saves the type and finishes this activity; with no network
 * the activity finishes at once instead.
 */
package com.ralvera.video.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.ralvera.video.R;
import com.ralvera.video.activity.bace.BaseActivity;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.network.VolleyUtil;
import com.ralvera.video.network.callBack.HttpCallback;
import com.ralvera.video.utils.LogUtils;
import com.ralvera.video.utils.MoreUtils;
import com.daltelix.ShortTabActivity;

import org.json.JSONObject;

/**
 * 根据状态进入不同的界面
 */
public class StartTypeActivity extends BaseActivity {
    private final String spName = "appType";
    private boolean isOpen = false;
    private SharedPreferences spAppType;
    private String typeString;
    /**
     * Sent as the store parameter of the status request.
     */
    private String appMarketName = "Huawei";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_type);

        spAppType = getSharedPreferences(spName, MODE_PRIVATE);
        // The default is "1", so a first launch with nothing saved opens ShortTabActivity.
        typeString = spAppType.getString("appType","1");

        //进入不同的页面
        intentPage(typeString);
        //获取状态请求，保存结果
        getTypeInfo();
    }

    /**
     * 获取状态
     */
    private void getTypeInfo() {
        String params = "&a=help_get_data&store="+appMarketName+"&vercode=" + MoreUtils.getVersionCode();
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = VolleyUtil.getInstance().getJson(result);
                try {
                    // Status "0" is stored as "0" and any other status as "1", matching the two
                    // branches of intentPage; apply writes to disk after this call returns.
                    if (jsonObject.getString("status").equals("0")) {
                        spAppType.edit().putString("appType","0").apply();
                        // isOpen is false only when no page was opened from the cache, so this
                        // keeps the same page from being started a second time.
                        if (!isOpen) {
                            startActivity(new Intent(StartTypeActivity.this, MainActivity.class));
                        }
                        finish();
                    } else {
                        spAppType.edit().putString("appType","1").apply();
                        if (!isOpen) {
                            startActivity(new Intent(StartTypeActivity.this, ShortTabActivity.class));
                        }
                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                LogUtils.e("-------" + error);
                // Only the "noNet" error shows a toast; other errors are only logged, and this
                // callback does not finish the activity.
                if (error.equals("noNet")) {
                    showToast("网络不给力");
                }
            }
        });
    }

    /**
     * 根据不同的状态进入不同的页面
     */
    private void intentPage(String appType) {
        if (appType != null) {
            if (appType.equals("0")) {
                isOpen = true;
                startActivity(new Intent(this, MainActivity.class));
            } else {
                isOpen = true;
                startActivity(new Intent(this, ShortTabActivity.class));
            }
            // With no network the status request cannot finish this activity, so it finishes here;
            // otherwise the activity waits for the response to finish it.
            if (hasActiveNetwork() == false){
                finish();
            }
        }
    }

}
