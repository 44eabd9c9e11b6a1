/*
 * Receives the results that the WeChat open SDK returns to the app, through the shared api object
 * in InitializeService. A share result always finishes the activity; on success it first saves
 * ApiConfig.VIDEO_V_INDEX_ID when that is non-empty. A successful login authorization sends its
 * code to the server's login_wechat action. A "normal" state in the reply saves the user and sets
 * FirstStartAppLoginActivity.IS_FINISH. Any other auth outcome just finishes the activity.
 */
package com.ralvera.video.wxapi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.ralvera.video.R;
import com.ralvera.video.activity.FirstStartAppLoginActivity;
import com.ralvera.video.bean.LoginBean;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.network.VolleyUtil;
import com.ralvera.video.network.callBack.HttpCallback;
import com.ralvera.video.utils.LogUtils;
import com.ralvera.video.utils.NurSaveData;
import com.ralvera.video.utils.SPVideoVIndexUtils;
import com.ralvera.video.utils.ToastUtils;
import com.ralvera.video.widget.InitializeService;
import com.ralvera.video.widget.LoadingDialog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private Dialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets up VolleyUtil with this activity before getAccessToken posts through it.
        VolleyUtil.getInstance().init(this);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Built once here so onResp can show it during the login call and the callbacks can cancel
        // it.
        loadingDialog = loadingDialog();

        // 接收微信传递的数据
        try{
            // handleIntent passes the received data to onReq or onResp. Any exception is printed
            // instead of ending onCreate abnormally.
            InitializeService.iwxapi.handleIntent(getIntent(), this);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent, which is then passed to the SDK like
        // the first one.
        setIntent(intent);
        InitializeService.iwxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Incoming requests from the SDK are ignored.
        switch (baseReq.getType()) {
            default:
                break;
        }

    }

    @Override
    public void onResp(BaseResp baseResp) {
        System.out.println("#########----------------"+baseResp.errStr+"---resp.errCode="+baseResp.errCode);
        // The response type separates share results from the login authorization results handled
        // in the else branch.
        if(baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
            //成功失败监听
            if (baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
                finish();
            } else {
                // Only a non-empty id is saved.
                if(!TextUtils.isEmpty(ApiConfig.VIDEO_V_INDEX_ID)){
                    SPVideoVIndexUtils.saveVIndex(WXEntryActivity.this, ApiConfig.VIDEO_V_INDEX_ID);
                }
                finish();
            }
        } else {
            //成功失败监听
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    // Any non-share response with ERR_OK is treated as a SendAuth.Resp and cast to
                    // read its code.
                    String code = ((SendAuth.Resp) baseResp).code;
                    if(code!=null){
                        //获取access_token
                        loadingDialog.show();
                        getAccessToken(code);
                    }else{

                        finish();
                        finish();
                    }
                    break;
                default:
                    finish();
                    break;
            }
        }
    }

    //获取access_login_wechat
    private void getAccessToken(String code){
        HashMap params = new HashMap<>();
        params.put("code", code);

        VolleyUtil.getInstance().post(ApiConfig.NUR_SERVER+"&a=login_wechat", params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                JSONObject json = VolleyUtil.getInstance().getJson(response);
                try {
                    // Only a state of "normal" counts as a successful login. A missing state key
                    // throws and is caught, so nothing is saved and the activity still finishes
                    // below.
                    if(json.getString("state").equals("normal")){
                        LoginBean model = VolleyUtil.getInstance().getModel(LoginBean.class, response);
                        NurSaveData.saveUserInfo(WXEntryActivity.this,model);
                        ToastUtils.showToast(WXEntryActivity.this, model.getTitle());
                        FirstStartAppLoginActivity.IS_FINISH="finish";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after every success reply, whether or not the login was accepted.
                loadingDialog.cancel();
                finish();
                finish();
            }

            @Override
            public void onError(String error) {
                LogUtils.e("-------"+error);
                // Cancels the dialog but does not finish the activity, so it stays open after a
                // request error.
                loadingDialog.cancel();
            }
        });
    }

    private LoadingDialog loadingDialog(){
        LoadingDialog mLoginDialog=new LoadingDialog(WXEntryActivity.this, R.style.no_border_dialog);
        mLoginDialog.showDialog(R.layout.loding_dialog);
        return mLoginDialog;
    }
}
