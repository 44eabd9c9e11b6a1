/*
 * Shows a search screen that lists past queries as tags and fetches matching videos a page at a
 * time. Typing a query or tapping a history tag fills the shared fields searchValue, param and
 * pageIndex, and getSearchInfo() reads them to build the request and append results to listBeans.
 * Pulling up to load more advances pageIndex and reuses the same request. onCreate() must run
 * initData() before initEvents(), because the history adapter that initEvents() attaches a
 * listener to is created in initData().
 */
package com.ralvera.video.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.ralvera.video.R;
import com.ralvera.video.activity.bace.BaseActivity;
import com.ralvera.video.adapter.SearchAdapter;
import com.ralvera.video.adapter.SearchHistoryAdapter;
import com.ralvera.video.bean.SearchHistoryBean;
import com.ralvera.video.bean.SmallListBean;
import com.ralvera.video.bean.SmallVideoBean;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.interfaces.OnItemClickListener;
import com.ralvera.video.network.VolleyUtil;
import com.ralvera.video.network.callBack.HttpCallback;
import com.ralvera.video.utils.LogUtils;
import com.ralvera.video.utils.SPUtils;
import com.ralvera.video.widget.NoDataImage;
import com.ralvera.video.widget.SearchView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SearchActivity extends BaseActivity implements SearchView.SearchViewListener {

    @BindView(R.id.search_edit)
    SearchView searchView;
    @BindView(R.id.search_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.search_refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView historyRecyclerView;//搜索记录

    @BindView(R.id.searchHistoryLayout)
    LinearLayout searchHistoryLayout;

    @BindView(R.id.noDatLayout)
    NoDataImage noDatLayout;

    /**
     * Backing list shared with searchAdapter; it is only ever cleared or appended to, so adapter
     * notifications must match those changes.
     */
    private List<SmallListBean> listBeans = new ArrayList<>();
    private SearchAdapter searchAdapter;
    /**
     * Page number of the last request; reset to 1 by a new search and incremented before each
     * load-more.
     */
    private int pageIndex = 1;
    /**
     * Extra query fragment for paging; an empty string marks a first-page request, which shows the
     * loading dialog and triggers a full adapter refresh.
     */
    private String param = "";
    private Dialog loadingDialog;
    private String searchValue;

    private SearchHistoryAdapter mSearchHistoryAdapter;
    private ArrayList<SearchHistoryBean> mSearchHistoryBeanArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        // Volley must be initialised before any request in getSearchInfo() runs.
        VolleyUtil.getInstance().init(this);
        initViews();
        initData();
        initEvents();
        // The dialog is created last, but getSearchInfo() only runs after user input, so it exists
        // by the time it is shown.
        loadingDialog = loadingDialog();
    }

    @OnClick({R.id.delete})
    public void searchOnclick(View view){
        switch (view.getId()){
            case R.id.delete:
                // Clears the stored history first, then empties the in-memory list and redraws, so
                // the tags and the saved data stay in step.
                new SPUtils().clearSp(this);
                mSearchHistoryBeanArrayList.clear();
                mSearchHistoryAdapter.notifyDataSetChanged();
                break;
        }
    }

    private void initViews() {
        searchView.setSearchViewListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        searchAdapter = new SearchAdapter(listBeans);
        recyclerView.setAdapter(searchAdapter);
        searchAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A vertical flag of "0" opens the video in CommentActivity, and any other value
                // opens HorizontalVideoActivity; both need a non-empty thumb list because the
                // first thumbnail is passed on.
                if (listBeans.get(position).getVertical().equals("0")) {
                    Intent intent = new Intent(SearchActivity.this, CommentActivity.class);
                    intent.putExtra("id", listBeans.get(position).getId());
                    intent.putExtra("image", listBeans.get(position).getThumb().get(0));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SearchActivity.this, HorizontalVideoActivity.class);
                    intent.putExtra("id", listBeans.get(position).getId());
                    intent.putExtra("image", listBeans.get(position).getThumb().get(0));
                    startActivity(intent);
                }
            }
        });
        // Only load-more is used; a fresh result set comes from onSearch() rather than
        // pull-to-refresh.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                pageIndex++;
                // For example, the second pull gives pageIndex 3 and param "limit=10&page=3".
                param = "limit=10&page=" + pageIndex;
                getSearchInfo();
            }
        });
    }

    @Override
    public void onSearch(String str) {
        // Blank or whitespace-only input is ignored, so the previous results and history stay
        // untouched.
        if (str.trim().isEmpty()) {
            return;
        }
        searchValue = str;
        // Clears old results and resets paging before the request, so the first page replaces the
        // list instead of being appended to it.
        listBeans.clear();
        searchAdapter.notifyDataSetChanged();
        pageIndex = 1;
        param = "";
        getSearchInfo();

        // Hides the history panel once results are requested; the query is then saved so it
        // appears as a tag next time initData() runs.
        searchHistoryLayout.setVisibility(View.GONE);
        //保存搜索记录
        SPUtils.saveSearchHistory(this, str);
    }

    @Override
    public void onRefreshAutoComplete(String text) {
    }

    private void getSearchInfo() {
        // Only first-page requests show the dialog; load-more relies on the refresh footer
        // instead.
        if (param.isEmpty()) {
            loadingDialog.show();
        }
        // The key and paging fragment are appended to the server URL, giving for example
        // "&a=video_search&key=cat&limit=10&page=2" for a second page.
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, "&a=video_search&key=" + searchValue + "&" + param, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                SmallVideoBean smallVideoBean = VolleyUtil.getInstance().getModel(SmallVideoBean.class, response);
                // Items are appended only when the state is "normal"; any other state leaves the
                // list unchanged but still closes the dialog and footer below.
                if (smallVideoBean.getState().equals("normal")) {
                    listBeans.addAll(smallVideoBean.getList());
                    if (param.isEmpty()) {
                        searchAdapter.notifyDataSetChanged();
                    } else {
                        // Inserts just the new block at the old end of the list: with 10 existing
                        // rows and 10 new ones, the list grows to 20 and the insert starts at 20 -
                        // 10 = 10 with a count of 10.
                        searchAdapter.notifyItemRangeInserted(listBeans.size() - smallVideoBean.getList().size(), smallVideoBean.getList().size());
                    }
                    // The empty image appears only when nothing at all has been loaded, so an
                    // empty later page keeps the earlier results on screen.
                    if (listBeans.size() <= 0) {
                        noDatLayout.setVisibility(View.VISIBLE);
                    } else {
                        noDatLayout.setVisibility(View.GONE);
                    }
                }
                // Both callbacks cancel the dialog and finish the footer, so the UI never stays
                // stuck loading after either outcome.
                loadingDialog.cancel();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onError(String errorMsg) {
                LogUtils.e("-----" + errorMsg);
                refreshLayout.finishLoadMore();
                loadingDialog.cancel();
            }
        });
    }


    /**
     * 初始化搜索记录
     */
    private void initData() {

        List<String> historyList = SPUtils.getSearchHistory(this);
        mSearchHistoryBeanArrayList = new ArrayList<>();
        // Each stored query becomes a bean stamped with the current time, because only the text is
        // stored.
        for (String str : historyList) {
            SearchHistoryBean hisBean = new SearchHistoryBean();
            hisBean.setSearchTitle(str);
            hisBean.setSearchDate(Calendar.getInstance().getTime());
            mSearchHistoryBeanArrayList.add(hisBean);
        }
        //设置流式布局
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
        manager.setFlexDirection(0);
        manager.setFlexWrap(1);
        manager.setJustifyContent(0);
        historyRecyclerView.setLayoutManager(manager);
        // The adapter is created only once; a later call would just refresh it against the rebuilt
        // list.
        if (mSearchHistoryAdapter == null) {
            mSearchHistoryAdapter = new SearchHistoryAdapter(this, mSearchHistoryBeanArrayList);
            historyRecyclerView.setAdapter(mSearchHistoryAdapter);
            historyRecyclerView.setSelected(true);
        } else {
            mSearchHistoryAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 初始化事件 , 点击历史中的关键词查询
     */
    private void initEvents() {

        mSearchHistoryAdapter.setOnItemClickLitener(new SearchHistoryAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Searches with the tapped tag's text, reusing the current paging fields rather
                // than resetting them as onSearch() does.
                searchValue = mSearchHistoryBeanArrayList.get(position).getSearchTitle();
                searchView.setText(mSearchHistoryBeanArrayList.get(position).getSearchTitle());
                searchHistoryLayout.setVisibility(View.GONE);
                getSearchInfo();
            }
        });

    }

}
