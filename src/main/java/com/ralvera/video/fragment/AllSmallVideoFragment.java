package com.ralvera.video.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvera.video.R;
import com.ralvera.video.activity.AllPushActivity;
import com.ralvera.video.activity.SearchActivity;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.fragment.base.BaseFragment;
import com.ralvera.video.network.VolleyUtil;
import com.ralvera.video.network.callBack.HttpCallback;
import com.ralvera.video.utils.LogUtils;
import com.ralvera.video.utils.NurSaveData;
import com.ralvera.video.widget.NurDialog;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class AllSmallVideoFragment extends BaseFragment {
    @BindView(R.id.allSmallVideoPager)
    ViewPager allSmallVideoPager;
    @BindView(R.id.smallVideoIndicatorView)
    ScrollIndicatorView smallVideoIndicatorView;
    private final String[] TAB_NAME = {"\u0628\u0627\u0634\u0628\u06d5\u062a", "\u0633\u06d5\u06be\u0649\u067e\u06d5",
            "\u0626\u06d5\u06af\u06d5\u0634\u0643\u0649\u0646\u0649\u0645"};
    private List<String> tabs = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    @BindView(R.id.pushTotal)
    View pushTotal;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_small_video;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
    }

    private void initData() {
        tabs.addAll(Arrays.asList(TAB_NAME));
        final SmallVideoFragment homeFragment = new SmallVideoFragment();
        homeFragment.pageType="small";
        fragments.add(homeFragment);
        fragments.add(new SmallArticleVideoFragment());
        final SmallVideoFragment followingFragment = new SmallVideoFragment();
        followingFragment.pageType="video";
        fragments.add(followingFragment);
        allSmallVideoPager.setOffscreenPageLimit(tabs.size());
        setTabPager(smallVideoIndicatorView, allSmallVideoPager, tabs, fragments, 180);
        int fadeColor = getResources().getColor(R.color.video_selectTabTv);
        int fadeNormalColor = getResources().getColor(R.color.video_tab_nurmalTv);
        smallVideoIndicatorView.setOnTransitionListener((new com.shizhefei.view.indicator.transition.OnTransitionTextListener().setColor(fadeColor, fadeNormalColor)).setSize(16, 16));
        allSmallVideoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if ((getToken() == null) && (position == 2)) {
                    allSmallVideoPager.setCurrentItem(1);
                    new NurDialog().selectLogin(getContext());
                } else if (position == 2) {//刷新关注页的数据
                    if (!ApiConfig.DOST_INFO.isEmpty()) {
                        followingFragment.getFriendVideoInfo();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    @Override
    protected void fetchData() {
        initData();
        getMessageTotalInfo();
    }

    @OnClick({R.id.smallVideoPushImage, R.id.smallVideoSearchImage})
    public void allSmallOnclick(View view) {
        switch (view.getId()) {
            case R.id.smallVideoPushImage:// 小视频消息
                startActivity(new Intent(getContext(), AllPushActivity.class));
                break;
            case R.id.smallVideoSearchImage:// 小视频搜索
                startActivity(new Intent(getContext(), SearchActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 获取消息是否有新消息
     */
    public void getMessageTotalInfo() {
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, "&a=message_total&access_token=" + getToken(), new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = VolleyUtil.getInstance().getJson(result);
                try {
                    String state = jsonObject.getString("state");
                    switch (state) {
                        case "normal":
                            if (Integer.valueOf(jsonObject.getString("total")) > 0) {
                                pushTotal.setVisibility(View.VISIBLE);
                            } else {
                                pushTotal.setVisibility(View.GONE);
                            }
                            break;
                        case "login":
                            NurSaveData.clearUserInfo(getContext());
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String Error) {
                LogUtils.e("-----" + Error);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ApiConfig.PUSH_MESSAGE.equals("msg")) {
            getMessageTotalInfo();
            ApiConfig.PUSH_MESSAGE = "";
        }
        //刷新关注页的数据
        if (!ApiConfig.DOST_INFO.isEmpty()) {
            allSmallVideoPager.setCurrentItem(1, false);
        }
    }
}
