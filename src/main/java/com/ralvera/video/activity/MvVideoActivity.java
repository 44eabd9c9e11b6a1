/*
 * Shows a vertical list of videos related to the one whose "id" arrived in the intent, and loads
 * them page by page from ApiConfig.NUR_SERVER. onCreate binds the views and builds the adapter
 * over the shared videoList. It then issues the first request and wires pull-to-refresh and
 * load-more, which both reuse getVideoInfo. The shared param string tells the callback which kind
 * of load finished: empty means a refresh that replaces the list, otherwise rows are appended
 * after dropping any whose getVindex is already listed. The lifecycle and back handlers pause,
 * resume or release the player depending on ApiConfig.VIDEO_TIME.
 */
package com.ralvera.video.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

import com.dyhdyh.widget.loading.bar.LoadingBar;
import com.ralvera.video.R;
import com.ralvera.video.activity.bace.BaseActivity;
import com.ralvera.video.adapter.MvVideoAdapter;
import com.ralvera.video.bean.RelatedListBean;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.network.VolleyUtil;
import com.ralvera.video.network.callBack.HttpCallback;
import com.ralvera.video.utils.JsonUtil;
import com.ralvera.video.utils.LogUtils;
import com.ralvera.video.widget.CustomLoadingFactory;
import com.ralvera.video.widget.NoDataImage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MvVideoActivity extends BaseActivity {


    @BindView(R.id.mvRecycler)
    RecyclerView mvRecycler;
    @BindView(R.id.mv_refreshLayout)
    SmartRefreshLayout mv_refreshLayout;
    @BindView(R.id.loadingView)
    View loadingView;
    private MvVideoAdapter mvVideoAdapter;
    /**
     * The adapter holds this same list instance, so it is changed in place and the adapter is
     * notified rather than given a new list.
     */
    private ArrayList<RelatedListBean> videoList = new ArrayList<>();
    private String videoId;
    @BindView(R.id.noDatLayout)
    NoDataImage noDatLayout;
    private JsonUtil jsonUtil;
    private int pageIndex = 1;
    /**
     * Empty means the next response is treated as a full refresh. Otherwise it holds the paging
     * query appended to the URL, for example "limit=20&page=2" after the first load-more.
     */
    private String param = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarVisible(false);
        setContentView(R.layout.activity_mv_video);
        ButterKnife.bind(this);

        videoId = getIntent().getStringExtra("id");
        initView();
        getVideoInfo();
        // init shows the loading bar after the first request has been issued; the request's
        // callbacks cancel it.
        init();
        setBack();
    }

    private void initView() {

        jsonUtil = new JsonUtil();
        mvRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mvVideoAdapter = new MvVideoAdapter(this, videoList);
        mvVideoAdapter.recyclerView = mvRecycler;
        mvRecycler.setAdapter(mvVideoAdapter);

        mvRecycler.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {


            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // A detached row's player releases all videos only if its sources hold the current
                // source and JZVideoPlayerManager.getCurrentJzvd() is non-null and not in full screen;
                // other rows leave playback alone.
                try {
                    JZVideoPlayer rowPlayer = view.findViewById(R.id.mv_videoPlayer);
                    if (rowPlayer != null && JZUtils.dataSourceObjectsContainsUri(rowPlayer.dataSourceObjects, cn.jzvd.JZMediaManager.getCurrentDataSource())) {

                        JZVideoPlayer jzvd = JZVideoPlayerManager.getCurrentJzvd();
                        if (jzvd != null && jzvd.currentScreen != JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
                            JZVideoPlayer.releaseAllVideos();
                        }
                    }
                    // Whatever the player did, a row whose cover box was hidden gets it made
                    // visible again before the row is reused.
                    View view_image = view.findViewById(R.id.video_image_box);
                    if (view_image.getVisibility() == View.INVISIBLE) {
                        view_image.setVisibility(View.VISIBLE);
                        view_image.animate().alpha(100);
                    }
                } catch (NullPointerException e) {
                    // A row without video_image_box makes view_image null and ends up here; the
                    // error is only logged.
                    LogUtils.e("----onChildViewDetachedFromWindow-----" + e);
                }

            }
        });

    }

    private void init() {

        mv_refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Going back to page 1 and clearing param makes the callback take the replace
                // path.
                pageIndex = 1;
                param = "";
                getVideoInfo();
            }
        });
       mv_refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener(){

           @Override
           public void onLoadMore(RefreshLayout refreshLayout) {
               // For example, the first load-more moves pageIndex from 1 to 2 and sets param to
               // "limit=20&page=2".
               pageIndex++;
               param = "limit=20&page="+pageIndex;
               getVideoInfo();
           }
       });

        LoadingBar.make(loadingView, new CustomLoadingFactory()).show();
        //失败后重新加载
        noDatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the no-data image retries through the refresh listener above, so it
                // reloads page 1.
                mv_refreshLayout.autoRefresh();
            }
        });
    }

    private void getVideoInfo() {

        // Token and param are appended as is; when param is empty the URL ends with a bare "&".
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, "&a=video_related_list&id=" + videoId+"&access_token="+getToken() +"&"+param, new HttpCallback() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(String res) {

                JSONObject jsonObj = VolleyUtil.getInstance().getJson(res);
                try {
                    // Only the state "normal" counts as success; a response without a "state" key
                    // throws JSONException into the catch below.
                    if (jsonObj.getString("state").equals("normal")) {

                        if(!param.equals("")){
                            List<RelatedListBean> data = jsonUtil.getRelatedList(jsonObj,false);

                            mv_refreshLayout.finishLoadMore();

                            // The rows kept after dropping shown ones are inserted after the old end.
                            int oldSize = videoList.size();
                            if (videoList.size() > 0)
                                appendNewItems(data);
                            else videoList.addAll(data);
                            // For example, with 20 rows listed and 5 of 20 new rows already
                            // present, oldSize is 20, the list grows to 35, and rows 20 to 34 are
                            // announced as inserted.
                            mvVideoAdapter.notifyItemRangeInserted(oldSize,videoList.size() - oldSize);
                        }else{
                            List<RelatedListBean> data = jsonUtil.getRelatedList(jsonObj,true);

                            // A refresh replaces the whole list, so a full notifyDataSetChanged
                            // follows instead of a range insert.
                            videoList.clear();
                            mv_refreshLayout.finishRefresh();

                            if (videoList.size() > 0)
                                appendNewItems(data);
                            else videoList.addAll(data);
                            mvVideoAdapter.notifyDataSetChanged();

                        }
                        // Any "normal" response hides the no-data image, even one that yields zero
                        // rows.
                        noDatLayout.setVisibility(View.GONE);
                    } else if(!param.equals("")){
                        // Any other state also ends the refresh or load-more.
                        mv_refreshLayout.finishLoadMore();
                    }else{
                        mv_refreshLayout.finishRefresh();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    // Parse failures still end whichever indicator is running, chosen by param as
                    // in the success path.
                    if(!param.equals("")){
                        mv_refreshLayout.finishLoadMore();
                    }else{
                        mv_refreshLayout.finishRefresh();
                    }


                }
                // The loading bar is cancelled whatever the outcome of the parse.
                LoadingBar.cancel(loadingView);

            }

            @Override
            public void onError(String e) {
                LogUtils.e("--------" + e);
                if(!param.equals("")){
                    mv_refreshLayout.finishLoadMore();
                }else{
                    mv_refreshLayout.finishRefresh();
                }
                LoadingBar.cancel(loadingView);
                LogUtils.e("----VideoFragment-------" + e);
                // A null error shows the no-data image. "noNet" shows it only when the list is
                // empty. Any other error hides it, so existing rows stay visible.
                if (e == null)
                    noDatLayout.setVisibility(View.VISIBLE);
                else if (e.equals("noNet") && videoList.size() <= 0)
                    noDatLayout.setVisibility(View.VISIBLE);
                else noDatLayout.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Keeps each incoming row only if no listed row has an equal getVindex, then appends the kept
     * rows in their order. Rows are compared only against videoList, which does not grow until the
     * end, so duplicates inside data itself are all kept.
     */
    private void appendNewItems(List<RelatedListBean> data) { //去重

        List<RelatedListBean> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            boolean isNew = true;
            for (int j = 0; j < videoList.size(); j++) {
                RelatedListBean item = data.get(i);
                if (videoList.get(j).getVindex().equals(item.getVindex())) {
                    isNew = false;
                    break;
                }

            }
            if (isNew) {
                list.add(data.get(i));
            }
        }
        videoList.addAll(list);


    }

    @Override
    public void onBackPressed() {
        // Setting VIDEO_TIME to -1 puts it at or below 1, so the onPause that follows finish
        // releases playback rather than keeping it for a resume.
        ApiConfig.VIDEO_TIME = -1;
        JZVideoPlayer.releaseAllVideos();
        finish();
    }

    @Override
    protected void onPause() {
        try{

            JZVideoPlayer.goOnPlayOnPause();
            // Playback stays resumable only while VIDEO_TIME is above 1; onResume uses the same
            // threshold to choose between resuming and releasing.
            if (ApiConfig.VIDEO_TIME <= 1 )
                JZVideoPlayer.releaseAllVideos();

        }catch (Exception e){
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        setStatusBarVisible(false);
        try{

            if (ApiConfig.VIDEO_TIME > 1)
                JZVideoPlayer.goOnPlayOnResume();
            else JZVideoPlayer.releaseAllVideos();

        }catch (Exception e){
            e.printStackTrace();
        }

        super.onResume();
    }

    @Override
    protected void onStop() {

        super.onStop();
        try{
            // Pauses playback again once the activity is no longer visible; player exceptions are
            // only printed.
            JZVideoPlayer.goOnPlayOnPause();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
