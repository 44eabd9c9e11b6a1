/*
 * Runs the code-entry step of SMS sign-in or phone binding. It shows the number from the "mobile"
 * extra, starts the countdown on the resend text at once, and posts the typed code to the server.
 * The "type" extra picks the flow: when absent the code goes to login_sms, when present to
 * member_bind_mob with the current access token. Each request shows the shared loading dialog and
 * cancels it in its callbacks. On a "normal" state the reply is stored as a LoginBean, the calling
 * screen's static isFinish flag is set to "finish", and this screen closes.
 */
package com.ralvera.video.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvera.video.R;
import com.ralvera.video.activity.bace.BaseActivity;
import com.ralvera.video.bean.LoginBean;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.network.VolleyUtil;
import com.ralvera.video.network.callBack.HttpCallback;
import com.ralvera.video.utils.LogUtils;
import com.ralvera.video.utils.NurSaveData;
import com.ralvera.video.utils.TimerUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VerCodeActivity extends BaseActivity {
    @BindView(R.id.verCode_input)
    EditText verCode_input;
    @BindView(R.id.login_phoneNumber_edit)
    TextView numberTv;
    @BindView(R.id.login_verCodeTv)
    TextView login_verCodeTv;
    @BindView(R.id.verCode_title)
    TextView verCode_title;
    /*倒计时*/
    private TimerUtils timerUtils;
    /**
     * Number from the "mobile" extra; it is sent as the "phone" field in all three requests.
     */
    private String mobile;
    /**
     * Only compared with null: any non-null "type" extra switches the confirm button to binding.
     */
    private String mobileType;
    /**
     * One loading dialog from loadingDialog(), shown and cancelled by each of the three requests.
     */
    private Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ver_code);
        ButterKnife.bind(this);
        // The network helper is initialised with this activity before any request can be posted.
        VolleyUtil.getInstance().init(this);
        // The countdown is tied to the resend text and started on entry, before this screen has
        // sent any request of its own.
        timerUtils = new TimerUtils(this,login_verCodeTv);
        timerUtils.start();
        dialog = loadingDialog();
        mobile = getIntent().getStringExtra("mobile");
        mobileType = getIntent().getStringExtra("type");
        if (mobileType!=null){
            // Binding mode replaces the screen title; login mode keeps the layout's title.
            verCode_title.setText("يانفون نومۇرى ئالماشتۇرۇش / باغلاش");
        }
        numberTv.setText(mobile);
        verCode_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field instead of s and hides the keyboard only when the trimmed length
                // is exactly 5, so typing the fifth character hides it.
                if(verCode_input.getText().toString().trim().length()==5){
                    hideKeyboard();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    @OnClick({R.id.loginBack, R.id.login_verCodeTv,R.id.login_btn})
    public void loginBtn(View view){
        // One handler serves the back view, the resend text and the confirm button, chosen by the
        // clicked view's id.
        switch (view.getId()){
            case R.id.loginBack:
                finish();
                hideKeyboard();
                break;
            case R.id.login_verCodeTv:
                getVerCodeInfo();
                break;
            case R.id.login_btn:
                // A blank or whitespace-only code shows a toast and sends nothing; otherwise the
                // untrimmed text is what gets sent.
                String code = verCode_input.getText().toString();
                if(code.trim().isEmpty()){
                    showToast("تەستىق كودىنى بوش قويماڭ");
                    return;
                }
                if (mobileType==null) {
                    loginInfo(code);
                }else {
                    /*绑定手机号*/
                    bindMobileInfo(code);
                }
                break;
        }
    }
    /*获取验证码*/
    private void getVerCodeInfo() {
        // Does nothing when the number is empty. The server's title is shown as a toast whatever
        // the state, and the countdown restarts only on "normal".
        if(!mobile.isEmpty()){
            dialog.show();
            Map<String ,String> map = new HashMap<>();
            map.put("phone",mobile);
            VolleyUtil.getInstance().post(ApiConfig.NUR_SERVER+"&a=sms_send_verification_code", map, new HttpCallback() {
                @Override
                public void onSuccess(String json) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String state = jsonObject.getString("state");
                        String title = jsonObject.getString("title");
                        showToast(title);
                        if(state.equals("normal")){
                            timerUtils.start();
                        }
                        // The dialog is closed whether or not the reply parses.
                        dialog.cancel();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dialog.cancel();
                    }
                }

                @Override
                public void onError(String error) {
                    LogUtils.e("-----------"+error);
                    // On a network error the countdown is cancelled as well as the dialog.
                    timerUtils.cancel();
                    dialog.cancel();
                }
            });
        }
    }
    /*验证码登录*/
    private void loginInfo(String code) {
        // Posts phone and code to login_sms; the dialog stays up until a callback cancels it.
        dialog.show();
        Map<String,String> map = new HashMap<>();
        map.put("phone", mobile);
        map.put("code",code);
        VolleyUtil.getInstance().post(ApiConfig.NUR_SERVER + "&a=login_sms", map, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("state");
                    showToast(jsonObject.getString("title"));
                    /*正常登陆*/
                    if (status.equals("normal")){
                        // The whole reply is parsed a second time into a LoginBean before being
                        // saved.
                        LoginBean data = VolleyUtil.getInstance().getModel(LoginBean.class, result);
                        NurSaveData.saveUserInfo(VerCodeActivity.this,data);
                        // The static flag on LoginActivity is set before this screen finishes.
                        LoginActivity.isFinish = "finish";
                        VerCodeActivity.this.finish();
                    }
                    dialog.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialog.cancel();
                }
            }

            @Override
            public void onError(String error) {
                LogUtils.e("---------"+error);
                dialog.cancel();
            }
        });
    }
    /*绑定手机号*/
    private void bindMobileInfo(String code) {
        // Same fields as login, but the access token goes in the URL query rather than the posted
        // map.
        dialog.show();
        Map<String,String> map = new HashMap<>();
        map.put("phone", mobile);
        map.put("code",code);
        VolleyUtil.getInstance().post(ApiConfig.NUR_SERVER + "&a=member_bind_mob&access_token="+getToken(), map, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("state");
                    showToast(jsonObject.getString("title"));
                    /*绑定成功*/
                    if (status.equals("normal")){
                        // Stored user info is cleared first, then the LoginBean from the bind
                        // reply is saved in its place.
                        NurSaveData.clearUserInfo(VerCodeActivity.this);
                        LoginBean data = VolleyUtil.getInstance().getModel(LoginBean.class, result);
                        NurSaveData.saveUserInfo(VerCodeActivity.this,data);
                        // Here the flag is set on MobileNumberActivity, not on LoginActivity.
                        MobileNumberActivity.isFinish = "finish";
                        VerCodeActivity.this.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A single cancel after the try covers both success and parse failure.
                dialog.cancel();
            }

            @Override
            public void onError(String error) {
                dialog.cancel();
                LogUtils.e("-----------"+error);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The countdown is cancelled before the default back handling closes the screen.
        timerUtils.cancel();
        super.onBackPressed();
    }
}
