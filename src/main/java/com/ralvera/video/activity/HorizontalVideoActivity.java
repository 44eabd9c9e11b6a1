/*
 * Hosts a ViewPager whose pages depend on the "image" extra. For any value other than "video",
 * page 0 is a vertical video player fragment and page 1 is the user-info fragment with an empty
 * id. For "video", there is only a user-info page, built for the "id" extra. Selecting page 1
 * needs a token: without one the pager jumps back to page 0 and shows a login dialog. Video
 * playback starts and stops with page changes, resume, pause, stop and back presses. onCreate
 * publishes the running instance in a static field.
 */
package com.ralvera.video.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayer;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.ralvera.video.R;
import com.ralvera.video.activity.JzPlayer.JzVerticalVideoFragment;
import com.ralvera.video.activity.bace.BaseActivity;
import com.ralvera.video.fragment.HorizontalUserInfoFragment;
import com.ralvera.video.interfaces.OnItemClickListener;
import com.ralvera.video.widget.NurDialog;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class HorizontalVideoActivity extends BaseActivity {

    @BindView(R.id.horizontal_viewPager)
    ViewPager viewPager;
    private HorizontalUserInfoFragment userInfoFragment; //用户信息fragment
    private JzVerticalVideoFragment verticalVideoFragment; //竖视频播放 fragment
    /**
     * Last page reported by onPageSelected; onResume and onBackPressed use it to decide whether to
     * leave the user page.
     */
    private int pageIndex = 0;
    private List<Fragment> fragmentList = new ArrayList<>();
    @SuppressLint("StaticFieldLeak")
    public static HorizontalVideoActivity horizontalVideoActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco is initialized before setContentView so that any Fresco views in the layout can
        // be inflated.
        Fresco.initialize(this);
        setContentView(R.layout.activity_horizontal_video);
        horizontalVideoActivity = this;
        PushAgent.getInstance(this).onAppStart();
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        // The "image" extra is required: a null value makes the equals call below throw.
        String image = getIntent().getStringExtra("image");
        String videoId = getIntent().getStringExtra("id");
        userInfoFragment = new HorizontalUserInfoFragment();
        if (!image.equals("video")) {
            verticalVideoFragment = new JzVerticalVideoFragment();
            Bundle bundle = new Bundle();
            bundle.putString("id", videoId);
            bundle.putString("image", image);
            verticalVideoFragment.setArguments(bundle);
            fragmentList.add(verticalVideoFragment);
            Bundle userBundle = new Bundle();
            // In player mode the user page starts with an empty id and loads its data only when
            // selected with a token (see onPageSelected).
            userBundle.putString("id", "");
            userInfoFragment.setArguments(userBundle);
            verticalVideoFragment.ordVideoType = getIntent().getStringExtra("ordType");
        }
        if (image.equals("video")) {
            Bundle bundle = new Bundle();
            bundle.putString("id", videoId);
            userInfoFragment.setArguments(bundle);
        }
        // The user-info fragment always goes last, so it is index 1 in player mode and index 0 in
        // "video" mode.
        fragmentList.add(userInfoFragment);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NurDialog nurDialog = new NurDialog();
                // If the login dialog reports item 0, playback is restarted.
                nurDialog.setItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (position == 0) {
                            verticalVideoFragment.onStartVideo();
                        }
                    }
                });
                pageIndex = position;
                // Page 1 exists only in player mode, where the video fragment is set. Without a
                // token the pager is sent back to page 0, the dialog appears and playback stops.
                if (position == 1) {
                    if (getToken() == null) {
                        viewPager.setCurrentItem(0);
                        nurDialog.selectLogin(HorizontalVideoActivity.this);
                        verticalVideoFragment.onStopVideo();
                    } else {
                        userInfoFragment.getUserInfo();
                        verticalVideoFragment.onStopVideo();
                    }
                } else {
                    verticalVideoFragment.onStartVideo();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        if (verticalVideoFragment != null) {
            // Gives the video fragment a handle on the pager; this is skipped in "video" mode,
            // where no video fragment exists.
            verticalVideoFragment.selectViewPager = viewPager;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no token, a resume while the user page was last selected sends the pager back to
        // page 0. Otherwise playback restarts if page 0 is showing. The catch keeps resume going
        // if the video call throws, for instance when no video fragment was created.
        if (getToken() == null) {
            if (pageIndex == 1) {
                viewPager.setCurrentItem(0);
            } else {
                try {
                    if (viewPager.getCurrentItem() == 0) {
                        verticalVideoFragment.onStartVideo();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                if (viewPager.getCurrentItem() == 0) {
                    verticalVideoFragment.onStartVideo();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back on the user page first returns to page 0. Only from page 0 does it stop video,
        // pause the player and finish.
        if (pageIndex == 1) {
            viewPager.setCurrentItem(0);
        } else {
            try {
                verticalVideoFragment.onStopVideo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                JZVideoPlayer.goOnPlayOnPause();
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Checks for null here because the fragment exists only in player mode.
        if (verticalVideoFragment != null) {
            try {
                verticalVideoFragment.onStopVideo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Pauses the player library's current playback whenever the activity stops. Any
            // exception is printed and ignored.
            JZVideoPlayer.goOnPlayOnPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
