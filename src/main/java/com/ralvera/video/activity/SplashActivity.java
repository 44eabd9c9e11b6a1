/*
 * Full-screen launch screen that plays a welcome ad taken from the response cached on the previous
 * launch, then closes itself after a delay. On start, init() schedules a default 3-second close,
 * and getSqlWelcomeInfo() picks the ad at a stored rotating index, shows it as video or image, and
 * reschedules the close using that ad's own load time. At the same time getWelcome() fetches fresh
 * ad data and caches it for the next launch. Every exit path goes through onBackPressed(), which
 * finishes the activity, marks MainActivity.splashFinishType and cancels the pending close.
 */
package com.ralvera.video.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;

import com.bumptech.glide.Glide;
import com.danikula.videocache.HttpProxyCacheServer;
import com.ralvera.video.R;
import com.ralvera.video.activity.bace.BaseActivity;
import com.ralvera.video.application.NurApplication;
import com.ralvera.video.bean.AdvertBean;
import com.ralvera.video.network.VolleyUtil;
import com.ralvera.video.network.callBack.HttpCallback;
import com.ralvera.video.utils.LogUtils;
import com.ralvera.video.utils.SPElanUtil;
import com.ralvera.video.utils.sql.ACache;
import com.ralvera.video.widget.videoPlayer.MyJZVideoPlayerControl;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

    private Handler handler = new Handler();
    /**
     * Default delay in milliseconds before the splash closes; used until an ad supplies its own
     * load time.
     */
    private static final int DELAY = 3000;
    @BindView(R.id.advertVideo)
    MyJZVideoPlayerControl advertVideo;
    @BindView(R.id.sp_video_click)
    View sp_video_click;
    @BindView(R.id.welcome_image)
    ImageView welcome_image;
    @BindView(R.id.welcomeTv)
    TextView welcomeTv;

    private static final String sp_name = "welcomeIndex";
    private SharedPreferences preferences;
    private SharedPreferences.Editor sp_edit;
    /**
     * Index of the ad to show in this launch; advanced and saved for the next one.
     */
    private int picIndex;
    private List<AdvertBean.WelcomeBean> welcome;
    private ACache mWelcome;
    /**
     * Index of the ad actually displayed, kept separate because picIndex is advanced after display
     * while clicks must open the ad that was shown.
     */
    private int webIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        PushAgent.getInstance(this).onAppStart();
        VolleyUtil.getInstance().init(this);
        // mWelcome and proxy are assigned before init(), because getSqlWelcomeInfo() reads both.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWelcome = ACache.getCache(SplashActivity.this, "welcome");
                proxy = NurApplication.getInstance().getProxy(SplashActivity.this);
                init();
                getWelcome();
            }
        });
    }

    @OnClick({R.id.sp_video_click, R.id.welcome_image, R.id.welcomeTv})
    public void welcomeClick(View view) {
        switch (view.getId()) {
            case R.id.welcome_image:
            case R.id.sp_video_click:
                // Clicks do nothing until a cached ad list exists; after opening the ad, the
                // splash closes itself.
                if (welcome != null && welcome.size() > 0) {


                    // A "browser" open type opens the ad in the app's own web screen, and any
                    // other type hands the URL to an external viewer.
                    if (welcome.get(webIndex).getOpen_type().equals("browser")) {
                        Intent intent = new Intent(getApplicationContext(), WelcomeWebActivity.class);
                        intent.putExtra("url", welcome.get(webIndex).getUrl());
                        intent.putExtra("tel", welcome.get(webIndex).getTel());
                        intent.putExtra("imageUrl", welcome.get(webIndex).getPic());
                        intent.putExtra("title", welcome.get(webIndex).getTitle());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(welcome.get(webIndex).getUrl()));
                        startActivity(intent);
                    }
                    onBackPressed();
                }
                break;
            case R.id.welcomeTv:
                onBackPressed();
                break;
        }
    }

    @SuppressLint("CommitPrefEdits")
    private void init() {
        // Schedules the default close first, so the splash still ends even when no cached ad is
        // available.
        handler.postDelayed(splashRunnable, DELAY);
        preferences = getSharedPreferences(sp_name, Activity.MODE_PRIVATE);
        sp_edit = preferences.edit();
        getSqlWelcomeInfo();
    }

    private void getSqlWelcomeInfo() {
        // The default "01" parses to 1, so on a first launch the second ad is chosen if the list
        // has one.
        String index = preferences.getString("welcomeIndex", "01");
        picIndex = Integer.valueOf(index);
        webIndex = Integer.valueOf(index);
        String video = mWelcome.getAsString("video");
        // Without a cached response, nothing is shown and only the default delay applies.
        if (video != null) {
            AdvertBean advertBean = VolleyUtil.getInstance().getModel(AdvertBean.class, video);
            welcome = advertBean.getWelcome();
            if (welcome.size() > 0) {
                //保存的序号可能超出当前广告列表
                if (picIndex > welcome.size() - 1) {
                    picIndex = 0;
                    webIndex = 0;
                }
                welcomeTv.setVisibility(View.VISIBLE);
                if (welcome.get(picIndex).getView_type().equals("video")) {
                    advertVideo.setVisibility(View.VISIBLE);
                    sp_video_click.setVisibility(View.VISIBLE);
                    try {
                        // Audio setup failures are caught so the video still starts muted or not.
                        advertVideo.setSilencePattern(true);
                        advertVideo.setAudioFocus(false);
                        advertVideo.setVolume(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    JZVideoPlayer.setVideoImageDisplayType(JZVideoPlayer.VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP);
                    // A cached copy is played through the local proxy URL; otherwise the player
                    // streams the remote URL directly.
                    if (proxy.isCached(welcome.get(picIndex).getPlay_url())) {
                        advertVideo.setUp(proxy.getProxyUrl(welcome.get(picIndex).getPlay_url()), JZVideoPlayer.SCREEN_WINDOW_LIST, "");
                    } else {
                        advertVideo.setUp(welcome.get(picIndex).getPlay_url(), JZVideoPlayer.SCREEN_WINDOW_LIST, "");
                    }
                    advertVideo.startVideo();
                } else {
                    String url = advertBean.getWelcome().get(welcome.size() - 1 < picIndex ? 0 : picIndex).getPic();
                    Glide.with(this).load(url).into(welcome_image);
                }
                //到时根据时间跳转到首页
                handler.removeCallbacks(splashRunnable);
                // Replaces the default close with the shown ad's load time, which is parsed as
                // milliseconds for postDelayed.
                handler.postDelayed(splashRunnable,
                        Integer.valueOf(welcome.get(welcome.size() - 1 < picIndex ? 0 : picIndex).getLoad_time()));//延迟时间
                // Rotates the saved index: with 3 ads, showing index 1 saves "2", and showing
                // index 2 saves "0" so the next launch wraps around.
                if (welcome.size() - 1 > picIndex) {
                    picIndex++;
                    sp_edit.putString("welcomeIndex", String.valueOf(picIndex)).apply();
                } else {
                    sp_edit.putString("welcomeIndex", "0").apply();
                }
            }
        }
    }

    /**
     * 启动页
     * 获取广告
     */
    private void getWelcome() {
        VolleyUtil.getInstance().init(getApplicationContext());
        SPElanUtil spElanUtil = new SPElanUtil(getApplicationContext(), "videoCategory");
        VolleyUtil.getInstance().getRequest("http://ads.example/?m=version5&a=ekran_mob_ads_112&", "os=android&imsi=" + getOperatorName() + "&screen=" + getDisplayMetrics().widthPixels + "_" + getDisplayMetrics().heightPixels, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // Cached as the ad list for the next launch; the current launch keeps using the
                // list it already read.
                mWelcome.put("video", response);
                MainActivity.splashFinishType = "finish";
                JSONObject jsonObject = VolleyUtil.getInstance().getJson(response);
                try {
                    // The category ads array is re-wrapped under a "category" key before being
                    // stored; a missing array is caught so the rest of the handler still runs.
                    JSONArray jsonArray = jsonObject.getJSONArray("video_category_ads");
                    JSONObject json = new JSONObject();
                    json.put("category", jsonArray);
                    spElanUtil.putData("videoCategory", json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A cached list that exists but is empty means there is no ad to wait for, so the
                // splash closes as soon as fresh data arrives.
                if (welcome != null && welcome.size() <= 0) {
                    onBackPressed();
                }
            }

            @Override
            public void onError(String errorMsg) {
                LogUtils.e("--------" + errorMsg);
            }
        });
    }

    /**
     * Runs the same exit path as the back key when the scheduled delay elapses.
     */
    private class BackPressRunnable implements Runnable {
        @Override
        public void run() {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            finish();
            MainActivity.splashFinishType = "finish";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Removing the pending runnable keeps the delayed close from firing again after the
        // activity has already finished.
        handler.removeCallbacks(splashRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    private Runnable splashRunnable = new BackPressRunnable();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Releases the ad player when the splash is destroyed, so playback does not continue
            // after the splash closes.
            JZVideoPlayer.releaseAllVideos();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private HttpProxyCacheServer proxy;

    /**
     * Reports the real display size, which is sent as the width_height screen value in the ad
     * request.
     */
    @Override
    public DisplayMetrics getDisplayMetrics() {
        DisplayMetrics display = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(display);
        return display;
    }
}
