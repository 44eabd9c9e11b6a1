/*
 * Takes a phone number, posts it with the user's token to the SMS verification-code action, and on
 * a "normal" reply opens VerCodeActivity with the number and a shared-element transition on the
 * input. A loading dialog is shown for the request and cancelled on success, on a parse failure
 * and on a request error. The public static isFinish flag makes this screen close itself on its
 * next resume.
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
import java.util.Map;

import org.json.JSONObject;

public class MobileNumberActivity extends BaseActivity {

    @BindView(R.id.mobileEdit)
    EditText mobileText;

    /**
     * Created in onCreate; getVerCodeInfo shows it, so it must exist before the submit button can
     * work.
     */
    private Dialog loadingDialog;
    /**
     * Any non-empty value makes onResume finish; it is reset there.
     */
    public static String isFinish = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_number);
        ButterKnife.bind(this);

        // The request helper is initialised with this context before any request is sent.
        VolleyUtil.getInstance().init(this);
        setBack();

        loadingDialog = loadingDialog();

        mobileText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The keyboard is hidden once the trimmed text reaches 11 characters; the length
                // is not otherwise checked.
                if ((mobileText.getText().toString().trim()).length() == 11) {
                    hideKeyboard();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @OnClick({R.id.submit_btn})
    public void mobileOnclick(View view) {
        // Only a blank check is made; the untrimmed text is what gets sent.
        String mobile = mobileText.getText().toString();
        if (view.getId() == R.id.submit_btn) {
            if (mobile.trim().isEmpty()) {
                showToast("يانفون نومۇرىڭىزنى كىرگۈزۈڭ");
            } else {
                getVerCodeInfo(mobile);
            }
        }
    }

    private void getVerCodeInfo(final String phone) {
        loadingDialog.show();
        // The token travels in the URL query while the phone number goes in the POST body.
        String url = ApiConfig.NUR_SERVER + "&a=sms_send_verification_code&access_token=" + getToken();
        Map<String, String> mapObj = new HashMap<>();
        mapObj.put("phone", phone);

        VolleyUtil.getInstance().post(url, mapObj, new HttpCallback() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String state = jsonObject.getString("state");
                    String title = jsonObject.getString("title");
                    // The server's title is shown for every reply. On "normal", the title is shown
                    // again from the parsed bean before opening the code screen.
                    showToast(title);

                    if (state.equals("normal")) {
                        VerCodeBean verCodeBean = VolleyUtil.getInstance().getModel(VerCodeBean.class, s);
                        showToast(verCodeBean.getTitle());
                        Intent intent = new Intent(MobileNumberActivity.this, VerCodeActivity.class);
                        intent.putExtra("mobile", phone);
                        intent.putExtra("type", "mobile");

                        // The input field is paired with the name "mobile" so it animates into the
                        // next screen.
                        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(MobileNumberActivity.this,
                                Pair.create(findViewById(R.id.mobileEdit), "mobile"));
                        startActivity(intent, options.toBundle());
                    }
                    // The dialog is cancelled on both the normal and the other states, and again
                    // in the catch block, so a bad reply does not leave it showing.
                    loadingDialog.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingDialog.cancel();
                }

            }

            @Override
            public void onError(String s) {
                LogUtils.e("-----------" + s);
                loadingDialog.cancel();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset after finish so it does not close a later instance of this screen.
        if (!isFinish.isEmpty()) {
            finish();
            isFinish = "";
        }
    }
}
