/*
 * Shows a first-launch login screen over a muted, looping background video, fades the layout in
 * and reveals an animated logo after 1.5 seconds. It offers three actions: skip, phone login and
 * WeChat login. Skipping, or resuming while IS_FINISH is non-empty, writes true under "firstApp"
 * in the "firstApp" preferences and closes the activity. isFirst, set by the delayed logo task,
 * decides whether onResume replays the fade-in. Clicks reach firstLoginBtn through the binding
 * made by ButterKnife.bind.
 */
package com.ralvera.video.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvera.video.R;
import com.ralvera.video.activity.bace.BaseActivity;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.utils.AnimationUtils;
import com.ralvera.video.widget.InitializeService;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

@SuppressLint("Registered")
public class FirstStartAppLoginActivity extends BaseActivity {

    /**
     * Static signal read in onResume. Any non-empty value, for example "x", makes this screen
     * close on its next resume, and the value is reset to "" before finishing.
     */
    public static String IS_FINISH = "";
    /**
     * Stays false until the delayed logo reveal runs. Because of this, the first onResume right
     * after onCreate does not start a second fade-in over the one started in initView.
     */
    private boolean isFirst = false;
    /**
     * Created while the activity is constructed on the main thread, so the delayed runnable
     * touches views on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Opened once in onCreate and reused. Each write calls apply, which saves asynchronously.
     */
    private SharedPreferences.Editor firstApp;
    RelativeLayout first_layout_box;
    VideoView firstVideo;
    private ImageView firstAppLogo_img;

    @SuppressLint("CommitPrefEdits")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_app_login);
        ButterKnife.bind(this);
        // Must run before any click or onResume uses firstApp.
        firstApp = getSharedPreferences("firstApp", MODE_PRIVATE).edit();
        initView();
    }

    private void initView() {
        firstAppLogo_img = findViewById(R.id.firstAppLogo_img);
        firstVideo = findViewById(R.id.firstVideo);
        first_layout_box = findViewById(R.id.first_layout_box);
        // Both the video and the layout fade in over 500 ms.
        AnimationUtils.showAndHiddenAnimation(firstVideo,
                AnimationUtils.AnimationState.STATE_SHOW, 500);
        AnimationUtils.showAndHiddenAnimation(first_layout_box,
                AnimationUtils.AnimationState.STATE_SHOW, 500);

        // Points at the raw resource login_bg packaged in this app.
        String url = "android.resource://" + getPackageName() + "/raw/login_bg";
        firstVideo.setVideoURI(Uri.parse(url));
        firstVideo.start();
        firstVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Volume 0, 0 mutes both the left and right channels.
                mediaPlayer.setVolume(0, 0);
                mediaPlayer.start();
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // Clears the view's background only once the first video frame renders, so
                        // the layout's background stays visible until then. Returning true marks
                        // the event as handled.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            firstVideo.setBackgroundColor(Color.TRANSPARENT);
                            return true;
                        }
                        return false;
                    }
                });
            }
        });
        firstVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Restarting on completion loops the clip indefinitely.
                firstVideo.start();
            }
        });
        // After 1500 ms the logo appears with its animation, and isFirst becomes true so later
        // resumes replay the fade-in.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isFirst = true;
                firstAppLogo_img.setVisibility(View.VISIBLE);
                firstAppLogo_img.startAnimation(android.view.animation.AnimationUtils.loadAnimation(FirstStartAppLoginActivity.this,
                        R.anim.first_login_app_logo));
            }
        }, 1500);
    }

    /**
     * One handler serves all three ids, so the branch is chosen by the clicked view's id.
     */
    @OnClick({R.id.backTv, R.id.mobile_Tv, R.id.first_login_wichatImg})
    public void firstLoginBtn(View view) {
        switch (view.getId()) {
            case R.id.backTv:
                // Skipping stores true under "firstApp" before closing the screen.
                firstApp.putBoolean("firstApp", true).apply();
                finish();
                hideKeyboard();
                break;
            case R.id.mobile_Tv:
                startActivity(new Intent(FirstStartAppLoginActivity.this, LoginActivity.class));
                break;
            case R.id.first_login_wichatImg:
                // The auth request is sent only when WeChat is installed; otherwise the tap does
                // nothing. Its result is not handled in this method.
                if (InitializeService.iwxapi.isWXAppInstalled()) {
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    InitializeService.iwxapi.sendReq(req);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving with back sets ApiConfig.FirstAppLoginFinishType to "finish". The skip button
        // does not set it.
        ApiConfig.FirstAppLoginFinishType = "finish";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-empty IS_FINISH is reset to "", the screen finishes, and true is saved under
        // "firstApp", the same as skipping.
        if (!FirstStartAppLoginActivity.IS_FINISH.isEmpty()) {
            FirstStartAppLoginActivity.IS_FINISH = "";
            finish();
            firstApp.putBoolean("firstApp", true).apply();
        } else if (isFirst) {
            AnimationUtils.showAndHiddenAnimation(firstVideo,
                    AnimationUtils.AnimationState.STATE_SHOW, 220);
            AnimationUtils.showAndHiddenAnimation(first_layout_box
                    , AnimationUtils.AnimationState.STATE_SHOW, 220);
        }
    }
}
