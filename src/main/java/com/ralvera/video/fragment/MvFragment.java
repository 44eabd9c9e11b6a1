/*
 * Shows horizontal videos for one tag, taken from the "id" argument, in a two-column right-to-left
 * grid. A per-tag ACache lets a stored response appear before the network answers. fetchData opens
 * the cache, loads any stored list, then calls getMvInfo; the MySwipeRefreshLayout listener resets
 * or advances pageIndex and param and calls getMvInfo again. getMvInfo's callbacks check whether
 * param is empty to stop either the refresh or the load-more indicator, fill the listBeans list
 * shared with MvAdapter, and show or hide the noDatLayout empty state. Only a successful refresh
 * rewrites the cache.
 */
package com.ralvera.video.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dyhdyh.widget.loading.bar.LoadingBar;
import com.ralvera.video.R;
import com.ralvera.video.activity.MvVideoActivity;
import com.ralvera.video.adapter.MvAdapter;
import com.ralvera.video.bean.SmallListBean;
import com.ralvera.video.bean.SmallVideoBean;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.fragment.base.BaseFragment;
import com.ralvera.video.interfaces.OnItemClickListener;
import com.ralvera.video.interfaces.SwipeRefreshListener;
import com.ralvera.video.network.VolleyUtil;
import com.ralvera.video.network.callBack.HttpCallback;
import com.ralvera.video.utils.LogUtils;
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

public class MvFragment extends BaseFragment {
    @BindView(R.id.mv_recycler)
    RecyclerView mv_recycler;
    @BindView(R.id.mv_refreshLayout)
    MySwipeRefreshLayout mv_refreshLayout;
    /**
     * Shared with MvAdapter; filled from the cache, replaced on refresh and extended on load-more
     * without repeating vindex values.
     */
    private List<SmallListBean> listBeans = new ArrayList<>();
    private int pageIndex = 1;
    /**
     * Empty for a refresh and "limit=25&page=N" for a load-more; the callbacks read it to decide
     * which indicator to stop.
     */
    private String param = "";
    private MvAdapter adapter;
    @BindView(R.id.noDatLayout)
    NoDataImage noDatLayout;
    /**
     * Tag sent in the query and used in the cache name.
     */
    private String tagId = "";
    /**
     * Cache named "mv" plus the tag, so each tag keeps its own stored response.
     */
    private ACache mCache;


