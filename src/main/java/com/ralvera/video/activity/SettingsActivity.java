/*
 * Settings screen that shows the app version and cache size, and routes taps to logout, feedback,
 * cache clearing and the profile screen. Feedback and profile first check for a saved token and
 * offer a login prompt when there is none. Logout calls the server and, only on success, wipes
 * local user data, resets shared login flags in ApiConfig and closes the screen.
 */
package com.ralvera.video.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvera.video.R;
import com.ralvera.video.activity.bace.BaseActivity;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.network.VolleyUtil;
import com.ralvera.video.network.callBack.HttpCallback;
import com.ralvera.video.utils.LogUtils;
import com.ralvera.video.utils.NurSaveData;
import com.ralvera.video.widget.CleanDataUtils;
import com.ralvera.video.widget.LoadingDialog;
import com.ralvera.video.widget.NurDialog;

public class SettingsActivity extends BaseActivity {

    @BindView(R.id.appEditionTv)
    TextView appEditionTv;
    @BindView(R.id.bufferTv)
    TextView bufferTv;

    /**
     * Created only when logout is tapped, then cancelled by either server callback.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        setBack();
        initView();
        VolleyUtil.getInstance().init(this);
    }

    private void initView() {
        // The version and cache size are each read in their own try block, so a failure reading
        // one still lets the other label be filled.
        try {
            String versionName = getVersionName();
            appEditionTv.setText(versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String totalCacheSize = CleanDataUtils.getTotalCacheSize(this);
            bufferTv.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick({R.id.bufferLayout, R.id.opinionLayout, R.id.logoutTvBtn, R.id.fileLayout})
    public void settingsOnclick(View view) {
        switch (view.getId()) {
            case R.id.logoutTvBtn:
                loadingDialog = loadingDialog();
                loadingDialog.show();
                getLoginOut();
                break;
            case R.id.opinionLayout://意见反馈
                // A null token means no user is signed in, so a login prompt is shown instead of
                // the feedback screen.
                if (getToken() == null) {
                    new NurDialog().selectLogin(this);
                } else {
                    openActivity(this, OpinionActivity.class);
                }
                break;
            case R.id.bufferLayout://清除缓存
                // The text view is passed along so the dialog can update the displayed size after
                // clearing.
                new NurDialog().bufferInfo(this, bufferTv);
                break;
            case R.id.fileLayout://文件
                if (getToken() == null) {
                    new NurDialog().selectLogin(this);
                } else {
                    openActivity(this, UserInfoActivity.class);
                }
                break;
        }
    }

    private void getLoginOut() {
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, "&a=login_out&access_token=" + getToken(), new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // Local user data and the shared login flags are reset only after the server
                // confirms logout; on error the user stays signed in on this device.
                NurSaveData.clearUserInfo(SettingsActivity.this);
                // These static flags are set back to their signed-out values so other screens that
                // read them reload for a logged-out user.
                ApiConfig.MINE_GET_INFO = "info";
                ApiConfig.IS_LOGIN = "login";
                ApiConfig.MINE_IS_LOGIN = "login";
                ApiConfig.DOST_INFO = "dost";
                loadingDialog.cancel();
                finish();
            }

            @Override
            public void onError(String errorMsg) {
                LogUtils.e("-------" + errorMsg);
                loadingDialog.cancel();
            }
        });
    }
}
