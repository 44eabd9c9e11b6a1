/*
 * Shows a paged list of users, either the ones the signed-in user follows or the user's followers,
 * depending on the "type" intent extra. onCreate binds the views and builds the adapter in
 * initView, then marks the adapter with the page type and starts the first request. Each load-more
 * raises pageIndex, rebuilds param and calls the same fetch method again. Both fetch methods share
 * friendList and param and handle the reply the same way: they read the "state" field, append the
 * page, stop the load-more spinner, hide the loading overlay and toggle the empty view. Tapping a
 * row opens HorizontalVideoActivity for that user, or a login dialog when there is no token.
 */
package com.ralvera.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dyhdyh.widget.loading.bar.LoadingBar;
import com.ralvera.video.R;
import com.ralvera.video.activity.bace.BaseActivity;
import com.ralvera.video.adapter.FriendAdapter;
import com.ralvera.video.bean.FriendBean;
import com.ralvera.video.bean.FriendListBean;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.interfaces.OnItemClickListener;
import com.ralvera.video.network.VolleyUtil;
import com.ralvera.video.network.callBack.HttpCallback;
import com.ralvera.video.utils.LogUtils;
import com.ralvera.video.utils.NurSaveData;
import com.ralvera.video.widget.CustomLoadingFactory;
import com.ralvera.video.widget.NoDataImage;
import com.ralvera.video.widget.NurDialog;
import com.ralvera.video.widget.TollBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FriendActivity extends BaseActivity {

    @BindView(R.id.friend_refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.friend_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.custom_tollBar)
    TollBarLayout custom_tollBar;
    @BindView(R.id.loadingView)
    View loadingView;
    @BindView(R.id.noDatLayout)
    NoDataImage noDatLayout;
    /**
     * Created in initView, so initView has to run before onCreate sets pageType on it.
     */
    private FriendAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so pages are appended in place and then
     * announced to the adapter; item clicks read users from it by adapter position.
     */
    private List<FriendListBean> friendList = new ArrayList<>();
    /**
     * Starts at 1 and is raised before each load-more request, so the first load-more asks for
     * page 2.
     */
    private int pageIndex = 1;
    /**
     * Empty until the first load-more, so the first request goes out without paging arguments.
     * Once filled (for example "&limit=20&page=2"), its non-empty value also tells the callbacks
     * that a load-more spinner is running and must be finished.
     */
    private String param = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firend);
        ButterKnife.bind(this);
        VolleyUtil.getInstance().init(this);
        setBack();
        // The overlay stays up until the first reply, success or error, reaches LoadingBar.cancel.
        LoadingBar.make(loadingView, new CustomLoadingFactory()).show();
        custom_tollBar.setTitle(getIntent().getStringExtra("title"));
        // Must come before the branch below, because that branch writes to the adapter that
        // initView creates.
        initView();

        //如果类型为我的关注便走这里！
        if (getIntent().getStringExtra("type").equals("iAdd")) {
            // The "type" extra is required: without it getStringExtra returns null and the equals
            // call throws. Any value other than "iAdd" falls through to the follower list.
            adapter.pageType = "iAdd";
            getIAddFriendInfo();
        }
        //如果类型为我的粉丝便走这里
        else {
            adapter.pageType = "addMe";
            getAddMeFriendInfo();
        }

    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new FriendAdapter(friendList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A null token means no signed-in user, so a login dialog is shown in place of the
                // user page.
                if (getToken() == null) {
                    new NurDialog().selectLogin(FriendActivity.this);
                } else {
                    Intent intent = new Intent(FriendActivity.this, HorizontalVideoActivity.class);
                    // The position comes from the adapter, which draws from friendList, so it
                    // indexes the same list.
                    intent.putExtra("id", friendList.get(position).getUserid());
                    // "video" makes HorizontalVideoActivity build only its user-info page and pass
                    // it this id.
                    intent.putExtra("image", "video");
                    startActivity(intent);
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: after two load-mores pageIndex is 3 and param is "&limit=20&page=3".
                pageIndex += 1;
                param = "&limit=20&page=" + pageIndex;
                // The type extra is read again so load-more hits the same endpoint that onCreate
                // chose.
                if (getIntent().getStringExtra("type").equals("iAdd")) {
                    getIAddFriendInfo();
                } else {
                    getAddMeFriendInfo();
                }
            }
        });
        noDatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLayout.autoRefresh();
            }
        });
    }


    /**
     * 得到我的关注列表
     */
    void getIAddFriendInfo() {
        // The token and any paging arguments are appended to the follow_list action query.
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, "&a=follow_list&access_token=" + getToken() + param, new HttpCallback() {
            @Override
            public void onSuccess(String info) {
                JSONObject json = VolleyUtil.getInstance().getJson(info);
                try {
                    // Only "normal", "login" and "error" are acted on. Any other state, or a parse
                    // failure caught below, leaves the list unchanged but still runs the UI
                    // updates after the try.
                    switch (json.getString("state")) {
                        case "normal":
                            FriendBean data = VolleyUtil.getInstance().getModel(FriendBean.class, info);
                            // Both branches append the page; only the adapter notification differs:
                            // a later page is announced as inserted after the old end.
                            if (friendList.size() > 0) {
                                friendList.addAll(data.getList());
                                // Example: the list held 20, and a page of 20 brings it to 40. The
                                // adapter is told that 20 items were inserted starting at index
                                // 20.
                                adapter.notifyItemRangeInserted(friendList.size() - data.getList().size(), data.getList().size());
                            } else {
                                friendList.addAll(data.getList());
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        case "login":
                            new NurDialog().selectLogin(FriendActivity.this);
                            // After the login dialog is shown, the stored user data is cleared, so
                            // getToken is expected to report no user afterwards.
                            NurSaveData.clearUserInfo(FriendActivity.this);
                            break;
                        case "error":
                            showToast(json.getString("title"));
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Finishes the load-more spinner only when param is non-empty, which is only the
                // case once a load-more has started a request.
                if (!param.isEmpty()) {
                    refreshLayout.finishLoadMore();
                }
                LoadingBar.cancel(loadingView);
                // The empty view is shown whenever nothing has been loaded. For example, a first
                // reply with state "error" leaves the list empty and shows it.
                if (friendList.size() <= 0) {
                    noDatLayout.setTitle("مەزمۇن يوق");
                    noDatLayout.setImage(R.mipmap.ic_nosave);
                    noDatLayout.setVisibility(View.VISIBLE);
                } else {
                    noDatLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String error) {
                LogUtils.e("-------" + error);
                if (!param.isEmpty()) {
                    refreshLayout.finishLoadMore();
                }
                LoadingBar.cancel(loadingView);
                // A null error always shows the empty view. "noNet" shows it only when nothing is
                // loaded yet. Every other case hides it, even if the list is empty.
                if (error == null) {
                    noDatLayout.setVisibility(View.VISIBLE);
                } else if (error.equals("noNet") && friendList.size() <= 0) {
                    noDatLayout.setVisibility(View.VISIBLE);
                } else {
                    noDatLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 得到我的粉丝列表
     */
    void getAddMeFriendInfo() {
        // Same flow as getIAddFriendInfo, but asks for the fan_list action. Both callbacks update
        // the same list and views in the same way.
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, "&a=fan_list&access_token=" + getToken() + param, new HttpCallback() {
            @Override
            public void onSuccess(String info) {
                JSONObject json = VolleyUtil.getInstance().getJson(info);
                try {
                    switch (json.getString("state")) {
                        case "normal":
                            FriendBean data = VolleyUtil.getInstance().getModel(FriendBean.class, info);
                            if (friendList.size() > 0) {
                                friendList.addAll(data.getList());
                                adapter.notifyItemRangeInserted(friendList.size() - data.getList().size(), data.getList().size());
                            } else {
                                friendList.addAll(data.getList());
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        case "login":
                            new NurDialog().selectLogin(FriendActivity.this);
                            NurSaveData.clearUserInfo(FriendActivity.this);
                            break;
                        case "error":
                            showToast(json.getString("title"));
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!param.isEmpty()) {
                    refreshLayout.finishLoadMore();
                }
                LoadingBar.cancel(loadingView);
                if (friendList.size() <= 0) {
                    noDatLayout.setTitle("مەزمۇن يوق");
                    noDatLayout.setImage(R.mipmap.ic_nosave);
                    noDatLayout.setVisibility(View.VISIBLE);
                } else {
                    noDatLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String error) {
                LogUtils.e("-------" + error);
                if (!param.isEmpty()) {
                    refreshLayout.finishLoadMore();
                }
                LoadingBar.cancel(loadingView);
                if (error == null) {
                    noDatLayout.setVisibility(View.VISIBLE);
                } else if (error.equals("noNet") && friendList.size() <= 0) {
                    noDatLayout.setVisibility(View.VISIBLE);
                } else {
                    noDatLayout.setVisibility(View.GONE);
                }
            }
        });
    }
}
