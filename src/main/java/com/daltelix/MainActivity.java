/*
 * Lists the wallpapers of one category in a three-column grid; the category id arrives in the "id"
 * intent extra. On create, it sends a request through HttpHelper. It then parses the JSON reply on
 * the main thread into PictureItem objects, appends them to items and hands them to the adapter.
 * Pull-to-refresh clears the adapter and sends the same request again. A scroll listener keeps
 * lastVisiblePosition current for the end-of-list checks made when scrolling stops.
 */
package com.daltelix;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gyf.barlibrary.ImmersionBar;
import com.daltelix.adapter.WallpaperAdapter;
import com.daltelix.bean.PictureItem;
import com.daltelix.util.HttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private WallpaperAdapter adapter;
    private GridLayoutManager layoutManager;
    int pageIndex = 1;
    //最后一个可见的位置
    private int lastVisiblePosition = 0;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    ProgressDialog progressDialog;
    /**
     * Holds the raw body read on the background thread until the UI-thread runnable parses it.
     */
    private String responseJson;
    /**
     * Each response appends its parsed items here, and the whole list is then passed to
     * adapter.addItems.
     */
    private List<Object> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2F).init();
        setContentView(R.layout.activity_pic_main);
        initViews();
        // The adapter starts empty with an empty page type; the grid fills only after the first
        // response.
        adapter = new WallpaperAdapter(this, items, "");
        layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        //刷新页面
        setupRefreshLayout();
        //加载图片
        loadPictures();

        findViewById(R.id.backImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupRefreshLayout() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);
    }

    private void loadPictures() {
        // Shown before the request starts and dismissed in both the failure and the response
        // callbacks.
        progressDialog = ProgressDialog.show(this, "", "");

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // These checks run only when scrolling comes to rest, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //当前状态为停止滑动
                    if (!adapter.isLoading() && lastVisiblePosition + 1 == adapter.getItemCount()) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            }
                        }, 500);
                    }
                    // While the adapter reports loading, the match is shifted by one. For example,
                    // with 31 entries and last visible position 29, 29 + 2 == 31.
                    if (adapter.isLoading() && lastVisiblePosition + 2 == adapter.getItemCount()) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            }
                        }, 500);

                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // findLastVisibleItemPosition also counts partly visible items and returns
                // RecyclerView.NO_POSITION (-1) when nothing is shown.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
        requestPictures();
    }

    private void requestPictures() {
        // The category id is appended as a string. If the extra is missing, Java concatenation
        // inserts the text "null".
        HttpHelper.request("http://service.aibizhi.adesk.com/v1/vertical/category/" + getIntent().getStringExtra("id") + "/vertical?adult=0&appid=YOUR_APP_ID&appver=5.1&appvercode=64&channel=ipicture&first=1&lan=zh-Hans-CN&limit=30&skip=0&sys_model=iPhone&sys_name=iOS&sys_ver=12.1",
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // string() reads the whole body, which is blocking I/O, so it is done here
                        // on the background thread before switching to the UI thread.
                        responseJson = response.body().string();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                try {
                                    // Expects a "vertical" array inside "res", and each entry must
                                    // have thumb, preview, img and id. Any missing key throws;
                                    // items then keeps the entries added before the failure, and
                                    // addItems below still runs.
                                    JSONArray array = new JSONObject(responseJson).getJSONObject("res").getJSONArray("vertical");
                                    for (int i = 0; i < array.length(); i ++) {
                                        PictureItem item = new PictureItem();
                                        JSONObject object = array.getJSONObject(i);
                                        item.setThumb(object.getString("thumb"));
                                        item.setPreview(object.getString("preview"));
                                        item.setImg(object.getString("img"));
                                        item.setId(object.getString("id"));
                                        items.add(item);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Runs even after a parse failure, so the grid shows whatever was
                                // parsed.
                                adapter.addItems(items, "");
                            }
                        });
                    }
                });
    }


    private void initViews() {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.mainRecycle);
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        // Clears the grid before the new request is sent; the refreshed data arrives later through
        // addItems in the response callback.
        adapter.clearItems();
        requestPictures();
        // The spinner is turned off after a fixed 1000 ms, whether or not the response has arrived
        // by then.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 1000);

    }
}
