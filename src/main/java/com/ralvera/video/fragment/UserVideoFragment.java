/*
 * Shows one user's videos from the home_video_list_vertical request as a three-column grid,
 * fetched in pages of 26. initView binds the views and calls init, which sets up the grid, the
 * adapter and the listeners. fetchData reads the user id and calls getVerticalVideoInfo, which
 * load-more and the empty-view tap repeat with the stored userId. An empty param marks a first
 * load that replaces the rows, and a non-empty one marks a page to append. Response callbacks
 * return early once the fragment is no longer added, and onDestroy releases the view bindings.
 */
package com.ralvera.video.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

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
import com.ralvera.video.widget.CustomLoadingFactoryRotationY180;
import com.ralvera.video.widget.GridSpacingItemDecoration;
import com.ralvera.video.widget.NoDataImage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UserVideoFragment extends BaseFragment {

    @BindView(R.id.mine_small_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.mine_small_refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.loadingView)
    View loadingView;
    @BindView(R.id.noDatLayout)
    NoDataImage noDatLayout;
    private CollectionVideoAdapter adapter;
    private Unbinder unbinder;
    /**
     * Rows behind the grid: getVerticalVideoInfo clears them before a first load and appends each
     * response's list before notifying the adapter.
     */
    private List<SmallListBean> listBeans = new ArrayList<>();
    /**
     * Last page asked for; it is raised before each load-more, so the first load-more requests
     * page 2.
     */
    private int pageIndex = 1;
    /**
     * Empty until the first load-more, then it holds "limit=26&page=N" for the latest page; its
     * emptiness decides whether a response replaces or appends rows.
     */
    public String param = "";
    /**
     * Kept so that load-more and the retry tap repeat the request for the same user.
     */
    private String userId = "";
    private CustomLoadingFactoryRotationY180 factory;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
        VolleyUtil.getInstance().init(getContext());
        init();
        // Must be set before getVerticalVideoInfo runs with an empty param, which hands it to
        // the loading view.
        factory = new CustomLoadingFactoryRotationY180();
        // The spinner covers the wait for the first response and is cancelled in either callback.
        com.dyhdyh.widget.loading.bar.LoadingBar.make(loadingView, factory).show();
        noDatLayout.setTitle("بۇ ئابونىت تېخى ھېچنېمە يوللىماپتۇ");
        noDatLayout.setContent("باشقىلارنىڭ ئەزا بېتىنى كۆرۈپ بېقىڭ");
        // noDatLayout and refreshLayout are turned 180 degrees about the Y axis, and the grid
        // itself is laid out right to left in init.
        noDatLayout.setRotationY(180);
        refreshLayout.setRotationY(180);
    }

    private void init() {
        // With refresh disabled, rows only grow through load-more until a first load clears them.
        refreshLayout.setEnableRefresh(false);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 6, true));
        adapter = new CollectionVideoAdapter(listBeans, 0);
        mRecyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        mRecyclerView.setAdapter(adapter);
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: pageIndex 1 becomes 2, so param becomes "limit=26&page=2".
                pageIndex++;
                param = "limit=26" + "&page=" + pageIndex;
                getVerticalVideoInfo(userId);
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // An item whose vertical value is "1" goes to HorizontalVideoActivity, and any
                // other value goes to CommentActivity. Both get the id and the first thumbnail, so
                // each item needs at least one thumb entry.
                if (listBeans.get(position).getVertical().equals("1")) {
                    Intent intent = new Intent(getContext(), HorizontalVideoActivity.class);
                    intent.putExtra("id", listBeans.get(position).getId());
                    intent.putExtra("image", listBeans.get(position).getThumb().get(0));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), CommentActivity.class);
                    intent.putExtra("id", listBeans.get(position).getId());
                    intent.putExtra("image", listBeans.get(position).getThumb().get(0));
                    startActivity(intent);
                }
            }
        });
        noDatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with the stored userId and the current param.
                getVerticalVideoInfo(userId);
            }
        });
    }

    @Override
    protected void fetchData() {
        // Needs arguments to be present; a missing or empty "id" skips the request entirely.
        String userid = getArguments().getString("id", "");
        if (!userid.isEmpty()) {
            getVerticalVideoInfo(userid);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields; callbacks that arrive later return at their isAdded
        // checks.
        unbinder.unbind();
    }

    public void getVerticalVideoInfo(String userid) {
        userId = userid;
        // First load: clears the rows so the response replaces them, and shows the spinner.
        if (param.isEmpty()) {
            listBeans.clear();
            com.dyhdyh.widget.loading.bar.LoadingBar.make(loadingView, factory).show();
        }
        // The query ends in a bare "&" on a first load, because param is still empty then.
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, "&a=home_video_list_vertical" + "&access_token=" + getToken() + "&userid=" + userid + "&" + param, new HttpCallback() {
            @Override
            public void onSuccess(final String response) {
                // A reply that arrives after the screen was left finds the views unbound.
                if (!isAdded()) return;
                JSONObject json = VolleyUtil.getInstance().getJson(response);
                try {
                    if (json.getString("state").equals("normal")) {
                        SmallVideoBean model = VolleyUtil.getInstance().getModel(SmallVideoBean.class, response);
                        // New rows go after the existing ones, which keeps the inserted range
                        // below correct.
                        listBeans.addAll(model.getList());
                        // Example for load-more: 26 rows held plus a 26-row page gives size 52, so
                        // the range notified starts at 26 and covers 26 rows.
                        if (!param.isEmpty()) {
                            refreshLayout.finishLoadMore();
                            // the new page has been appended to the end of the list
                            adapter.notifyItemRangeInserted(listBeans.size() - model.getList().size(), model.getList().size());
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // The empty view shows only when no rows remain after this response.
                        if (listBeans.size() <= 0) {
                            noDatLayout.setVisibility(View.VISIBLE);
                        } else {
                            noDatLayout.setVisibility(View.GONE);
                        }
                    }
                    com.dyhdyh.widget.loading.bar.LoadingBar.cancel(loadingView);
                } catch (Exception e) {
                    // A missing "state" field or an unreadable body lands here, and the empty view
                    // switches to the network-error text and image.
                    e.printStackTrace();
                    noDatLayout.setContent(getString(R.string.noNetContent));
                    noDatLayout.setTitle(getString(R.string.noNetTitle));
                    noDatLayout.setImage(R.mipmap.ic_network_error);
                    noDatLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String error) {
                // The error is logged even when the fragment is no longer added; the view updates
                // after the check run only while it is.
                LogUtils.e("----------" + error);
                if (!isAdded()) return;
                if (!param.isEmpty()) refreshLayout.finishLoadMore();
                com.dyhdyh.widget.loading.bar.LoadingBar.cancel(loadingView);
            }
        });
    }


    @Override
    protected int getLayoutId() {
        // The layout must provide every id that the binding looks up.
        return R.layout.fragment_mine_small_video;
    }
}
