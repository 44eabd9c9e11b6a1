/*
 * Base class for the pager's tab fragments. Each onCreateView clears the shared item list and lets
 * the subclass fill it through loadData. It then binds that list to a three-column vertical
 * staggered grid through a new WallpaperAdapter tagged with pageType. Subclasses may use
 * progressDialog and responseJson for their own loading. onActivityReady is an empty hook that
 * runs once the host activity is created.
 */
package com.daltelix;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltelix.adapter.WallpaperAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment {
    /**
     * Set in onCreate, so it is null for any code that runs before that.
     */
    protected Context mContext;
    //载入的内容
    protected List<Object> items = new ArrayList<>();
    public WallpaperAdapter adapter;
    public String pageType = "";
    public ProgressDialog progressDialog;
    public String responseJson;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.category, container, false);
        //先清空
        items.clear();
        //加载内容
        loadData();
        if (items != null) {
            RecyclerView recycleView = view.findViewById(R.id.recycle_view);
            recycleView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
            // The adapter receives the same items list that loadData filled. pageType is read
            // here, so a subclass must set it in loadData at the latest.
            adapter = new WallpaperAdapter(getContext(), items, pageType);
            recycleView.setAdapter(adapter);

        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onActivityReady();
    }

    protected void onActivityReady() {

    }

    protected abstract void loadData();

}
