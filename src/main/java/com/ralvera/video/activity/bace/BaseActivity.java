/*
 * Records the activity most recently created or resumed in a static field and gives subclasses
 * small helpers. The helpers cover toasts, the saved token, network state, screen metrics, version
 * info, a loading dialog, the soft keyboard, the title-bar back button, starting activities and
 * the status bar. Most helpers pass this activity on as the context to the app's utility classes,
 * so they need a live activity and, for view work, the main thread.
 */
package com.ralvera.video.activity.bace;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ralvera.video.R;
import com.ralvera.video.application.NurApplication;
import com.ralvera.video.utils.IntentUtils;
import com.ralvera.video.utils.MoreUtils;
import com.ralvera.video.utils.NurSaveData;
import com.ralvera.video.utils.ToastUtils;
import com.ralvera.video.widget.LoadingDialog;
import com.ralvera.video.widget.NurDialog;

/**
 * Activity的基类，提供各页面相同逻辑的方法
 */
public abstract class BaseActivity extends AppCompatActivity {
    //当前的Activity
    public static BaseActivity baseActivity;
    protected NurDialog nurDialog = new NurDialog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is set in both onCreate and onResume, so going back to an earlier activity
        // points it at that one again. Nothing here clears it when an activity is destroyed.
        baseActivity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        baseActivity = this;
    }

    public void showToast(String text) {
        ToastUtils.showToast(this, text);
    }

    //用户信息 token
    public String getToken() {
        // The token is read from the saved user info under the key "token"; what comes back when
        // none is saved is up to NurSaveData.
        return NurSaveData.getUserInfo(this, "token");
    }

    //判断有无网络
    public Boolean hasActiveNetwork() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // This only asks whether a default active network exists, not whether it is connected.
        return manager.getActiveNetworkInfo() != null;//有网络返回true  无网络返回 false
    }

    //屏幕尺寸
    public DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    //运营商
    public String getOperatorName() {
        return new MoreUtils().getOperatorName(this);
    }

    public String getVersionCode() {
        return MoreUtils.getVersionCode();
    }

    public String getVersionName() throws PackageManager.NameNotFoundException {
        // Reads this app's own package info. PackageManager's NameNotFoundException is passed on
        // to the caller.
        return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
    }

    //加载中
    public LoadingDialog loadingDialog() {
        // Each call builds and shows a new dialog; the caller must keep the returned one to
        // dismiss it.
        LoadingDialog loadingDialog = new LoadingDialog(this, R.style.no_border_dialog);
        loadingDialog.showDialog(R.layout.loding_dialog);
        return loadingDialog;
    }

    public Dialog hideKeyboardDialog() {
        return NurApplication.getInstance().hideKeyboardDialog(this);
    }

    //隐藏软键盘
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's window token is used, so the keyboard closes whichever view has focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    //显示软键盘
    public void showKeyboard(EditText editText) {
        new MoreUtils().showKeyboard(this, editText);
    }

    //标题栏返回
    public void setBack() {
        // The content view must contain R.id.back_layout, so call this after setContentView;
        // otherwise findViewById returns null and this line throws.
        findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    //启动Intent
    public void openActivity(Context context, Class intentClass) {
        new IntentUtils().startActivity(context, intentClass);
    }

    //显示或隐藏状态栏
    public void setStatusBarVisible(boolean show) {
        if (show) {
            // LAYOUT_STABLE alone clears FULLSCREEN, which shows the status bar. Keeping
            // LAYOUT_STABLE in both branches stops the content layout from shifting when the bar
            // toggles.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }
}
