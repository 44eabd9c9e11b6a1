/*
 * Hosts the app's four-page tab screen. onCreate first launches either a splash screen or a
 * first-start login screen, based on a stored flag and the token, then builds the pager and wires
 * the tab clicks through tabImage. A tab is shown as chosen by clearing every tab with unSelect,
 * selecting one text/icon pair, and moving the pager without animation to the matching index.
 * Public static strings and ApiConfig flags (login, notification, add-video, video time) are
 * checked in onResume and onBackPressed to switch tabs, open a notification target or finish.
 * JZVideoPlayer playback is paused, resumed or released on page changes and lifecycle callbacks.
 */
package com.ralvera.video.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;

import com.ralvera.video.R;
import com.ralvera.video.activity.bace.BaseActivity;
import com.ralvera.video.adapter.MainPagerAdapter;
import com.ralvera.video.bean.VersionBean;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.fragment.AllMvFragment;
import com.ralvera.video.fragment.AllSmallVideoFragment;
import com.ralvera.video.fragment.AllVideoFragment;
import com.ralvera.video.fragment.MineFragment;
import com.ralvera.video.network.VolleyUtil;
import com.ralvera.video.network.callBack.HttpCallback;
import com.ralvera.video.utils.CheckPermission;
import com.ralvera.video.utils.LogUtils;
import com.ralvera.video.utils.NurSaveData;
import com.ralvera.video.widget.AppUpdateDialog;
import com.ralvera.video.widget.NoScrollViewPager;
import com.ralvera.video.widget.NurText;
import com.ralvera.video.widget.PopupWindowHelper;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    /**
     * Each tab has a text view and an icon view that are selected together; the pager index order
     * is small video 0, video 1, mv 2, mine 3.
     */
    @BindView(R.id.mine_tv)
    TextView mine_tv;
    @BindView(R.id.mv_tv)
    TextView mv_tv;
    @BindView(R.id.small_tv)
    TextView small_tv;
    @BindView(R.id.video_tv)
    TextView video_tv;

    @BindView(R.id.video_image)
    ImageView video_image;
    @BindView(R.id.smallVideo_image)
    ImageView smallVideo_image;
    @BindView(R.id.mv_image)
    ImageView mv_image;
    @BindView(R.id.mine_image)
    ImageView mine_image;
    @BindView(R.id.main_viewPager)
    NoScrollViewPager viewPager;

    @BindView(R.id.tabAdd_image)
    ImageView tabAdd_image;

    /**
     * Read from the "firstApp" preference with a default of false; together with the token it
     * decides which screen onCreate starts first.
     */
    private boolean firstApp;

    /**
     * The order of insertion in initData defines the page indices that tabImage, onBackPressed and
     * onResume pass to setCurrentItem.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Two back presses less than 2000 ms apart close the screen; the first press of a pair only
     * shows a toast.
     */
    private static final int BACK_PRESSED_INTERVAL = 2000;
    /**
     * Starting at 0 means the first back press always differs by more than 2000 ms, so it can only
     * show the toast.
     */
    private long currentBackPressedTime = 0;
    /**
     * Chooses the screen openNotification opens: "push", "fan_list", or any other value, which is
     * treated as a video lookup by notificationId.
     */
    public static String msgID = "";
    /**
     * onResume calls openNotification only while both this and splashFinishType are non-empty.
     */
    public static String notificationId = "";
    /**
     * Cleared after a notification is opened and on the double-back exit, so the same notification
     * is not opened twice.
     */
    public static String splashFinishType = "";

    /**
     * Kept as a field so the mine tab can ask it to refresh user info after a login.
     */
    private MineFragment mineFragment;

    @SuppressLint("CommitPrefEdits")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either branch only starts another activity and does not finish this one, so this screen
        // keeps building its views beneath the started screen.
        firstApp = getSharedPreferences("firstApp", MODE_PRIVATE).getBoolean("firstApp", false);
        if (firstApp || getToken() != null) {
            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, FirstStartAppLoginActivity.class);
            startActivity(intent);
        }
        setContentView(R.layout.activity_main);
        // Set to "receiver" while this screen is alive; the double-back exit path sets it to
        // "main".
        ApiConfig.UMENG_INFO_OPEN_ACTIVITY = "receiver";
        ButterKnife.bind(this);


        PushAgent.getInstance(this).onAppStart();

        // onCreate already runs on the UI thread, and runOnUiThread executes immediately in that
        // case, so this block runs synchronously before onCreate returns.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initData();

                // The "hh" pattern gives a 12-hour clock hour, so nowTime is 1 to 12. With the
                // default "01" the check always runs. With a stored "05" it is skipped at 3
                // o'clock (3 < 5). Any stored value above 12 makes it always run. A non-numeric
                // stored value makes Integer.valueOf throw.
                @SuppressLint("SimpleDateFormat") String currentTime = new SimpleDateFormat("hh").format(new Date());

                int nowTime = Integer.valueOf(currentTime);
                String verTimeInfo = Objects.requireNonNull(getSharedPreferences("verTime", MODE_PRIVATE).getString("time", "01"));
                int verTime = Integer.valueOf(verTimeInfo);


                if (nowTime >= verTime || verTime > 12) {
                    getVersionInfo();
                }

                // The dialog is shown if either permission is missing; its button then requests
                // the missing ones one at a time.
                if (!CheckPermission.hasCameraPermission(MainActivity.this) || !CheckPermission.hasWritePermission(MainActivity.this)) {
                    permissionsInfo();
                }


                // The popup is attempted 3 seconds later, and only while the "mainPop" preference
                // is false. If the window has gone by then, showing it throws BadTokenException,
                // which is caught so the delayed task cannot crash the app.
                if (!getSharedPreferences("mainPop", MODE_PRIVATE).getBoolean("mainPop", false)) {
                    tabAdd_image.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                PopupWindowHelper popupWindowHelper = new PopupWindowHelper(MainActivity.this);
                                popupWindowHelper.showAsPopUp(tabAdd_image);
                            } catch (WindowManager.BadTokenException e) {
                                e.printStackTrace();
                            }

                        }
                    }, 3000);
                }


            }
        });


    }


    /**
     * Builds the four pages in their fixed order and preselects the small-video tab to match page
     * 0, the pager's starting page.
     */
    public void initData() {
        small_tv.setSelected(true);
        smallVideo_image.setSelected(true);

        fragmentList.add(new AllSmallVideoFragment());
        fragmentList.add(new AllVideoFragment());
        fragmentList.add(new AllMvFragment());


        mineFragment = new MineFragment();
        fragmentList.add(this.mineFragment);

        // The limit is size minus one, which is 3, so all four fragments stay alive and switching
        // tabs never recreates them.
        viewPager.setOffscreenPageLimit(fragmentList.size() - 1);
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), fragmentList));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Stops any playing video whenever the page changes, so playback from a page that
                // is no longer shown does not continue.
                JZVideoPlayer.releaseAllVideos();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }


    /**
     * The mine tab and the add button both require a stored token. Without one, the login chooser
     * is shown and the tab selection is left unchanged.
     */
    @OnClick({R.id.mine_layout, R.id.mv_layout, R.id.small_layout,
            R.id.video_layout, R.id.tabAdd_image})
    public void tabImage(View view) {
        switch (view.getId()) {
            case R.id.mine_layout:
                if (NurSaveData.getUserInfo(getApplicationContext(), "token") == null) {
                    nurDialog.selectLogin(this);
                } else {
                    // A "login" flag makes the mine page refresh user info once; clearing the flag
                    // keeps later taps from refreshing again.
                    if (ApiConfig.MINE_IS_LOGIN.equals("login")) {
                        mineFragment.updateUserInfo();
                        ApiConfig.MINE_IS_LOGIN = "";
                    }
                    unSelect();
                    mine_tv.setSelected(true);
                    mine_image.setSelected(true);
                    viewPager.setCurrentItem(3, false);
                }
                break;
            case R.id.mv_layout:
                unSelect();
                mv_tv.setSelected(true);
                mv_image.setSelected(true);
                viewPager.setCurrentItem(2, false);

                break;
            case R.id.small_layout:
                unSelect();
                small_tv.setSelected(true);
                smallVideo_image.setSelected(true);
                viewPager.setCurrentItem(0, false);

                break;
            case R.id.video_layout:
                unSelect();
                video_tv.setSelected(true);
                video_image.setSelected(true);
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.tabAdd_image:
                if (NurSaveData.getUserInfo(this, "token") == null) {
                    nurDialog.selectLogin(this);
                } else {
                    // Adding a video also needs a bound phone. Without one, the user is sent to
                    // MobileNumberActivity instead of AddVideoActivity.
                    if (!NurSaveData.getUserPhoneInfo(this, ApiConfig.BIND_PHONE)) {
                        showToast("سىز تېخى تېلېفونغا باغلىماپسىز");
                        startActivity(new Intent(getApplicationContext(), MobileNumberActivity.class));
                    } else {
                        startActivity(new Intent(getApplicationContext(), AddVideoActivity.class));
                        overridePendingTransition(R.anim.video_dialog_scale_in, R.anim.add_video_dialog_scale_out);
                    }
                }
                break;
        }
    }

    /**
     * Clears all four text/icon pairs. Every caller then selects exactly one pair, so only one tab
     * appears chosen.
     */
    private void unSelect() {
        video_tv.setSelected(false);
        mine_tv.setSelected(false);
        mv_tv.setSelected(false);
        small_tv.setSelected(false);

        video_image.setSelected(false);
        smallVideo_image.setSelected(false);
        mv_image.setSelected(false);
        mine_image.setSelected(false);
    }

    /**
     * Builds an alert with a custom title row (text size 18, 60 dp high) and a body inflated from
     * the permission layout. Its button requests the write permission first. It requests camera
     * only when write is already held; otherwise the camera request follows in
     * onRequestPermissionsResult.
     */
    private void permissionsInfo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutDirection(LinearLayout.VERTICAL);
        linearLayout.setPadding(0, 0, DensityUtil.dp2px(20), 0);

        NurText textView = new NurText(this);
        // TITLE SHOW TEXT AND COLOR
        textView.setText("ئەسكەرتىش");
        textView.setTextColor(getResources().getColor(R.color.selectTabTv));
        textView.setTextSize(18);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(60)));
        textView.setGravity(Gravity.CENTER_VERTICAL);

        linearLayout.addView(textView);

        // SET TITLE CONTENT
        builder.setCustomTitle(linearLayout);

        View view = LayoutInflater.from(this).inflate(R.layout.permission_dialog_item, null);
        builder.setView(view);

        // The body view was inflated before create, so finding the button on it after show still
        // works.
        final AlertDialog dialog = builder.create();
        dialog.show();

        view.findViewById(R.id.submitBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (!CheckPermission.hasWritePermission(MainActivity.this)) {
                    CheckPermission.requestWritePermission(MainActivity.this);
                } else if (!CheckPermission.hasCameraPermission(MainActivity.this)) {
                    CheckPermission.requestCameraPermission(MainActivity.this);
                }
            }
        });

    }

    /**
     * Sends the installed version code to the check_ver action. Only a "normal" state opens the
     * update dialog; any other state does nothing, and a parse error or request error is only
     * logged.
     */
    private void getVersionInfo() {
        String url = "&a=check_ver&versioncode=" + getVersionCode();
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, url, new HttpCallback() {
            @Override
            public void onSuccess(String s) {

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String state = jsonObject.getString("state");
                    if (state.equals("normal")) {
                        // The same response text is parsed a second time into VersionBean to get
                        // the download URL, version name and content for the dialog.
                        VersionBean bean = VolleyUtil.getInstance().getModel(VersionBean.class, s);
                        VersionBean.DataBean dataBean = bean.getData();

                        AppUpdateDialog appUpdateDialog = new AppUpdateDialog();
                        appUpdateDialog.showDialog(MainActivity.this, dataBean.getDown_url(),
                                dataBean.getVer_name(), dataBean.getContent());

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String s) {
                LogUtils.e("-------" + s);
            }
        });
    }

    /**
     * Checks run in order. A pending login flag resets to tab 0 and consumes the press. Then the
     * player gets the press. Then the double-press timer decides. Example: a press at 10000 ms
     * shows the toast; a press at 11500 ms (difference 1500, not above 2000) exits; a press at
     * 12500 ms (difference 2500) shows the toast again and restarts the timer.
     */
    @Override
    public void onBackPressed() {
        if (ApiConfig.IS_LOGIN.equals("login")) {
            unSelect();
            small_tv.setSelected(true);
            smallVideo_image.setSelected(true);
            viewPager.setCurrentItem(0, false);
            ApiConfig.IS_LOGIN = "";
            return;
        } else {
            // A true result means the player handled the press itself, so nothing else happens.
            if (JZVideoPlayer.backPress()) {
                return;
            }

            if (System.currentTimeMillis() - currentBackPressedTime > BACK_PRESSED_INTERVAL) {
                currentBackPressedTime = System.currentTimeMillis();
                showToast("يەنە بىر قېتىم چەكسىڭىز چىكىنىدۇ");
            } else {
                splashFinishType = "";
                ApiConfig.UMENG_INFO_OPEN_ACTIVITY = "main";
                JZVideoPlayer.releaseAllVideos();
                // A VIDEO_TIME of -1 falls in the at-most-1 range that makes onPause and onResume
                // release videos instead of resuming them.
                ApiConfig.VIDEO_TIME = -1;
                finish();
            }

        }
        // Reached only by the toast path and the exit path; both earlier returns leave
        // MINE_IS_LOGIN as it is.
        ApiConfig.MINE_IS_LOGIN = "";
    }

    @Override
    protected void onPause() {
        try {
            JZVideoPlayer.goOnPlayOnPause();
            // Playback is paused first. When VIDEO_TIME is at most 1, the players are also fully
            // released. Any exception is printed so the lifecycle still reaches super.onPause.
            if (ApiConfig.VIDEO_TIME <= 1) {
                JZVideoPlayer.releaseAllVideos();
            }
        } catch (Exception es) {
            es.printStackTrace();
        }
        MobclickAgent.onPause(this);
        super.onPause();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the back key to onBackPressed and returns true, so the default key handling does
        // not run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Steps run in order: the login flag resets to tab 0, a pending notification is opened, the
     * first-login finish flag closes this screen, playback is resumed or released depending on
     * VIDEO_TIME, and a non-empty add-video flag jumps to the mine tab.
     */
    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        if (ApiConfig.IS_LOGIN.equals("login")) {
            unSelect();
            small_tv.setSelected(true);
            smallVideo_image.setSelected(true);
            viewPager.setCurrentItem(0, false);
            ApiConfig.IS_LOGIN = "";
        }

        if (!notificationId.isEmpty() && !splashFinishType.isEmpty()) {
            openNotification();
            splashFinishType = "";
        }

        if (!ApiConfig.FirstAppLoginFinishType.isEmpty()){
            // finish does not return from onResume, so the remaining steps and super.onResume
            // still run.
            finish();
            ApiConfig.FirstAppLoginFinishType = "";
        }

        try {
            if (ApiConfig.VIDEO_TIME > 1) {
                JZVideoPlayer.goOnPlayOnResume();
            } else {
                JZVideoPlayer.releaseAllVideos();
            }
        } catch (Exception es) {
            es.printStackTrace();
        }

        // The add-video flag is not reset here, so every resume while it is non-empty shows the
        // mine tab.
        if (!ApiConfig.ADD_VIDEO_SUCCESS.isEmpty()) {
            unSelect();
            mine_tv.setSelected(true);
            mine_image.setSelected(true);
            viewPager.setCurrentItem(3, false);
        }

        super.onResume();
    }

    /**
     * msgID chooses the screen to open. The default case asks the server for the video's
     * orientation. There, notificationId is cleared only when a response arrives, and msgID is left as
     * is.
     */
    private void openNotification() {
        switch (msgID) {
            case "push": {
                // The only caller, onResume, requires a non-empty notificationId, so that path
                // opens PushContentActivity with the id.
                if (notificationId.isEmpty()) {
                    Intent intent = new Intent(this, AllPushActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, PushContentActivity.class);
                    intent.putExtra("id", notificationId);
                    startActivity(intent);
                }

                msgID = "";
                notificationId = "";
                break;
            }
            case "fan_list": {
                Intent intent = new Intent(this, FriendActivity.class);
                intent.putExtra("type", "addMe");
                intent.putExtra("title", "ئەگەشكەنلىرى");
                startActivity(intent);

                msgID = "";
                notificationId = "";
                break;
            }
            default: {
                // The id is sent to the video_is_vertical action. A "vertical" value of "0" opens
                // CommentActivity, and any other value opens HorizontalVideoActivity. Both receive
                // the id and the first thumbnail. An empty thumb array makes get(0) throw
                // JSONException, which is caught, so nothing opens.
                String url = "&a=video_is_vertical&id=" + notificationId;
                VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, url, new HttpCallback() {
                    @Override
                    public void onSuccess(String s) {
                        notificationId = "";
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String state = jsonObject.getString("state");
                            if (state.equals("normal")) {
                                JSONObject listObj = jsonObject.getJSONObject("list");
                                String vertical = listObj.getString("vertical");

                                JSONArray thumbArray = listObj.getJSONArray("thumb");
                                String image = (String) thumbArray.get(0);

                                String id = listObj.getString("id");
                                if (vertical.equals("0")) {
                                    Intent intent = new Intent(MainActivity.this, CommentActivity.class);
                                    intent.putExtra("id", id);
                                    intent.putExtra("image", image);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(MainActivity.this, HorizontalVideoActivity.class);
                                    intent.putExtra("id", id);
                                    intent.putExtra("image", image);
                                    startActivity(intent);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String s) {
                        LogUtils.e("-----" + s);
                    }
                });
                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // For request code 24, the camera permission is requested next if it is missing, whether
        // or not the first result was granted. Other request codes are ignored.
        if (requestCode == 24) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!CheckPermission.hasCameraPermission(this)) {
                    CheckPermission.requestCameraPermission(MainActivity.this);
                }
            } else {
                if (!CheckPermission.hasCameraPermission(this)) {
                    CheckPermission.requestCameraPermission(MainActivity.this);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Playback is paused again after the activity stops; failures are only printed.
            JZVideoPlayer.goOnPlayOnPause();
        } catch (Exception es) {
            es.printStackTrace();
        }
    }


}
