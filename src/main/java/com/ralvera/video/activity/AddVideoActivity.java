/*
 * Screen for submitting a video either as a picked local file or as a typed link, with the chosen
 * mode kept in the "page" preference so it survives restarts. On start it asks the server for
 * upload status, which fills uploadMaxSize, videoUrl and the agreement HTML and decides through
 * isVideo whether the picker may open. A picked file comes back through onActivityResult, which
 * sets videoPath, pickedSize and the preview. Submit then either uploads the file to videoUrl and
 * registers it with a second request using the returned md5_id, or posts the link directly. HTML
 * shells built in webInfo wrap all server and cached text before it is shown in the WebViews.
 */
package com.ralvera.video.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvera.video.R;
import com.ralvera.video.activity.bace.BaseActivity;
import com.ralvera.video.bean.VideoTabBean;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.network.VolleyUtil;
import com.ralvera.video.network.callBack.HttpCallback;
import com.ralvera.video.network.progerass.OKHttpUICallback;
import com.ralvera.video.utils.AnimationUtils;
import com.ralvera.video.utils.CheckPermission;
import com.ralvera.video.utils.LogUtils;
import com.ralvera.video.utils.NurSaveData;
import com.ralvera.video.widget.LoadingDialog;
import com.ralvera.video.widget.NurDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * On a successful submit by either path it sets the static ApiConfig.ADD_VIDEO_SUCCESS to "video"
 * and finishes.
 */
public class AddVideoActivity extends BaseActivity {

    @BindView(R.id.video_image_box)
    RelativeLayout video_image_box;
    @BindView(R.id.add_video_image)
    ImageView add_video_image;
    @BindView(R.id.videoImage)
    ImageView videoImage;


    /**
     * True only after the upload check answers "normal"; while false, getVideoInfo shows a message
     * instead of opening the picker, and a non-normal answer sets it back to false.
     */
    private boolean isVideo=false;
    @BindView(R.id.addC_box)
    RelativeLayout addC_box;
    /**
     * Stays null until a pick returns a row from the media store; addFileVideoInfo refuses to
     * upload while it is null, and each new pick replaces it.
     */
    private String videoPath;//视频路径
    private List<String> fileList=new ArrayList<>();
    @BindView(R.id.webView)
    WebView webView;
    /**
     * Complete justified page for the agreement WebView: built in webInfo from the cached text,
     * and rebuilt from the server's text only when that cache was empty.
     */
    private String videoWarning;//html
    /**
     * Opening markup with a centered right-to-left body; htmlJustify is the same except for
     * justified alignment, and htmlEnd closes either one. All three are null until webInfo runs.
     */
    private String htmlStart;
    private String htmlJustify;
    private String htmlEnd;
    /**
     * Upload endpoint reported by the server check; null until that check returns "normal", and
     * used as the target of postFile.
     */
    private String videoUrl;

    /**
     * Upload limit taken from the server's upload_max_size. It stays 0 until the check returns
     * "normal", so no file passes pickedSize<uploadMaxSize before that.
     */
    public int uploadMaxSize;

    /**
     * Size of the picked file in whole megabytes, truncated by the int cast in onActivityResult;
     * files under 1 MB give 0.
     */
    public int pickedSize;

    /**
     * Content Uri of the last picked video; add_play_image does nothing while it is null.
     */
    private Uri playUri;
    @BindView(R.id.playBox)
    LinearLayout playBox;
    @BindView(R.id.contSize)
    TextView contSizeTv;
    @BindView(R.id.titleEdit)
    EditText titleEdit;

    private LoadingDialog loadingDialog;

    /**
     * Number shown in contSizeTv, starting at 1000 and moved by one on every text change in
     * titleEdit.
     */
    private int contSize=1000;
    @BindView(R.id.add_urlVideo_edt)
    EditText add_urlVideo_edt;
    @BindView(R.id.addUrlTv)
    TextView addUrlTv;
    @BindView(R.id.addUrl_con)
    WebView addUrl_con;

