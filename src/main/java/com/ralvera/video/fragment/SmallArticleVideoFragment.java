/*
 * Builds a swipeable tab strip of vertical-video categories, with one SmallVideoFragment page per
 * category. fetchData requests the category list from the server. On a "normal" reply, the titles
 * and ids are saved to SharedPreferences and the tabs are built. On a request error, the last
 * saved list is read back and used instead. sp_videoTitle is opened in initView and used by both
 * paths, so initView has to run before getVideoTitle's callback fires.
 */
package com.ralvera.video.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvera.video.R;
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

public class SmallArticleVideoFragment extends BaseFragment {


    @BindView(R.id.smallArticleIndicatorView)
    ScrollIndicatorView smallArticleIndicatorView;
    @BindView(R.id.smallArticlePager)
    ViewPager smallArticlePager;
    private List<String> tabs = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    @BindView(R.id.loadingView)
    View loadingView;
    /**
     * Preferences file named by SP_NAME; the same string is also the key under which the category
     * JSON is stored.
     */
    private SharedPreferences sp_videoTitle;
    private final String SP_NAME="verticalVideo";
    /**
     * Set only by readSavedTitles; non-null means the tabs were already built from the saved list.
     */
    private String videoTitle;
    /**
     * Together with titleArray, this collects the categories as {"list":[{"title":...,"id":...}]},
     * the same list shape that readSavedTitles parses back through VideoTabBean.
     */
    private JSONObject jsonObject=new JSONObject();
    private JSONArray titleArray=new JSONArray();


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_small_article_video;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // The overlay stays up until getVideoTitle's callback cancels it, on success and on error
        // alike.
        com.dyhdyh.widget.loading.bar.LoadingBar.make(loadingView, new CustomLoadingFactory()).show();
        sp_videoTitle = Objects.requireNonNull(getContext()).getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    @Override
    protected void fetchData() {
        getVideoTitle();
    }

    /**
     * 读取已保存的标题
     */
    private void readSavedTitles() {
        // With nothing saved, no tabs are built.
        videoTitle=sp_videoTitle.getString(SP_NAME,null);
        if(videoTitle!=null){
            List<TitleListBean> list=VolleyUtil.getInstance().getModel(VideoTabBean.class,videoTitle).getList();
            initTabs(list);
        }
    }

    @SuppressLint("CommitTransaction")
    private void initTabs(List<TitleListBean> list) {
        // Each category adds one title and one page at the same index, so tabs.get(i) labels
        // fragments.get(i); the "id" argument becomes that page's catID.
        for (int i = 0; i < list.size(); i++) {
            tabs.add(list.get(i).getTitle());
            SmallVideoFragment svf = new SmallVideoFragment();
            Bundle bundle = new Bundle();
            bundle.putString("id", list.get(i).getId());
            svf.setArguments(bundle);
            fragments.add(svf);
            // When a video is opened from this page, the page passes this string plus "&tag=" and
            // its category id to the player as "ordType".
            svf.ordVideoType="&source=vertical&catid=7";
        }
        // Keeps every page alive off screen; with 5 tabs, for example, all 5 stay loaded, so
        // switching tabs does not rebuild them.
        smallArticlePager.setOffscreenPageLimit(tabs.size());
        setTabPager(smallArticleIndicatorView, smallArticlePager, tabs, fragments, 180);
    }

    /**
     * 获取所有标题
     */
    private void getVideoTitle() {
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, "&a=help_video_vertical_category", new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                // A missing state or a parse failure lands in the outer catch, which still reaches
                // the loading cancel below.
                JSONObject json = VolleyUtil.getInstance().getJson(data);
                try {
                    String dataState = json.getString("state");
                    if (dataState.equals("normal")) {
                        List<TitleListBean> list=VolleyUtil.getInstance().getModel(VideoTabBean.class,data).getList();
                        for(int i=0;i<list.size();i++){
                            JSONObject object=new JSONObject();
                            try {
                                object.put("title",list.get(i).getTitle());
                                object.put("id",list.get(i).getId());
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            titleArray.put(object);
                        }
                        try {
                            jsonObject.put("list",titleArray);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // Only title and id are saved per tab, which is all readSavedTitles needs to
                        // rebuild the tabs offline.
                        sp_videoTitle.edit().putString(SP_NAME,jsonObject.toString()).apply();
                        // This guard skips building the tabs a second time if readSavedTitles has
                        // already built them from the saved list.
                        if(videoTitle==null){
                            initTabs(list);
                        }
                    } else if (dataState.equals("login")) {
                        // A "login" state shows the login dialog and drops the stored user info;
                        // no tabs are built.
                        new NurDialog().selectLogin(getContext());
                        NurSaveData.clearUserInfo(getContext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                com.dyhdyh.widget.loading.bar.LoadingBar.cancel(loadingView);
            }

            @Override
            public void onError(String msg) {
                LogUtils.e("---------" + msg);
                com.dyhdyh.widget.loading.bar.LoadingBar.cancel(loadingView);
                // With no saved list, the strip stays empty.
                readSavedTitles();
            }
        });
    }

}
