/*
 * Shows one category's horizontal video list with advert rows mixed in, using pull-to-refresh and
 * load-more paging. fetchData reads the category id and keeps the saved advert entries of type
 * "video_ad" for that category. It then builds the adapter, fills the list from the cached first
 * page and requests fresh data. The refresh listener and getVideoInfo share pageIndex and param:
 * an empty param means a refresh, which replaces the list and re-caches the response, while a
 * non-empty param means load-more, which appends only items with an unseen vindex. Scroll and
 * detach listeners start advert videos and release players as rows come and go.
 */
package com.ralvera.video.fragment;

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
import com.ralvera.video.adapter.VideoAdapter;
import com.ralvera.video.bean.SmallListBean;
import com.ralvera.video.bean.SmallVideoBean;
import com.ralvera.video.bean.VideoIndexAdvertBean;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.fragment.base.BaseFragment;
import com.ralvera.video.interfaces.SwipeRefreshListener;
import com.ralvera.video.network.VolleyUtil;
import com.ralvera.video.network.callBack.HttpCallback;
import com.ralvera.video.utils.LogUtils;
import com.ralvera.video.utils.NurSaveData;
import com.ralvera.video.utils.SPElanUtil;
import com.ralvera.video.utils.sql.ACache;
import com.ralvera.video.widget.CustomLoadingFactory;
import com.ralvera.video.widget.MySwipeRefreshLayout;
import com.ralvera.video.widget.NoDataImage;
import com.ralvera.video.widget.NurDialog;
import com.ralvera.video.widget.videoPlayer.MyJZVideoPlayerVol;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VideoFragment extends BaseFragment {

    @BindView(R.id.video_recycler)
    RecyclerView video_recycler;
    @BindView(R.id.video_refreshLayout)
    MySwipeRefreshLayout refreshLayout;
    @BindView(R.id.loadingView)
    View loadingView;
    @BindView(R.id.noDatLayout)
    NoDataImage noDatLayout;
    private VideoAdapter adapter;
    /**
     * Handed to the adapter in fetchData, so every change here is followed by a notify call on the
     * adapter.
     */
    private List<SmallListBean> listBeans = new ArrayList<>();
    /**
     * Load-more increments before requesting, so the first load-more asks for page=2.
     */
    private int pageIndex = 1;
    /**
     * Empty means a first load or refresh, and non-empty means a load-more. Every response path
     * branches on it to choose which indicator to stop, e.g. after two load-mores it is
     * "limit=20&page=3".
     */
    private String param = "";
    private String catId;
    /**
     * Stays null unless getAdvertInfo found saved category data.
     */
    private List<VideoIndexAdvertBean.CategoryBean> advertList;
    /**
     * Filled only in fetchData and passed to the adapter as the advert rows for this category.
     */
    private List<VideoIndexAdvertBean.CategoryBean> advertTypeList = new ArrayList<>();
    /**
     * One cache per category, named "video" plus catId.
     */
    private ACache mCache;
    /**
     * Set to "one" after the first successful response, so init can fetch right away when the view
     * is rebuilt later.
     */
    private String onePage = "";

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // The Volley singleton needs a context before the first request.
        VolleyUtil.getInstance().init(getContext());
        init();
        // Must run before fetchData reads advertList, or this category gets no adverts.
        getAdvertInfo();
    }

    private void init() {
        initData();
        //下拉刷新与加载更多
        refreshLayout.setSwipeRefreshListener(new SwipeRefreshListener() {
            @Override
            public void onLoadMore() {
                pageIndex++;
                param = "limit=20&page=" + pageIndex;
                getVideoInfo();
            }

            @Override
            public void onRefresh() {
                // Resetting param to empty drops the paging fields from the query and makes the
                // success handler treat the response as a refresh.
                pageIndex = 1;
                param = "";
                getVideoInfo();
            }
        });
        // Stays visible until a cached page is found or a network response or error cancels it.
        LoadingBar.make(loadingView, new CustomLoadingFactory())
                .show();
        //点击重新刷新
        noDatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with whatever param is current and shows the refresh spinner while it
                // waits.
                refreshLayout.setRefreshing(true);
                getVideoInfo();
            }
        });

        // onePage is only set in onSuccess, so this fires only if a load already succeeded before
        // this view was built.
        if (onePage.equals("one")) getVideoInfo();
    }

    private void initData() {
        video_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        video_recycler.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                try {
                    //移出屏幕时恢复广告封面层并释放广告视频
                    if (view.getTag() != null) {
                        final View advertImage = view.findViewById(R.id.advertImage);
                        final View advertTitleBox = view.findViewById(R.id.advert_titleBox);

                        advertImage.animate().alpha(100);
                        advertTitleBox.animate().alpha(100);

                        MyJZVideoPlayerVol player = view.findViewById(R.id.advertVideo);
                        // Releases the player only when it is the one currently playing, so other
                        // playback is left alone.
                        if (player.isCurrentPlay()) {
                            player.release();
                        }
                    }

                    //正在播放的列表视频移出屏幕时释放（全屏除外）
                    JZVideoPlayer jzVideoPlayerOne = view.findViewById(R.id.video_videoPlayer);
                    // Checks whether the detached row holds the source the media manager is
                    // playing. Fullscreen playback is kept running after its row scrolls away.
                    if (jzVideoPlayerOne != null
                            && JZUtils.dataSourceObjectsContainsUri(jzVideoPlayerOne.dataSourceObjects, cn.jzvd.JZMediaManager.getCurrentDataSource())) {
                        JZVideoPlayer jzvd = JZVideoPlayerManager.getCurrentJzvd();
                        if (jzvd != null && jzvd.currentScreen != JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
                            JZVideoPlayer.releaseAllVideos();
                        }
                    }
                    View videoImageBox = view.findViewById(R.id.video_image_box);
                    // Shows the video cover again if it was hidden, so the row comes back with its
                    // cover.
                    if (videoImageBox.getVisibility() == View.INVISIBLE) {
                        videoImageBox.setVisibility(View.VISIBLE);
                        videoImageBox.animate().alpha(100);
                    }
                } catch (NullPointerException e) {
                    LogUtils.e("----onChildViewDetachedFromWindow-----" + e);
                }
            }
        });

        video_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 滚动状态变化时自动播放可见的广告视频
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    try {
                        View view = recyclerView.getChildAt(i);
                        if (view.getTag() != null) {
                            View advertImage = view.findViewById(R.id.advertImage);
                            MyJZVideoPlayerVol player = view.findViewById(R.id.advertVideo);
                            final View advertTitleBox = view.findViewById(R.id.advert_titleBox);
                            if (!player.isCurrentPlay()) {
                                player.startVideo();
                                advertImage.animate().alpha(0).setDuration(200).start();
                                advertTitleBox.animate().alpha(0).setDuration(200).start();
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void fetchData() {
        // Falls back to category "1" when no "id" argument is set. The arguments bundle itself
        // must be present.
        catId = getArguments().getString("id", "1");
        mCache = ACache.getCache(getContext(), "video" + catId);

        //添加广告相关栏目
        if (advertList != null) {
            for (int i = 0; i < advertList.size(); i++) {
                // Keeps an entry only when both its catid equals this category and its type is
                // "video_ad".
                if (catId.equals(advertList.get(i).getCatid()) && advertList.get(i).getType().equals("video_ad")) {
                    advertTypeList.add(advertList.get(i));
                }
            }
        }


        adapter = new VideoAdapter(getContext(), listBeans, catId, advertTypeList);
        //绑定recycler
        adapter.recyclerView = video_recycler;
        video_recycler.setAdapter(adapter);

        //获取缓存
        loadCachedVideoInfo();
        //获取网络接口更新数据
        getVideoInfo();
    }

    /**
     * 获取缓存
     */
    private void loadCachedVideoInfo() {
        // Reads the same key that a successful refresh writes, so the cache holds the last
        // refreshed first page.
        String videoInfo = mCache.getAsString("testObject");

        if (videoInfo != null) {
            JSONObject json = VolleyUtil.getInstance().getJson(videoInfo);
            try {
                // Cached data is shown only when its state is "normal". A parse failure shows the
                // no-data view. The loading bar is cancelled whenever any cache entry exists.
                if (json.getString("state").equals("normal")) {
                    SmallVideoBean bean = VolleyUtil.getInstance().getModel(SmallVideoBean.class, videoInfo);
                    listBeans.addAll(bean.getList());
                    adapter.notifyDataSetChanged();
                    noDatLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                noDatLayout.setVisibility(View.VISIBLE);
            }
            LoadingBar.cancel(loadingView);
        }
    }

    /**
     * 获取数据接口
     */
    private void getVideoInfo() {
        // Builds the query from the token, the current param and the category, e.g. page 2 sends
        // "&limit=20&page=2&catid=" followed by catId.
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, "&a=video_list_horizontal&access_token=" + getToken() + "&" + param + "&catid=" + catId, new HttpCallback() {
            @Override
            public void onSuccess(String resultInfo) {
                onePage = "one";
                JSONObject json = VolleyUtil.getInstance().getJson(resultInfo);
                try {
                    String state = json.getString("state");
                    // Parsed before the switch so the "error" case can show the server's title.
                    SmallVideoBean bean = VolleyUtil.getInstance().getModel(SmallVideoBean.class, resultInfo);
                    switch (state) {
                        case "normal":
                            //分页加载
                            if (!param.equals("")) {
                                refreshLayout.setLoadMore(false);
                                // Taking the size before appending makes the inserted range exact.
                                // For example, with 20 items and 15 incoming of which 3 are
                                // duplicates, it notifies 12 items inserted at position 20.
                                int oldSize = listBeans.size();
                                if (listBeans.size() > 0) {
                                    appendNewItems(bean.getList());
                                } else {
                                    listBeans.addAll(bean.getList());
                                }
                                // The adverts follow the videos, so the new videos go in before them.
                                adapter.notifyItemRangeInserted(oldSize, listBeans.size() - oldSize);
                            } else {
                                // Stores the raw first-page response under the key that
                                // loadCachedVideoInfo reads.
                                mCache.put("testObject", resultInfo); //设置缓存
                                //刷新则清空列表
                                listBeans.clear();
                                refreshLayout.setRefreshing(false);

                                if (listBeans.size() > 0) {
                                    appendNewItems(bean.getList());
                                } else {
                                    listBeans.addAll(bean.getList());
                                }
                                adapter.notifyDataSetChanged();
                            }
                            noDatLayout.setVisibility(View.GONE);
                            break;
                        // A "login" state stops the active indicator, opens the login dialog and
                        // clears the saved user info.
                        case "login":
                            if (!param.equals("")) {
                                refreshLayout.setLoadMore(false);
                            } else {
                                refreshLayout.setRefreshing(false);
                            }
                            new NurDialog().selectLogin(getContext());
                            NurSaveData.clearUserInfo(getContext());
                            break;
                        case "error":
                            if (!param.equals("")) {
                                refreshLayout.setLoadMore(false);
                            } else {
                                refreshLayout.setRefreshing(false);
                            }
                            showToast(bean.getTitle());
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!param.equals("")) {
                        refreshLayout.setLoadMore(false);
                    } else {
                        refreshLayout.setRefreshing(false);
                    }
                    noDatLayout.setVisibility(View.VISIBLE);
                }
                // Runs after every success path, so the loading bar never outlives a response.
                LoadingBar.cancel(loadingView);
            }

            @Override
            public void onError(String error) {
                if (!param.equals("")) {
                    refreshLayout.setLoadMore(false);
                } else {
                    refreshLayout.setRefreshing(false);
                }

                LoadingBar.cancel(loadingView);
                LogUtils.e("----VideoFragment-------" + error);

                // A null error shows the no-data view. "noNet" shows it only when the list is
                // empty, so loaded items stay visible offline. Any other error hides it.
                if (error == null) {
                    noDatLayout.setVisibility(View.VISIBLE);
                } else if (error.equals("noNet")) {
                    if (listBeans.size() <= 0) {
                        noDatLayout.setVisibility(View.VISIBLE);
                    } else {
                        noDatLayout.setVisibility(View.GONE);
                    }
                } else {
                    noDatLayout.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * 读取本地保存的广告栏目数据
     */
    private void getAdvertInfo() {
        SPElanUtil sp = new SPElanUtil(getContext(), "videoCategory");
        // A missing or empty saved value leaves advertList null.
        Object kValue = sp.getData("videoCategory", "");
        if (kValue != null && !kValue.toString().isEmpty()) {
            VideoIndexAdvertBean advertBean = VolleyUtil.getInstance().getModel(VideoIndexAdvertBean.class, kValue.toString());
            advertList = advertBean.getCategory();
        }
    }

    // 只追加列表中尚不存在（按 vindex 判断）的条目
    private void appendNewItems(List<SmallListBean> list) {
        // Compares each incoming item against every current item by vindex. Duplicates inside the
        // incoming batch itself are not filtered, e.g. existing {a,b} and incoming {b,c,c} appends
        // c twice.
        List<SmallListBean> spareList = new ArrayList<>();
        boolean isNew;
        for (int i = 0; i < list.size(); i++) {
            isNew = true;
            for (int j = 0; j < listBeans.size(); j++) {
                if (listBeans.get(j).getVindex().equals(list.get(i).getVindex())) {
                    isNew = false;
                }
            }
            if (isNew) spareList.add(list.get(i));
        }
        listBeans.addAll(spareList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }
}
