/*
 * Shows the user's videos in a two-column, right-to-left grid. They are fetched page by page from
 * ApiConfig.NUR_SERVER, using a query prefix taken from the fragment's "id" argument. fetchData
 * reads that prefix into all_param and starts the first request; pull-to-refresh and load-more
 * reset or advance pageIndex and param, then call getVideoInfo again. getVideoInfo's callbacks
 * fill the listBeans list that MvAdapter displays, close the refresh or load-more spinner
 * depending on whether param is empty, and show or hide the noDatLayout empty state. onResume
 * empties the list while ApiConfig.MINE_GET_INFO is non-empty, and each successful response clears
 * that flag.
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

import com.dyhdyh.widget.loading.bar.LoadingBar;
import com.ralvera.video.R;
import com.ralvera.video.activity.CommentActivity;
import com.ralvera.video.activity.HorizontalVideoActivity;
import com.ralvera.video.adapter.MvAdapter;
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
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class MineSmallVideoFragment extends BaseFragment {
    @BindView(R.id.mine_small_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.mine_small_refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Backing list shared with MvAdapter; every change to it here is followed by a matching
     * adapter notify call.
     */
    public List<SmallListBean> listBeans = new ArrayList<>();
    private Unbinder unbinder;
    /**
     * Page last requested: 1 after a refresh, incremented before each load-more.
     */
    private int pageIndex = 1;
    /**
     * Extra query part. Empty means the request is a refresh and anything else means a load-more;
     * every callback branches on this to close the right spinner.
     */
    private String param = "";
    private MvAdapter adapter;

    /**
     * When true, getVideoInfo empties listBeans before sending the request.
     */
    public boolean isClear = false;
    @BindView(R.id.noDatLayout)
    NoDataImage noDatLayout;

    public String access_token = "";
    /**
     * Query prefix from the "id" argument, set in fetchData; it must be set before getVideoInfo
     * builds its request string.
     */
    private String all_param;
    /**
     * Prefixes compared against all_param: entries 0 and 1 pick the empty-state text in fetchData,
     * and entry 2 (or any unmatched value in fetchData) sets the adapter's "mine" UI type.
     */
    private static final String[] typeParam = {"&a=history_video_list&", "&a=collection_video_list&",
            "&a=home_video_list_horizontal_v122&"};
    public String userId;
    /**
     * Set to "one" after the first successful response. Instance fields outlive a recreated view,
     * so initView then reloads at once instead of waiting for fetchData.
     */
    private String onePage = "";
    @BindView(R.id.loadingView)
    View loadingView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_small_video;
    }

    @Override
    protected void initView(View view, Bundle data) {
        unbinder = ButterKnife.bind(this, view);
        initView();
        LoadingBar.make(loadingView, new CustomLoadingFactory()).show();
        if (onePage.equals("one")) {
            getVideoInfo();
        }
    }

    private void initView() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 6, true));
        adapter = new MvAdapter(getContext(), listBeans, 0);
        // Right-to-left direction makes the two-column grid fill from the right.
        mRecyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        mRecyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 with an empty param, which sends the response down
                // the clear-and-replace branch.
                pageIndex = 1;
                param = "";
                getVideoInfo();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: after the first page pageIndex is 1, so the first load-more requests
                // "limit=24&page=2".
                pageIndex += 1;
                param = "limit=24&page=" + pageIndex;
                getVideoInfo();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only items with status "1" open. Vertical "0" goes to CommentActivity and any
                // other value to HorizontalVideoActivity; each receives the id and the first thumb
                // entry.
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
                    // Any other status only shows a fixed toast.
                    showToast(" تەستىقلىنىۋاتىدۇ");
                }

            }
        });
        noDatLayout.setOnClickListener((v) ->{
            // Tapping the empty state fires the refresh listener above, so a retry starts again
            // from page 1.
            refreshLayout.autoRefresh();
        });
    }

    @Override
    protected void fetchData() {
        // Defaults to "1", which matches no prefix, so the else branch below runs.
        all_param = getArguments().getString("id", "1");
        getVideoInfo();
        // History and collection lists get their own empty-state title and text, and the
        // collection list also gets its own image.
        if (typeParam[0].equals(all_param)) {
            noDatLayout.setTitle("تېخى ھېچقانداق مەزمۇن كۆرمەپسىز");
            noDatLayout.setContent("مەزمۇنلىرمىز سەرخىل، كۆرۈپ بېقىڭ");
        } else if (typeParam[1].equals(all_param)) {
            noDatLayout.setTitle("سىز تېخىچە ھېچنېمە ساقلىۋالماپسىز");
            noDatLayout.setContent("ياقتۇرغان فىلىملىرىڭىزنى ساقلىۋېلىڭ");
            noDatLayout.setImage(R.mipmap.ic_nosave);
        }else {
            adapter.uiType = "mine";
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public void getVideoInfo() {
        // The horizontal-list prefix switches the adapter to its "mine" layout on every request.
        if (typeParam[2].equals(all_param)){
            adapter.uiType = "mine";
        }
        // User id is read again on each call and appended as the userid query parameter.
        userId = NurSaveData.getUserInfo(getContext(), "userId");
        if (isClear) {
            listBeans.clear();
            isClear = true;
        }

        // Example: a refresh sends all_param + "access_token=T&&userid=U", with the double
        // ampersand coming from the empty param; a load-more puts "limit=24&page=2" between the
        // two ampersands.
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER,
                all_param + "access_token=" + getToken() + "&" + param + "&userid="+userId, new HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // Marks the first load as done and clears the flag that onResume checks,
                        // so a later resume keeps the list.
                        onePage = "one";
                        ApiConfig.MINE_GET_INFO="";
                        JSONObject jsonObject = VolleyUtil.getInstance().getJson(response);
                        try {
                            String state = jsonObject.getString("state");
                            SmallVideoBean smallVideoBean = VolleyUtil.getInstance().getModel(SmallVideoBean.class, response);
                            switch (state) {
                                case "normal":
                                    // Later pages call finishLoadMore() and append. A refresh clears the list,
                                    // calls finishRefresh() and redraws everything.
                                    if (!param.equals("")) {
                                        refreshLayout.finishLoadMore();
                                        listBeans.addAll(smallVideoBean.getList());
                                        // The start index is the old size: with 24 items shown and
                                        // 24 received, positions 24 to 47 are announced.
                                        adapter.notifyItemRangeInserted(listBeans.size() - smallVideoBean.getList().size(), smallVideoBean.getList().size());
                                    } else {
                                        listBeans.clear();
                                        refreshLayout.finishRefresh();
                                        listBeans.addAll(smallVideoBean.getList());
                                        adapter.notifyDataSetChanged();
                                    }
                                    if (listBeans.size() > 0) {
                                        noDatLayout.setVisibility(View.GONE);
                                    } else {
                                        noDatLayout.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                // Session rejected: close the spinner, ask the user to log in
                                // while a token is present, wipe stored user info, set IS_LOGIN to
                                // "login" and leave the screen through the activity's back action.
                                case "login":
                                    if (!param.equals("")) {
                                        refreshLayout.finishLoadMore();
                                    } else {
                                        refreshLayout.finishRefresh();
                                    }
                                    if (getToken() != null) {
                                        new NurDialog().selectLogin(getContext());
                                    }
                                    NurSaveData.clearUserInfo(getContext());
                                    ApiConfig.IS_LOGIN = "login";
                                    // requireNonNull throws if the fragment is no longer attached
                                    // to an activity.
                                    Objects.requireNonNull(getActivity()).onBackPressed();
                                    break;
                                case "error":
                                    if (!param.equals("")) {
                                        refreshLayout.finishLoadMore();
                                    } else {
                                        refreshLayout.finishRefresh();
                                    }
                                    // The toast text is the title of the parsed bean.
                                    showToast(smallVideoBean.getTitle());
                                    break;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            if (!param.equals("")) {
                                refreshLayout.finishLoadMore();
                            } else {
                                refreshLayout.finishRefresh();
                            }
                            if (listBeans.size() <= 0) {
                                if (null != noDatLayout) {
                                    noDatLayout.setContent(getString(R.string.noNetContent));
                                    noDatLayout.setTitle(getString(R.string.noNetTitle));
                                    noDatLayout.setImage(R.mipmap.ic_network_error);
                                    noDatLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // Runs after every success path, including failures caught above, so the
                        // loading bar always disappears once a response arrives.
                        LoadingBar.cancel(loadingView);
                    }

                    @Override
                    public void onError(String error) {
                        if (!param.equals("")) {
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.finishRefresh();
                        }
                        LoadingBar.cancel(loadingView);
                        if (null == error){
                            noDatLayout.setContent(getString(R.string.noNetContent));
                            noDatLayout.setTitle(getString(R.string.noNetTitle));
                            noDatLayout.setImage(R.mipmap.ic_network_error);
                            noDatLayout.setVisibility(View.VISIBLE);
                        }else {
                            LogUtils.e("----VideoFragment-------" + error);
                            if (error.equals("noNet") && listBeans.size() <= 0) {
                                noDatLayout.setContent(getString(R.string.noNetContent));
                                noDatLayout.setTitle(getString(R.string.noNetTitle));
                                noDatLayout.setImage(R.mipmap.ic_network_error);
                                noDatLayout.setVisibility(View.VISIBLE);
                            }else {
                                noDatLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-empty MINE_GET_INFO flag makes a resume drop the shown items; each successful
        // response resets the flag to empty.
        if (!ApiConfig.MINE_GET_INFO.isEmpty()) {
            listBeans.clear();
            adapter.notifyDataSetChanged();
        }
    }
}
