/*
 * Shows the user's videos in a paged three-column grid, loaded from a server query whose prefix
 * comes from the fragment's "id" argument. fetchData stores that prefix and makes the first
 * request. Later requests come from pull-to-refresh, load-more, a tap on the empty-state view, or
 * initView once onePage is "one". The param field tells each callback which kind of request it is:
 * when empty, the response replaces the list and the refresh indicator is finished; otherwise the
 * page is appended and the load-more indicator is finished. onResume reads shared flags in
 * ApiConfig to clear the list or force a refresh.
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
import com.ralvera.video.activity.CommentActivity;
import com.ralvera.video.activity.HorizontalVideoActivity;
import com.ralvera.video.adapter.CollectionVideoAdapter;
import com.ralvera.video.bean.SmallListBean;
import com.ralvera.video.bean.SmallVideoBean;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.fragment.base.BaseFragment;
import com.ralvera.video.interfaces.OnItemClickListener;
import com.ralvera.video.network.VolleyUtil;
import com.ralvera.video.network.callBack.HttpCallback;
import com.ralvera.video.utils.LogUtils;
import com.ralvera.video.utils.NurSaveData;
import com.ralvera.video.widget.CustomLoadingFactory;
import com.ralvera.video.widget.GridSpacingItemDecoration;
import com.ralvera.video.widget.NoDataImage;
import com.ralvera.video.widget.NurDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class MineHorizontalVideoFragment extends BaseFragment {
    /**
     * Mutated in place and handed to the adapter, so changes in onSuccess and onResume are
     * followed by adapter notify calls.
     */
    private List<SmallListBean> listBeans = new ArrayList<>();

    @BindView(R.id.mine_small_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.mine_small_refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.loadingView)
    View loadingView;
    @BindView(R.id.noDatLayout)
    NoDataImage noDatLayout;

    private CollectionVideoAdapter adapter;
    /**
     * One-based page number: reset to 1 on refresh and incremented before each load-more, so the
     * second load-more asks for page=3.
     */
    private int pageIndex = 1;
    /**
     * Empty for a first-page request, otherwise "limit=26&page=N"; the callbacks test for
     * emptiness to choose between finishRefresh and finishLoadMore.
     */
    private String param = "";
    /**
     * Query prefix taken from the arguments (default "1") and placed directly before
     * "access_token=".
     */
    private String all_param;
    public String userId;
    public boolean isClear = false;
    /**
     * Set to "one" after a successful response, so when the view is created again initView
     * requests data itself.
     */
    private String onePage = "";


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_small_video;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        ButterKnife.bind(this, rootView);

        initView();

        // The loading bar shown here is cancelled at the end of both onSuccess and onError.
        com.dyhdyh.widget.loading.bar.LoadingBar.make(loadingView, new CustomLoadingFactory()).show();
        // On first creation onePage is still empty, so the first request comes from fetchData
        // instead.
        if (onePage.equals("one")) {
            getVideoInfo();
        }
    }

    private void initView() {

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 6, true));
        adapter = new CollectionVideoAdapter(listBeans, 0);
        // Right-to-left direction, so grid items fill each row from the right.
        mRecyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        mRecyclerView.setAdapter(adapter);
        adapter.mineType = "mine";

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Page 1 with an empty param makes onSuccess replace the whole list.
                pageIndex = 1;
                param = "";
                getVideoInfo();
            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // Incremented before param is built, so the request asks for the next page.
                pageIndex++;
                param = "limit=26&page=" + pageIndex;
                getVideoInfo();
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only items with status "1" open. Vertical "0" goes to CommentActivity and any
                // other value goes to HorizontalVideoActivity, both with the id and the first
                // thumbnail, so the thumb list must not be empty.
                if (listBeans.get(position).getStatus().equals("1")) {
                    if (listBeans.get(position).getVertical().equals("0")) {
                        Intent intent = new Intent(getContext(), CommentActivity.class);
                        intent.putExtra("id", listBeans.get(position).getId());
                        intent.putExtra("image", listBeans.get(position).getThumb().get(0));
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), HorizontalVideoActivity.class);
                        intent.putExtra("id", listBeans.get(position).getId());
                        intent.putExtra("image", listBeans.get(position).getThumb().get(0));
                        startActivity(intent);
                    }
                } else {
                    // Items with any other status only show a fixed toast message.
                    showToast("\u062a\u06d5\u0633\u062a\u0649\u0642\u0644\u0649\u0646\u0649\u06cb\u0627\u062a\u0649\u062f\u06c7");
                }


            }
        });

        noDatLayout.setOnClickListener(v -> {
            // Goes through the refresh listener, which reloads page 1.
            refreshLayout.autoRefresh();
        });

    }

    @Override
    protected void fetchData() {
        // getArguments must not be null; without an "id" entry the prefix is "1".
        all_param = getArguments().getString("id", "1");
        getVideoInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void getVideoInfo() {
        // The user id is read again before every request, so a change of login is picked up.
        userId = NurSaveData.getUserInfo(getContext(), "userId");
        // Sets the empty-state view from the list as it is before the request; onSuccess sets it
        // again from the result.
        if (listBeans.size() > 0) {
            noDatLayout.setVisibility(View.GONE);
        } else {
            noDatLayout.setVisibility(View.VISIBLE);
        }
        if (isClear) {
            listBeans.clear();
            isClear = true;
        }

        // With an empty param the query holds "&&userid=", and with paging it holds
        // "&limit=26&page=2&userid=".
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, all_param +
                "access_token=" + getToken() +
                "&" + param +
                "&userid=" + userId, new HttpCallback() {

            @Override
            public void onSuccess(String t) {
                adapter.mineType = "mine";
                // Clearing MINE_GET_INFO stops onResume from clearing the list again until the
                // flag is set once more.
                onePage = "one";
                ApiConfig.MINE_GET_INFO = "";
                JSONObject jsonObject = VolleyUtil.getInstance().getJson(t);
                try {
                    String status = jsonObject.getString("state");
                    SmallVideoBean data = VolleyUtil.getInstance().getModel(SmallVideoBean.class, t);
                    // Only "normal", "login" and "error" are handled; any other state only cancels
                    // the loading bar below.
                    switch (status) {
                        case "normal":
                            if (!param.equals("")) {
                                refreshLayout.finishLoadMore();

                                listBeans.addAll(data.getList());
                                // Notifies only the appended range: with 26 items shown and 26
                                // more received, the insert starts at 26 with a count of 26.
                                adapter.notifyItemRangeInserted(listBeans.size() - data.getList().size(), data.getList().size());
                            } else {
                                // A first-page response replaces the old list instead of adding to
                                // it.
                                listBeans.clear();

                                refreshLayout.finishRefresh();
                                listBeans.addAll(data.getList());
                                adapter.notifyDataSetChanged();
                            }
                            if (listBeans.size() > 0) {
                                noDatLayout.setVisibility(View.GONE);
                            } else {
                                noDatLayout.setVisibility(View.VISIBLE);
                            }

                            break;
                        case "login":
                            if (!param.equals("")) {
                                refreshLayout.finishLoadMore();
                            } else {
                                refreshLayout.finishRefresh();
                            }

                            // The login dialog is shown only when a token exists. Stored user info
                            // is then cleared and IS_LOGIN is set, and the back press leaves this
                            // screen; requireNonNull throws if the fragment is detached.
                            if (getToken() != null) {
                                new NurDialog().selectLogin(getContext());
                            }

                            NurSaveData.clearUserInfo(getContext());
                            ApiConfig.IS_LOGIN = "login";

                            Objects.requireNonNull(getActivity()).onBackPressed();
                            break;

                        case "error":
                            if (!param.equals("")) {
                                refreshLayout.finishLoadMore();
                            } else {
                                refreshLayout.finishRefresh();
                            }
                            // The server's title field is shown as the error message.
                            showToast(data.getTitle());
                            break;
                    }

                } catch (Exception e) {
                    // Parse failures, such as a missing "state" key, stop the matching indicator.
                    // The network-error empty state is shown only when no items are on screen, so
                    // items already shown stay visible.
                    e.printStackTrace();
                    if (!param.equals("")) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    if (listBeans.size() > 0) {
                    } else {
                        noDatLayout.setContent(getString(R.string.noNetContent));
                        noDatLayout.setTitle(getString(R.string.noNetTitle));
                        noDatLayout.setImage(R.mipmap.ic_network_error);
                        noDatLayout.setVisibility(View.VISIBLE);
                    }

                }
                // Runs after the try or the catch, so the loading bar is cancelled on every
                // successful callback.
                com.dyhdyh.widget.loading.bar.LoadingBar.cancel(loadingView);
            }

            @Override
            public void onError(String code) {
                if (!param.equals("")) {
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishRefresh();
                }
                com.dyhdyh.widget.loading.bar.LoadingBar.cancel(loadingView);

                LogUtils.e("----VideoFragment-------" + code);
                // A null code, or "noNet" with an empty list, shows the network-error view; any
                // other code hides the empty-state view.
                if (code == null) {
                    noDatLayout.setContent(getString(R.string.noNetContent));
                    noDatLayout.setTitle(getString(R.string.noNetTitle));
                    noDatLayout.setImage(R.mipmap.ic_network_error);
                    noDatLayout.setVisibility(View.VISIBLE);
                } else {
                    if (code.equals("noNet") && listBeans.size() <= 0) {
                        noDatLayout.setContent(getString(R.string.noNetContent));
                        noDatLayout.setTitle(getString(R.string.noNetTitle));
                        noDatLayout.setImage(R.mipmap.ic_network_error);
                        noDatLayout.setVisibility(View.VISIBLE);
                    } else {
                        noDatLayout.setVisibility(View.GONE);
                    }
                }

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

       // A non-empty MINE_GET_INFO only empties the list without fetching; onSuccess resets it to
       // "".
       if (!ApiConfig.MINE_GET_INFO.isEmpty()) {
            listBeans.clear();
            adapter.notifyDataSetChanged();
        }
        // A non-empty ADD_VIDEO_SUCCESS empties the list and reloads page 1, and resetting it to
        // "" makes this happen once per signal.
        if (!ApiConfig.ADD_VIDEO_SUCCESS.isEmpty()) {
            listBeans.clear();
            adapter.notifyDataSetChanged();

            refreshLayout.autoRefresh();
            ApiConfig.ADD_VIDEO_SUCCESS = "";
        }

    }
}
