package com.ralvera.video.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jzvd.JZVideoPlayer;

import com.dyhdyh.widget.loading.bar.LoadingBar;
import com.ralvera.video.R;
import com.ralvera.video.activity.SearchActivity;
import com.ralvera.video.bean.TitleListBean;
import com.ralvera.video.bean.VideoTabBean;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.fragment.base.BaseFragment;
import com.ralvera.video.network.VolleyUtil;
import com.ralvera.video.network.callBack.HttpCallback;
import com.ralvera.video.utils.LogUtils;
import com.ralvera.video.utils.NurSaveData;
import com.ralvera.video.widget.CustomLoadingFactory;
import com.ralvera.video.widget.NurDialog;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllVideoFragment extends BaseFragment {
    private static final String SP_NAME = "videoTitle";
    @BindView(R.id.video_pager)
    ViewPager video_pager;
    @BindView(R.id.singleTab_reyclerIndicatorView)
    ScrollIndicatorView indicatorView;
    @BindView(R.id.search_layout)
    LinearLayout search_layout;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabs = new ArrayList<>();
    private Unbinder unbinder;
    @BindView(R.id.loadingView)
    View loadingView;
    private SharedPreferences sp_videoTitle;
    private JSONObject jsonObject = new JSONObject();
    private JSONArray titleArray = new JSONArray();
    private String videoTitle;
    private Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_video;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
        // 显示加载视图
        LoadingBar.make(loadingView, new CustomLoadingFactory()).show();
        sp_videoTitle = Objects.requireNonNull(getContext()).getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        videoTitle = sp_videoTitle.getString(SP_NAME, null);
        search_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), SearchActivity.class));
            }
        });
        if (videoTitle != null) {
            //延迟使用已保存的标题
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    readSavedTitles();
                }
            }, 800);
        }
    }

    @Override
    protected void fetchData() {
        getVideoTitle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The saved titles are not used once the views are unbound.
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    private List<TitleListBean> titleList;

    /**
     * 获取视频频道列表
     */
    private void getVideoTitle() {
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, "&a=help_video_category", new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject = VolleyUtil.getInstance().getJson(response);
                try {
                    String state = jsonObject.getString("state");
                    if (state.equals("normal")) {
                        VideoTabBean videoTabBean = VolleyUtil.getInstance().getModel(VideoTabBean.class, response);
                        titleList = videoTabBean.getList();
                        for (int i = 0; i < titleList.size(); i++) {
                            JSONObject titleObject = new JSONObject();
                            try {
                                titleObject.put("title", titleList.get(i).getTitle());
                                titleObject.put("id", titleList.get(i).getId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            titleArray.put(titleObject);
                        }
                        try {
                            AllVideoFragment.this.jsonObject.put("list", titleArray);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        sp_videoTitle.edit().putString(SP_NAME, AllVideoFragment.this.jsonObject.toString()).apply();
                        // Builds the tabs unless the saved titles already did.
                        if (tabs.isEmpty()) {
                            initTabs(titleList);
                        }
                    } else if (state.equals("login")) {
                        new NurDialog().selectLogin(getContext());
                        NurSaveData.clearUserInfo(getContext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LoadingBar.cancel(loadingView);
            }

            @Override
            public void onError(String Error) {
                LogUtils.e("---------" + Error);
                LoadingBar.cancel(loadingView);
            }
        });
    }

    //网络数据尚未加载时使用已保存的标题
    private void readSavedTitles() {
        VideoTabBean videoTabBean = VolleyUtil.getInstance().getModel(VideoTabBean.class, videoTitle);
        List<TitleListBean> titleList = videoTabBean.getList();
        if (this.titleList == null || this.titleList.size() <= 0) {
            initTabs(titleList);
        }
    }

    @SuppressLint("CommitTransaction")
    private void initTabs(List<TitleListBean> titleList) {
        for (int i = 0; i < titleList.size(); i++) {
            tabs.add(titleList.get(i).getTitle());
            VideoFragment fragment = new VideoFragment();
            Bundle data = new Bundle();
            data.putString("id", titleList.get(i).getId());
            fragment.setArguments(data);
            fragments.add(fragment);
        }
        video_pager.setOffscreenPageLimit(tabs.size() );
        setTabPager(indicatorView, video_pager, tabs, fragments, 180);
        video_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                JZVideoPlayer.releaseAllVideos();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }
}