    @BindView(R.id.loadingView)
    View loadingView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mv;
    }

    @Override
    protected void initView(View view, Bundle data) {
        ButterKnife.bind(this, view);
        init();
        LoadingBar.make(loadingView,new CustomLoadingFactory()).show();
    }

    private void init() {
        mv_recycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mv_recycler.addItemDecoration(new GridSpacingItemDecoration(2, 6, true));
        mv_recycler.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        adapter = new MvAdapter(getContext(), listBeans, 0);
        mv_recycler.setAdapter(adapter);
        mv_refreshLayout.setSwipeRefreshListener(new SwipeRefreshListener() {
            @Override
            public void onLoadMore() {
                // Example: from page 1, the first load-more requests "limit=25&page=2".
                pageIndex += 1;
                param = "limit=25&page=" + pageIndex;
                getMvInfo();
            }

            @Override
            public void onRefresh() {
                // Refresh returns to page 1 with an empty param, so the response replaces the list
                // and is written to the cache.
                pageIndex = 1;
                param = "";
                getMvInfo();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The player opens only when hasActiveNetwork() reports a connection. Otherwise a
                // toast is shown.
                if (hasActiveNetwork()) {
                    Intent intent = new Intent(getContext(), MvVideoActivity.class);
                    intent.putExtra("id", listBeans.get(position).getId());
                    intent.putExtra("image", listBeans.get(position).getThumb().get(0));
                    startActivity(intent);
                } else {
                    showToast(getString(R.string.noNet));
                }
            }
        });
        noDatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry shows the refresh indicator and sends the request with whatever param is
                // current.
                mv_refreshLayout.setRefreshing(true);
                getMvInfo();
            }
        });
    }

    @Override
    protected void fetchData() {
        // A fixed default tag is used when the argument has no "id" entry.
        tagId = getArguments().getString("id", "ئۇيغۇرچە");
        mCache = ACache.getCache(getContext(),"mv"+tagId);
        // The cached list is shown first; a successful refresh response then clears and replaces
        // it.
        loadCachedVideoInfo();
        getMvInfo();
    }


    private void getMvInfo() {
        // Example: page 2 of tag T sends "&a=video_list_horizontal&tag=T&limit=25&page=2", while a
        // refresh ends with a trailing "&".
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, "&a=video_list_horizontal&tag=" + tagId + "&" + param,
                new HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject jsonObject = VolleyUtil.getInstance().getJson(response);
                        try {
                            String state = jsonObject.getString("state");
                            SmallVideoBean smallVideoBean = VolleyUtil.getInstance().getModel(SmallVideoBean.class, response);
                            switch (state) {
                                case "normal":
                                    if (!param.equals("")) {
                                        mv_refreshLayout.setLoadMore(false);
                                        // Later pages pass through appendNewItems so items already in
                                        // the list are not added twice.
                                        int oldSize = listBeans.size();
                                        if (listBeans.size() > 0) {
                                            appendNewItems(smallVideoBean.getList());
                                        } else {
                                            listBeans.addAll(smallVideoBean.getList());
                                        }
                                        // The inserted range counts only what was actually added:
                                        // with 25 items shown and 3 of 25 incoming already
                                        // present, 22 items are announced starting at position 25.
                                        adapter.notifyItemRangeInserted(oldSize, listBeans.size() - oldSize);
                                    } else {
                                        // The raw response is stored under "testObject", the key
                                        // that loadCachedVideoInfo reads back.
                                        mCache.put("testObject", response);
                                        listBeans.clear();
                                        mv_refreshLayout.setRefreshing(false);
                                        if (listBeans.size() > 0) {
                                            appendNewItems(smallVideoBean.getList());
                                        } else {
                                            listBeans.addAll(smallVideoBean.getList());
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                    noDatLayout.setVisibility(View.GONE);
                                    break;
                                // The error state toasts the server title and leaves the list
                                // unchanged.
                                case "error":
                                    if (!param.equals("")) {
                                        mv_refreshLayout.setLoadMore(false);
                                    } else {
                                        mv_refreshLayout.setRefreshing(false);
                                    }
                                    showToast(smallVideoBean.getTitle());
                                    break;
                                // The login state stops the indicator, shows the login dialog and
                                // wipes stored user info, but unlike the error state it shows no
                                // toast.
                                case "login":
                                    if (!param.equals("")) {
                                        mv_refreshLayout.setLoadMore(false);
                                    } else {
                                        mv_refreshLayout.setRefreshing(false);
                                    }
                                    new NurDialog().selectLogin(getContext());
                                    NurSaveData.clearUserInfo(getContext());
                                    break;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            if (!param.equals("")) {
                                mv_refreshLayout.setLoadMore(false);
                            } else {
                                mv_refreshLayout.setRefreshing(false);
                            }
                            noDatLayout.setVisibility(View.VISIBLE);
                        }
                        // The loading bar is cancelled after any response, whether it parsed or
                        // not.
                        LoadingBar.cancel(loadingView);
                    }

                    @Override
                    public void onError(String error) {
                        if (!param.equals("")) {
                            mv_refreshLayout.setLoadMore(false);
                        } else {
                            mv_refreshLayout.setRefreshing(false);
                        }
                        LoadingBar.cancel(loadingView);
                        if (null == error) {
                            noDatLayout.setVisibility(View.VISIBLE);
                        } else {
                            if (error.equals("noNet") && listBeans.size() <= 0) {
                                noDatLayout.setVisibility(View.VISIBLE);
                            } else {
                                noDatLayout.setVisibility(View.GONE);
                            }
                            LogUtils.e("------" + error);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads the stored response; if there is none, nothing happens and the loading bar stays until
     * getMvInfo answers.
     */
    private void loadCachedVideoInfo() {
        String videoInfo = mCache.getAsString("testObject");
        if (videoInfo != null) {
            JSONObject json =  VolleyUtil.getInstance().getJson(videoInfo);
            try {
                // Only a stored "normal" response is listed, and a stored response that fails to
                // parse shows the empty state.
                if (json.getString("state").equals("normal")){
                    SmallVideoBean smallVideoBean = VolleyUtil.getInstance().getModel(SmallVideoBean.class, videoInfo);
                    listBeans.addAll(smallVideoBean.getList());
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
     * Compares each incoming item's vindex with every listed item and appends only those not
     * found, keeping incoming order; the work grows with the product of both sizes. Repeats within
     * the incoming list itself are not filtered. Example: listed {a, b} and incoming {b, c}
     * appends only c.
     */
    private void appendNewItems(List<SmallListBean> list) {
        List<SmallListBean> newList = new ArrayList<>();
        //判断是否在现在的集合里，不在放进新集合
        for (int j = 0; j < list.size(); j++) {
            boolean isNew = true;
            for (int i = 0; i < listBeans.size(); i++) {
                if (listBeans.get(i).getVindex().equals(list.get(j).getVindex())) {
                    isNew = false;
                }
            }
            if (isNew) {
                newList.add(list.get(j));
            }
        }
        listBeans.addAll(newList);
    }

}
