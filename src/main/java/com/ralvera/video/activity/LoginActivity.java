/*
 * Collects a phone number, checks it and requests an SMS verification code. On a "normal" reply it
 * opens VerCodeActivity with the number and a shared-element transition. The static isFinish flag
 * lets another screen ask this one to close: onResume sees "finish", sets
 * FirstStartAppLoginActivity.IS_FINISH, finishes and resets the flag. The keyboard is hidden once
 * the trimmed input reaches 11 characters.
 */
package com.ralvera.video.activity;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvera.video.R;
import com.ralvera.video.activity.bace.BaseActivity;
import com.ralvera.video.bean.VerCodeBean;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.network.VolleyUtil;
import com.ralvera.video.network.callBack.HttpCallback;
import com.ralvera.video.utils.LogUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.login_phoneNumber_edit)
    EditText numberEdit;
    private String mobile;
    private Dialog loadingDialog;
    /**
     * Static, so another activity can set it before this one resumes; onResume reads it and resets
     * it.
     */
    public static String isFinish = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        VolleyUtil.getInstance().init(this);

        // Built once and reused: shown before each request and cancelled on every reply path.
        loadingDialog = loadingDialog();
        //文字監聽器
        numberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks the trimmed text, so surrounding spaces don't count toward the 11
                // characters.
                if (numberEdit.getText().toString().trim().length() == 11) {
                    hideKeyboard();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(value = {R.id.loginBack, R.id.login_btn})
    public void loginBtn(View view) {
        // Read for both buttons; only the login button uses it.
        mobile = numberEdit.getText().toString();
        switch (view.getId()) {
            case R.id.loginBack:
                finish();
                hideKeyboard();
                break;
            case R.id.login_btn:
                if (mobile.isEmpty()) {
                    showToast("يانفون نومۇرنى بوش قويماڭ");
                    return;
                }
                // Only shorter input is rejected. Example: 7 characters shows the error toast,
                // while 11 or more passes on to the request.
                if (mobile.length() < 11) {
                    showToast("يانفون نومۇرى خاتا بوپقالدى");
                    return;
                }
                getVerCodeInfo();
                break;
        }
    }

    /**
     * 得到验证码
     */
    private void getVerCodeInfo() {
        // Repeats the emptiness check, so an empty number never reaches the request even if called
        // another way.
        if (!mobile.isEmpty()) {
            loadingDialog.show();
            HashMap<String, String> params = new HashMap<>();
            params.put("phone", mobile);
            VolleyUtil.getInstance().post(ApiConfig.NUR_SERVER + "&a=sms_send_verification_code", params, new HttpCallback() {
                @Override
                public void onSuccess(String info) {
                    try {
                        JSONObject data = new JSONObject(info);
                        String state = data.getString("state");
                        String title = data.getString("title");
                        // The reply title is shown for every state. On "normal", the parsed bean's
                        // title is shown as well.
                        showToast(title);
                        if (state.equals("normal")) {
                            VerCodeBean verCodeBean = VolleyUtil.getInstance().getModel(VerCodeBean.class, info);
                            showToast(verCodeBean.getTitle());
                            Intent intent = new Intent(LoginActivity.this, VerCodeActivity.class);
                            intent.putExtra("mobile", mobile);
                            /*添加转场动画*/
                            ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(LoginActivity.this, Pair.create(findViewById(R.id.login_phoneNumber_edit), "mobile"));
                            startActivity(intent, activityOptions.toBundle());
                        }
                        // Reached after any state, so the dialog closes whether or not the next
                        // screen opened. The catch cancels it too if parsing throws.
                        loadingDialog.cancel();
                    } catch (Exception exc) {
                        exc.printStackTrace();
                        loadingDialog.cancel();
                    }
                }

                @Override
                public void onError(String info) {
                    LogUtils.e("-----------" + info);
                    loadingDialog.cancel();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFinish.equals("finish")) {
            FirstStartAppLoginActivity.IS_FINISH = "finish";
            finish();
            // Reset after finishing so the flag does not close a later instance of this screen.
            isFinish = "";
        }
    }
}