    /**
     * Preference file "addVideoUrl" holding the chosen mode under "page" and the cached agreement
     * texts under "videoWarning" and "protocolWarning".
     */
    private SharedPreferences preferences;
    /**
     * Preference file "addVideoPush" whose flag of the same name, default true, decides whether
     * the push dialog opens; the dialog receives this object.
     */
    private SharedPreferences videoPush_sp;
    /**
     * Mirrors the "page" preference: true while the file picker button is shown, false while the
     * link field is shown; addUrlTv flips it.
     */
    private boolean addImageVISIBLE=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_video_activity);
        ButterKnife.bind(this);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The dialog is created before any request because addFileVideoInfo and the link
                // submit show and cancel it.
                loadingDialog=loadingDialog();
                // Posting to the decor view defers setup until the window's views are attached.
                // Inside, preferences must be assigned before webInfo and initView, which both
                // read it, and webInfo must run before initView, which uses htmlStart and htmlEnd.
                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        helpVideoUploadInfo();
                        preferences=getSharedPreferences("addVideoUrl", MODE_PRIVATE);
                        videoPush_sp=getSharedPreferences("addVideoPush", MODE_PRIVATE);
                        webInfo();
                        initView();
                    }
                });
            }
        });
    }


    private void webInfo()
    {
        htmlStart="\n" +
                "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "<meta charset=\"utf-8\">\n";
        htmlStart+="<link href=\"file:///android_asset/myfont.css\" rel=\"stylesheet\" type=\"text/css\"/>";
        htmlStart+="<link href=\"file:///android_asset/body.css\" rel=\"stylesheet\" type=\"text/css\"/>";
        htmlStart+= "</head>\n" +
                "<body style='text-align:center;direction:rtl;line-height:180%;font-size:80%;color:#5b5b5b;'>\n";
        htmlJustify="\n" +
                "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "<meta charset=\"utf-8\">\n";
        htmlJustify+="<link href=\"file:///android_asset/myfont.css\" rel=\"stylesheet\" type=\"text/css\"/>";
        htmlJustify+="<link href=\"file:///android_asset/body.css\" rel=\"stylesheet\" type=\"text/css\"/>";
        htmlJustify+= "</head>\n" +
                "<body style='text-align:justify;direction:rtl;line-height:180%;font-size:80%;color:#5b5b5b'>\n";

        htmlEnd= "</body>\n" +
                "</html>\n";

        // An empty cache gives a page with an empty body; helpVideoUploadInfo replaces it with the
        // server text.
        videoWarning=htmlJustify+preferences.getString("videoWarning", "")+htmlEnd;
    }
    private void initView(){
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter does not read the text length: it rises when the trimmed length
                // equals the change's start offset and falls otherwise. Typing one letter into an
                // empty field gives start 0 and length 1, so 1000 becomes 999; deleting it gives
                // start 0 and length 0, so it returns to 1000.
                int i=titleEdit.getText().toString().trim().length();
                if (i==start) {
                    contSize+=1;
                }else {
                    contSize-=1;
                }
                contSizeTv.setText(String.valueOf(contSize));
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        // Restores the mode last chosen with addUrlTv; with no stored value the file mode is used.
        if(preferences.getBoolean("page",true)) {
            AnimationUtils.showAndHiddenAnimation(add_urlVideo_edt, AnimationUtils.AnimationState.STATE_HIDDEN, 280);
            AnimationUtils.showAndHiddenAnimation(add_video_image, AnimationUtils.AnimationState.STATE_SHOW, 280);
            addUrlTv.setText("\u06cb\u0649\u062f\u0649\u064a\u0648 \u0626\u0627\u062f\u0631\u06d0\u0633\u0649\u0646\u0649 \u0686\u0627\u067e\u0644\u0627\u067e \u0633\u06c8\u0632\u06c8\u0643 \u0646\u06c7\u0633\u062e\u0649\u0633\u0646\u0649 \u064a\u0648\u0644\u0644\u0627\u0634");
            String html=htmlStart+preferences.getString("protocolWarning","")+htmlEnd;

            addUrl_con.loadDataWithBaseURL("", html, "text/html", "utf-8", null);
            // The push dialog appears only while its flag is still true and a cached protocol text
            // exists; otherwise helpVideoUploadInfo may open it once the server text arrives.
            if (videoPush_sp.getBoolean("addVideoPush", true)&&!preferences.getString("protocolWarning","").isEmpty()) {
                new NurDialog().addVideoPushDialog(this, html, videoPush_sp);
            }
            addImageVISIBLE=true;
        }else {
            AnimationUtils.showAndHiddenAnimation(add_video_image, AnimationUtils.AnimationState.STATE_HIDDEN, 280);
            AnimationUtils.showAndHiddenAnimation(add_urlVideo_edt, AnimationUtils.AnimationState.STATE_SHOW, 280);
            addUrlTv.setText("\u064a\u0627\u0646\u0641\u0648\u0646\u062f\u0649\u0643\u0649 \u06cb\u0649\u062f\u0649\u064a\u0648\u0646\u0649 \u064a\u0648\u0644\u0644\u0627\u0634");
            // Link mode shows a fixed notice in addUrl_con instead of the server protocol text.
            String html=htmlStart+"( \u064a\u0627\u0646\u0641\u0648\u0646\u062f\u0649\u0643\u0649 \u06cb\u0649\u062f\u0649\u064a\u0648\u0646\u0649 \u06be\u06c6\u062c\u062c\u06d5\u062a \u0634\u06d5\u0643\u0644\u0649\u062f\u06d5 \u064a\u0648\u0644\u0644\u0649\u064a\u0627\u0644\u0627\u064a\u0633\u0649\u0632 )"+htmlEnd;

            addUrl_con.loadDataWithBaseURL("", html, "text/html", "utf-8", null);
            addImageVISIBLE = false;
        }
    }

    /**
     * 服务器状态
     */
    private void helpVideoUploadInfo() {
        // GET with a=help_video_uploads_check; its answer sets every server-driven field of the
        // screen.
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, "&a=help_video_uploads_check", new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                JSONObject json=VolleyUtil.getInstance().getJson(response);
                try {
                    String state=json.getString("state");
                    // The same response is parsed twice: once as raw JSON for state, once into
                    // VideoTabBean for the remaining values.
                    VideoTabBean model=VolleyUtil.getInstance().getModel(VideoTabBean.class, response);
                    if(state.equals("normal")){
                        isVideo=true;
                        // Integer.valueOf needs a whole-number string; the result is compared
                        // against pickedSize, which is in megabytes.
                        uploadMaxSize=Integer.valueOf(model.getUpload_max_size());
                        videoUrl=model.getUpload_web_url();
                        // Server texts are shown right away only when nothing was cached;
                        // otherwise the cached copy is used for this visit and the new text only
                        // after the cache is rewritten below.
                        if(preferences.getString("videoWarning", "").isEmpty()){
                            videoWarning=htmlJustify+model.getProtocol_video_warning()+htmlEnd;

                            webView.loadDataWithBaseURL("", videoWarning, "text/html", "utf-8", null);
                        }
                        if (preferences.getString("protocolWarning", "").isEmpty()) {
                            String html=htmlStart+model.getProtocol_video_url()+htmlEnd;
                            addUrl_con.loadDataWithBaseURL("", html, "text/html", "utf-8", null);
                            if (videoPush_sp.getBoolean("addVideoPush", true)) {
                                new NurDialog().addVideoPushDialog(AddVideoActivity.this, html, videoPush_sp);
                            }
                        }
                        // Always rewrites both cached texts with the server's, so a later visit
                        // starts from the latest version without waiting for this request.
                        preferences.edit().putString("videoWarning",model.getProtocol_video_warning()).putString("protocolWarning",model.getProtocol_video_url()).apply();

                    }else {
                        showToast(model.getTitle());
                        isVideo=false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                // A failed request is only logged; isVideo stays false, so the picker stays
                // blocked.
                LogUtils.e("------------" + error);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    @OnClick({R.id.closeAdd, R.id.submitTv, R.id.add_video_image,R.id.addVideoContract,R.id.add_play_image,R.id.add_replece_image,R.id.addUrlTv,R.id.addC_close})
    public void addOnclick(View view) {
        switch (view.getId()) {
            case R.id.addUrlTv:
                // Switching modes also stores "page", which decides both what submitTv does and
                // which mode initView restores next time.
                if(addImageVISIBLE) {
                    AnimationUtils.showAndHiddenAnimation(add_video_image, AnimationUtils.AnimationState.STATE_HIDDEN, 280);
                    AnimationUtils.showAndHiddenAnimation(add_urlVideo_edt, AnimationUtils.AnimationState.STATE_SHOW, 280);
                    addUrlTv.setText("\u064a\u0627\u0646\u0641\u0648\u0646\u062f\u0649\u0643\u0649 \u06cb\u0649\u062f\u0649\u064a\u0648\u0646\u0649 \u064a\u0648\u0644\u0644\u0627\u0634");
                    String html=htmlStart+"( \u064a\u0627\u0646\u0641\u0648\u0646\u062f\u0649\u0643\u0649 \u06cb\u0649\u062f\u0649\u064a\u0648\u0646\u0649 \u06be\u06c6\u062c\u062c\u06d5\u062a \u0634\u06d5\u0643\u0644\u0649\u062f\u06d5 \u064a\u0648\u0644\u0644\u0649\u064a\u0627\u0644\u0627\u064a\u0633\u0649\u0632 )"+htmlEnd;
                    addUrl_con.loadDataWithBaseURL("", html, "text/html", "utf-8", null);
                    addImageVISIBLE=false;
                    preferences.edit().putBoolean("page",false).apply();
                }else {
                    AnimationUtils.showAndHiddenAnimation(add_urlVideo_edt, AnimationUtils.AnimationState.STATE_HIDDEN, 280);
                    AnimationUtils.showAndHiddenAnimation(add_video_image, AnimationUtils.AnimationState.STATE_SHOW, 280);
                    addUrlTv.setText("\u06cb\u0649\u062f\u0649\u064a\u0648 \u0626\u0627\u062f\u0631\u06d0\u0633\u0649\u0646\u0649 \u0686\u0627\u067e\u0644\u0627\u067e \u0633\u06c8\u0632\u06c8\u0643 \u0646\u06c7\u0633\u062e\u0649\u0633\u0649\u0646\u0649 \u064a\u0648\u0644\u0644\u0627\u0634");
                    String html=htmlStart+preferences.getString("protocolWarning","")+htmlEnd;
                    addUrl_con.loadDataWithBaseURL("", html, "text/html", "utf-8", null);
                    addImageVISIBLE = true;
                    preferences.edit().putBoolean("page",true).apply();
                }
                break;
            case R.id.addC_close:
                // Hides the agreement box with the scale-out animation only when it is showing.
                if(addC_box.getVisibility()==View.VISIBLE) {
                    addC_box.setAnimation(android.view.animation.AnimationUtils.loadAnimation(AddVideoActivity.this, R.anim.video_dialog_scale_out));
                    addC_box.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.add_play_image:
                // Nothing has been picked yet, so there is nothing to play.
                if(playUri==null){
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(playUri.toString()), "video/*");
                // Without an app able to play video the error is only logged and the tap does
                // nothing visible.
                try {
                    startActivity(intent);
                }catch (ActivityNotFoundException e){
                    Log.d("--", "addOnclick: "+e);
                }
                break;
            case R.id.add_replece_image:
                getVideoInfo();
                break;
            case R.id.addVideoContract:
                // Reloads the current videoWarning each time, so a page rebuilt by the server
                // check is picked up before the box opens.
                webView.loadDataWithBaseURL("", videoWarning, "text/html", "utf-8", null);
                addC_box.setAnimation(android.view.animation.AnimationUtils.loadAnimation(AddVideoActivity.this, R.anim.video_dialog_scale_in));
                addC_box.setVisibility(View.VISIBLE);
                break;
            case R.id.submitTv:
                // Reads the stored mode rather than addImageVISIBLE; addUrlTv changes both
                // together.
                if(preferences.getBoolean("page",true)) {
                    addFileVideoInfo();
                }else {
                    String addTitle=titleEdit.getText().toString();
                    String addUrl=add_urlVideo_edt.getText().toString();
                    // Only the link must be non-blank; the title is sent as typed, even when
                    // empty.
                    if(addUrl.trim().isEmpty()){
                        showToast("\u064a\u0648\u0644\u0644\u0649\u0645\u0627\u0642\u0686\u0649 \u0628\u0648\u0644\u063a\u0627\u0646 \u0626\u0627\u062f\u0631\u06d0\u0633\u0646\u0649 \u0643\u0649\u0631\u06af\u06c8\u0632\u06c8\u06ad");
                        return;
                    }
                    loadingDialog.show();
                    Map<String, String> form = new HashMap<>();
                    form.put("title", addTitle);
                    form.put("url", addUrl);
                    // The access token goes in the query string, while title and url go in the
                    // form body.
                    VolleyUtil.getInstance().post(ApiConfig.NUR_SERVER + "&a=video_add_url&access_token=" + getToken(), form, new HttpCallback() {
                        @Override
                        public void onSuccess(String response) {
                            JSONObject json=VolleyUtil.getInstance().getJson(response);
                            try {
                                // Any parsed answer cancels the dialog and shows the server title;
                                // only "normal" also marks success and closes the screen.
                                if(json.getString("state").equals("normal")){
                                    ApiConfig.ADD_VIDEO_SUCCESS="video";
                                    AddVideoActivity.this.finish();
                                }
                                loadingDialog.cancel();
                                showToast(json.getString("title"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                loadingDialog.cancel();
                            }
                        }

                        @Override
                        public void onError(String error) {
                            LogUtils.e("-----------" + error);
                            loadingDialog.cancel();
                        }
                    });
                }
                break;
            case R.id.closeAdd:
                // finish plays the exit animation from the override below; the keyboard is hidden
                // afterwards.
                this.finish();
                hideKeyboard();
                break;

            case R.id.add_video_image:
                getVideoInfo();
                break;
            default:
                break;
        }
    }

    /**
     * 上传视频
     */
    private void addFileVideoInfo() {
        String title=titleEdit.getText().toString();
        // Checks run in this order and stop at the first failure: login, picked file, blank title,
        // then a title shorter than three characters.
        if(getToken()==null){
            new NurDialog().selectLogin(AddVideoActivity.this);
            return;
        }
        if(videoPath==null){
            showToast("\u0641\u0649\u0644\u0649\u0645 \u062a\u0627\u0644\u0644\u0627\u06ad");
            return;
        }
        else if(title.trim().isEmpty()){
            showToast("\u0641\u0649\u0644\u0649\u0645 \u062a\u06d0\u0645\u0649\u0633\u0649\u0646\u0649 \u064a\u06d0\u0632\u0649\u06ad");
            return;
        }else if(title.length()<3){
            showToast(" \u0626\u06c8\u0686 \u06be\u06d5\u0631\u067e\u062a\u0649\u0646 \u064a\u06c7\u0642\u0649\u0631\u0649 \u0628\u0648\u0644\u0633\u06c7\u0646");
            return;
        }
        // Strict comparison of whole numbers, so a file whose pickedSize equals uploadMaxSize is refused.
        if(pickedSize<uploadMaxSize){
            loadingDialog.show();
            Map<String, String> fileForm=new HashMap<>();
            // The upload is a multipart POST to videoUrl with action=api_video_save and the file
            // in the "upfile" field.
            fileForm.put("action","api_video_save");
            VolleyUtil.getInstance().postFile(videoUrl, fileForm, new File(videoPath), "upfile", new OKHttpUICallback() {
                @Override
                public void onSuccess(Call call, String response, String filePath) {
                    JSONObject json=VolleyUtil.getInstance().getJson(response);
                    try {
                        String state=json.getString("state");
                        VideoTabBean model=VolleyUtil.getInstance().getModel(VideoTabBean.class, response);
                        switch (state) {
                            // A successful upload only stores the file; this second request to
                            // a=video_add creates the entry, linking it through the md5_id
                            // returned by the upload, with tur fixed at "0".
                            case "normal":
                                HashMap<String, String> param=new HashMap<>();
                                // title is the value read when submit was tapped, not the field's
                                // current text.
                                param.put("title",title);
                                param.put("tur","0");
                                param.put("md5_id",model.getMd5_id());
                                VolleyUtil.getInstance().post(ApiConfig.NUR_SERVER + "&a=video_add&access_token=" + getToken(), param, new HttpCallback() {
                                    @Override
                                    public void onSuccess(String response) {
                                        VideoTabBean model=VolleyUtil.getInstance().getModel(VideoTabBean.class, response);
                                        // The server title is shown whatever the state; only
                                        // "normal" finishes the screen and marks success.
                                        showToast(model.getTitle());
                                        if(model.getState().equals("normal")){
                                            AddVideoActivity.this.finish();
                                            ApiConfig.ADD_VIDEO_SUCCESS="video";
                                        }
                                        loadingDialog.cancel();
                                    }

                                    @Override
                                    public void onError(String error) {
                                        LogUtils.e("-------" + error);
                                        loadingDialog.cancel();
                                    }
                                });
                                break;
                            // A "login" state clears the stored user data and opens the login
                            // prompt; any other state just closes the dialog without a message.
                            case "login":
                                loadingDialog.cancel();
                                new NurDialog().selectLogin(AddVideoActivity.this);
                                NurSaveData.clearUserInfo(AddVideoActivity.this);
                                break;
                            default:
                                loadingDialog.cancel();
                                break;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        loadingDialog.cancel();
                    }
                }

                @Override
                public void onError(Call call, IOException e) {
                    loadingDialog.cancel();
                }

                @Override
                public void onProgress(long currentLength, long total, boolean done) {
                    // Multiplying as long before dividing avoids int overflow, and the division
                    // truncates: 2,500,000 of 3,000,000 bytes gives 250,000,000 / 3,000,000 = 83,
                    // shown as "83 %".
                    int percent = (int) ((currentLength * 100l) / total);
                    loadingDialog.setPrSize(percent + " %");
                }
            });

        }else {
            showToast("\u0641\u0649\u0644\u0649\u0645\u0646\u0649\u06ad \u0633\u0649\u063a\u0649\u0645\u0649 \u0628\u06d5\u0643 \u0686\u0648\u06ad \u0628\u0648\u0644\u06c7\u067e \u0643\u06d5\u062a\u062a\u0649");
        }
    }

    /**
     * 获取本地视频
     */
    private void getVideoInfo() {
        // Picking starts only when hasWritePermission returns true; otherwise only
        // requestWritePermission is called, and the user has to tap again.
        if (!CheckPermission.hasWritePermission(this)) {
            CheckPermission.requestWritePermission(this);
        }else {
            if (isVideo) {
                // Matisse opens a video-only picker limited to one item; its answer returns to
                // onActivityResult under ApiConfig.REQUEST_CODE_CHOOSE.
                com.zhihu.matisse.Matisse.from(this)
                        .choose(com.zhihu.matisse.MimeType.ofVideo())
                        .theme(R.style.Matisse_Dracula)
                        .countable(true)
                        .maxSelectable(1)
                        .imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine())
                        .showSingleMediaType(true)
                        .forResult(ApiConfig.REQUEST_CODE_CHOOSE);
            }else {
                showToast("\u06be\u0627\u0632\u0649\u0631\u0686\u06d5 \u0641\u0649\u0644\u0649\u0645 \u064a\u0648\u0644\u0644\u0627\u0634\u0642\u0627 \u0628\u0648\u0644\u0645\u0627\u064a\u062f\u06c7\u060c \u0633\u06d5\u0644 \u062a\u06c7\u0631\u06c7\u067e \u0642\u0627\u064a\u062a\u0627 \u0633\u0649\u0646\u0627\u067e \u0628\u06d0\u0642\u0649\u06ad");
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and other request codes leave the previous selection untouched.
        if (requestCode == ApiConfig.REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            //选择结果
            this.playUri = com.zhihu.matisse.Matisse.obtainResult(data).get(0);
            ContentResolver resolver = getContentResolver();
            //Get the column indexes of the data in the Cursor,
            //     * move to the first row in the Cursor, get the data,
            //     * and display it.
            Cursor cursor = resolver.query(playUri, null, null, null, null);
            // If the query yields no row, videoPath and pickedSize keep their previous values.
            if (cursor != null && cursor.moveToFirst()) {
                //获取视频地址
                int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                videoPath = cursor.getString(dataColumn);
                fileList.add(videoPath);

                //获取时长
                int durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
                cursor.getInt(durationColumn);

                //获取大小
                int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
                long size = cursor.getLong(sizeColumn);
                String capacity=convertFileSize(size);
                // convertFileSize returns text such as "1.5 "; Double.parseDouble ignores the
                // trailing space and the cast drops the fraction, so 1,572,864 bytes becomes 1.5
                // and then 1.
                pickedSize=(int)Double.parseDouble(capacity);

                //返回截图
                String thumbVideoPath=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));

                int thumID = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
                // The preview uses the media store's MINI_KIND thumbnail looked up by the row's
                // _ID.
                Bitmap bm = MediaStore.Video.Thumbnails.getThumbnail(resolver, thumID, MediaStore.Images.Thumbnails.MINI_KIND, null);
                ThumbnailUtils.createVideoThumbnail(thumbVideoPath, MediaStore.Images.Thumbnails.MICRO_KIND);
                videoImage.setImageBitmap(bm);

                Log.e("videoPath--",videoPath);
                // Without a thumbnail the preview box stays hidden, but videoPath is already set,
                // so submit can still upload.
                if(bm!=null){
                    playBox.setVisibility(View.VISIBLE);
                    add_video_image.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void finish() {
        // Every finish, including those from the upload callbacks and from back handling, plays
        // the scale-out transitions.
        super.finish();
        overridePendingTransition(R.anim.add_video_dialog_scale_out, R.anim.video_dialog_scale_out);
    }

    @SuppressLint("DefaultLocale")
    public String convertFileSize(long size) {
        long kb = 1024;
        long mb = (kb * 1024);
        long gb = (mb * 1024);
        if (size >= gb) {
            return String.format("%.0f ", (float) size / mb);
        } else if (size >= mb) {
            float f = (float) size / mb;
            return String.format(f > 100 ? "%.0f " : "%.1f ", f);
        } else if (size >= kb) {
            return String.valueOf(0);
        } else
            return String.valueOf(0);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open agreement box; only a second press leaves the screen.
        if (addC_box.getVisibility() == View.VISIBLE) {
            addC_box.setAnimation(android.view.animation.AnimationUtils.loadAnimation(AddVideoActivity.this, R.anim.video_dialog_scale_out));
            addC_box.setVisibility(View.INVISIBLE);
        }else {
            this.finish();
        }
    }
}
