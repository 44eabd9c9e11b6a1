package com.ralvera.video.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dyhdyh.widget.loading.bar.LoadingBar;
import com.ralvera.video.R;
import com.ralvera.video.activity.SearchActivity;
import com.ralvera.video.bean.MvTabBean;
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
import org.json.JSONException;
import org.json.JSONObject;

public class AllMvFragment extends BaseFragment {
    private static final String SP_NAME = "mvTitle";
    @BindView(R.id.mv_pager)
    ViewPager mv_pager;
    @BindView(R.id.mv_reyclerIndicatorView)
    ScrollIndicatorView indicatorView;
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
    private boolean needJpushInfo = true;

    @Override
    protected int getLayoutId() {
        return R.layout.mv_all_fragmnet;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
        // 显示加载视图
        LoadingBar.make(loadingView, new CustomLoadingFactory()).show();
        schedulePushIdUpdate();
        sp_videoTitle = Objects.requireNonNull(getContext()).getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    @Override
    protected void fetchData() {
        readSavedTitles();
        //获取视频列表id
        getVideoTitle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @OnClick(R.id.search_layout)
    public void mvOnclick(View view) {
        if (view.getId() == R.id.search_layout) {
            openActivity(getContext(), SearchActivity.class);
        }
    }

    /*获取视频list*/
    private void readSavedTitles() {
        videoTitle = sp_videoTitle.getString(SP_NAME, null);
        if (videoTitle != null) {
            List<MvTabBean.ListBean> list = VolleyUtil.getInstance().getModel(MvTabBean.class, videoTitle).getList();
            initTabs(list);
        }
    }

    /*获取视频频道id*/
    private void getVideoTitle() {
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, "&a=help_mv_category", new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject = VolleyUtil.getInstance().getJson(response);
                try {
                    String state = jsonObject.getString("state");
                    if (state.equals("normal")) {
                        List<MvTabBean.ListBean> list = VolleyUtil.getInstance().getModel(MvTabBean.class, response).getList();
                        for (int i = 0; i < list.size(); i++) {
                            JSONObject titleObject = new JSONObject();
                            try {
                                titleObject.put("title", list.get(i).getTitle());
                                titleObject.put("id", list.get(i).getId());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            titleArray.put(titleObject);
                        }
                        try {
                            AllMvFragment.this.jsonObject.put("list", titleArray);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        sp_videoTitle.edit().putString(SP_NAME, AllMvFragment.this.jsonObject.toString()).apply();
                        if (videoTitle == null) {
                            initTabs(list);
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

    /*视频初始化数据*/
    private void initTabs(List<MvTabBean.ListBean> bean) {
        for (int i = 0; i < bean.size(); i++) {
            tabs.add(bean.get(i).getTitle());
            MvFragment fragment = new MvFragment();
            Bundle data = new Bundle();
            data.putString("id", bean.get(i).getId());
            fragment.setArguments(data);
            fragments.add(fragment);
        }
        mv_pager.setOffscreenPageLimit(tabs.size());
        setTabPager(indicatorView, mv_pager, tabs, fragments, 180);
    }

    /*通知服务器更新推送id*/
    void sendJpushId() {
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, "&a=member_jpush_id_edit&access_token=" + getToken(), new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("---------" + result);
            }

            @Override
            public void onError(String Error) {
                LogUtils.e("----------" + Error);
            }
        });
    }

    void schedulePushIdUpdate() {
        if (getToken() != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendJpushId();
                    needJpushInfo = false;
                }
            }, 60 * 1000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needJpushInfo) {
            schedulePushIdUpdate();
        }
    }
}
