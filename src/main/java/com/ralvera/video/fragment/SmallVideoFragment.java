/*
 * Shows a two-column grid of short videos for one category, fetched from the server page by page.
 * fetchData reads the category from the "id" argument, shows the cached first page and then
 * requests fresh data. Pull-to-refresh reloads page 1 with an empty param, and load-more asks for
 * the next page. The empty-or-not state of param decides whether a reply replaces and caches the
 * list or is appended to it, and which spinner is stopped. Tapping an item opens
 * HorizontalVideoActivity for that video.
 */
package com.ralvera.video.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvera.video.R;
import com.ralvera.video.activity.HorizontalVideoActivity;
import com.ralvera.video.adapter.SmallVideoAdapter;
import com.ralvera.video.bean.SmallListBean;
import com.ralvera.video.bean.SmallVideoBean;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.fragment.base.BaseFragment;
import com.ralvera.video.interfaces.OnItemClickListener;
import com.ralvera.video.interfaces.SwipeRefreshListener;
import com.ralvera.video.network.VolleyUtil;
import com.ralvera.video.network.callBack.HttpCallback;
import com.ralvera.video.utils.NurSaveData;
import com.ralvera.video.utils.sql.ACache;
import com.ralvera.video.widget.CustomLoadingFactory;
import com.ralvera.video.widget.GridSpacingItemDecoration;
import com.ralvera.video.widget.MySwipeRefreshLayout;
import com.ralvera.video.widget.NoDataImage;
import com.ralvera.video.widget.NurDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SmallVideoFragment extends BaseFragment {


    private SmallVideoAdapter adapter;

    private CustomLoadingFactory factory;

    @BindView(R.id.small_video_recycler)
    RecyclerView smallRecycler;

    @BindView(R.id.swipe_refresh)
    MySwipeRefreshLayout swipeRefreshLayout;
    /**
     * Current page; onLoadMore increments it and onRefresh or getFriendVideoInfo resets it to 1.
     */
    private int pageIndex = 1;

    /**
     * Paging query suffix; empty marks a first-page request, non-empty marks a load-more.
     */
    private String param = "";
    private ArrayList<SmallListBean> listBeans = new ArrayList<>();
    @BindView(R.id.loadingView)
    View loadingView;
    @BindView(R.id.noDatLayout)
    NoDataImage noDatLayout;

    /**
     * Comes from the "id" argument; empty means no category, and the cache then uses a fixed
     * suffix and the page type.
     */
    private String catID = "";
    /**
     * Opened by loadCachedVideoInfo, which fetchData calls before getVideoInfo, so the first-page
     * success handler has a cache to write to.
     */
    private ACache mCache;
    /**
     * "video" switches to the following feed, which needs a token, and changes the cache key; any
     * other value uses the plain vertical list.
     */
    public String pageType = "";
    /**
     * Set by SmallArticleVideoFragment; when non-empty, it is forwarded to the player as
     * "ordType".
     */
    public String ordVideoType = "";


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_small_video;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        VolleyUtil.getInstance().init(getContext());
        init();
        factory = new CustomLoadingFactory();
        com.dyhdyh.widget.loading.bar.LoadingBar.make(loadingView, factory).show();

    }

    private void init() {
        smallRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Sets 2 columns with spacing of 6, matching the 2-span layout manager above.
        smallRecycler.addItemDecoration(new GridSpacingItemDecoration(2, 6, true));
        adapter = new SmallVideoAdapter(getContext(), listBeans);
        smallRecycler.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);//左右颠倒
        smallRecycler.setAdapter(adapter);
        swipeRefreshLayout.setSwipeRefreshListener(new SwipeRefreshListener() {
            @Override
            public void onLoadMore() {
                pageIndex++;
                // For example, the first load-more after a refresh sends "limit=24&page=2".
                param = "limit=24&page=" + pageIndex;
                getVideoInfo();
            }

            @Override
            public void onRefresh() {
                pageIndex = 1;
                param = "";
                getVideoInfo();
            }
        });
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Without a network, the player is not opened and a toast is shown instead.
                if (!hasActiveNetwork()) {
                    showToast(getString(R.string.noNet));
                    return;
                }
                Intent intent = new Intent(getContext(), HorizontalVideoActivity.class);
                intent.putExtra("id", listBeans.get(position).getId());
                // The first thumbnail is used as the preview image, so each item needs at least
                // one thumb.
                intent.putExtra("image", listBeans.get(position).getThumb().get(0));
                if (!ordVideoType.isEmpty()) {
                    intent.putExtra("ordType", ordVideoType + "&tag=" + catID);
                }
                startActivity(intent);
            }
        });
        noDatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry reuses the current param, so a failed load-more retries the same page.
                swipeRefreshLayout.setRefreshing(true);
                getVideoInfo();
            }
        });
    }

    @Override
    protected void fetchData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            catID = bundle.getString("id", "");
        }
        // Cached items appear immediately; a successful first-page reply then clears and replaces
        // them.
        loadCachedVideoInfo();//先获取缓存中的数据
        getVideoInfo();
    }

    /**
     * 获取数据
     */
    private void getVideoInfo() {
        String cate = "";//没有特定id就不用传参
        if (!catID.isEmpty()) {
            cate = "&catid=7";
        }
        String type;
        if (pageType.equals("video")) {
            type = "&a=video_list_dost_vertical&access_token=";
            // Without a token, no request is sent, so neither the loading overlay nor the spinners
            // are stopped here.
            if (getToken() == null) {
                return;
            }
            ApiConfig.DOST_INFO = "";
        } else {
            type = "&a=video_list_vertical&access_token=";
        }
        // For example, with catID "12", a non-video page and param "limit=24&page=2", the string
        // is "&a=video_list_vertical&access_token=" + token + "&catid=7&tag=12&limit=24&page=2".
        // On the first page it ends with "&".
        String str = type + getToken() + cate + "&tag=" + catID + "&" + param;
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, str, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                // A following-feed refresh empties the list before the reply is read, whatever its
                // state.
                if (pageType.equals("video") && param.isEmpty()) {//刷新时清空内容
                    listBeans.clear();
                }
                JSONObject json = VolleyUtil.getInstance().getJson(data);
                try {
                    String dataState = json.getString("state");
                    // The reply is parsed before the switch, so a malformed reply goes straight to
                    // the catch.
                    SmallVideoBean bean = VolleyUtil.getInstance().getModel(SmallVideoBean.class, data);
                    switch (dataState) {
                        case "normal":
                            List<SmallListBean> list = bean.getList();
                            if (!param.equals("")) {
                                swipeRefreshLayout.setLoadMore(false);
                                int oldSize = listBeans.size();
                                if (listBeans.size() > 0) {
                                    appendNewItems(list);
                                } else {
                                    listBeans.addAll(list);
                                }
                                // For example, 24 items plus 20 new ones notifies the range (24,
                                // 20); duplicates dropped by appendNewItems are not counted.
                                adapter.notifyItemRangeInserted(oldSize, listBeans.size() - oldSize);
                            } else {//最新数据缓存
                                adapter.notifyDataSetChanged();
                                // Only first-page responses are cached, under the key
                                // loadCachedVideoInfo reads, so the next visit shows them at once.
                                mCache.put("testObject", data);
                                listBeans.clear();//数据会有重复，先清除
                                swipeRefreshLayout.setRefreshing(false);
                                if (listBeans.size() > 0) {
                                    appendNewItems(list);
                                } else {
                                    listBeans.addAll(list);
                                }
                                adapter.notifyDataSetChanged();
                                // An empty first page shows the no-data placeholder with its own
                                // title and image.
                                if (listBeans.size() > 0) {
                                    noDatLayout.setVisibility(View.GONE);
                                } else {
                                    noDatLayout.setTitle("\u0645\u06d5\u0632\u0645\u06c7\u0646 \u064a\u0648\u0642");
                                    noDatLayout.setImage(R.mipmap.ic_nosave);
                                    noDatLayout.setVisibility(View.VISIBLE);
                                }
                            }
                            break;
                        case "login":
                            if (!param.equals("")) {
                                swipeRefreshLayout.setLoadMore(false);
                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            new NurDialog().selectLogin(getContext());
                            NurSaveData.clearUserInfo(getContext());
                            break;
                        case "error":
                            if (!param.equals("")) {
                                swipeRefreshLayout.setLoadMore(false);
                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            showToast(bean.getTitle());
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Stops whichever spinner this request started, and shows the placeholder only
                    // when nothing is listed.
                    if (!param.equals("")) {
                        swipeRefreshLayout.setLoadMore(false);
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    if (listBeans.size() <= 0) {
                        noDatLayout.setVisibility(View.VISIBLE);
                    }
                }
                com.dyhdyh.widget.loading.bar.LoadingBar.cancel(loadingView);
            }

            @Override
            public void onError(String msg) {
                com.dyhdyh.widget.loading.bar.LoadingBar.cancel(loadingView);
                if (!param.equals("")) {
                    swipeRefreshLayout.setLoadMore(false);
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // A null message shows the placeholder, even when items are already listed.
                if (msg == null) {
                    noDatLayout.setVisibility(View.VISIBLE);
                    return;
                }
                // "noNet" with an empty list shows the placeholder; any other error keeps the
                // existing items visible.
                if (msg.equals("noNet") && listBeans.size() <= 0) {
                    noDatLayout.setVisibility(View.VISIBLE);
                } else {
                    noDatLayout.setVisibility(View.GONE);
                }
                // For a following-feed refresh, the grid is also emptied on error.
                if (pageType.equals("video") && param.isEmpty()) {//刷新时清空内容
                    listBeans.clear();
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * 查询数据
     *
     * @param list：集合
     */
    private void appendNewItems(List<SmallListBean> list) {
        // Keeps only incoming items whose vindex is not already listed. For example, existing
        // {a,b} plus incoming {b,c} appends just c. Incoming items are compared only against
        // listBeans, so two equal vindex values in one reply are both added.
        List<SmallListBean> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            boolean isNew = true;
            for (int j = 0; j < listBeans.size(); j++) {
                if (listBeans.get(j).getVindex().equals(list.get(i).getVindex())) {
                    isNew = false;//不能添加重复的
                }
            }
            if (isNew) {
                result.add(list.get(i));
            }
        }
        listBeans.addAll(result);
    }

    /**
     * 获取缓存的保存数据
     */
    private void loadCachedVideoInfo() {
        // Each category has its own cache, e.g. catID "12" uses "small12"; without a category the
        // page type tells home ("small105small") and following ("small105video") apart.
        String id = catID;
        if (id.isEmpty()) {
            id = "105" + pageType;
        }
        mCache = ACache.getCache(getContext(), "small" + id);
        String json = mCache.getAsString("testObject");//以后缀为id标识
        if (json != null) {
            JSONObject j = VolleyUtil.getInstance().getJson(json);
            try {
                String dataState = j.getString("state");
                if (dataState.equals("normal")) {
                    SmallVideoBean bean = VolleyUtil.getInstance().getModel(SmallVideoBean.class, json);
                    // A cached reply is used only if its state is "normal"; otherwise the grid
                    // starts empty.
                    listBeans.addAll(bean.getList());
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 重新加载交流的视频数据
     */
    public void getFriendVideoInfo() {
        // Empties the grid and shows the refresh spinner before reloading the first page.
        pageIndex = 1;
        param = "";
        listBeans.clear();
        adapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(true);
        getVideoInfo();
    }

}
