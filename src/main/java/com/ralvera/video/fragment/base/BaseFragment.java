/*
 * Base class for fragments: onCreateView inflates the layout from getLayoutId and passes it to
 * initView. Loading is held back until the view exists and the fragment is visible. Three flags
 * gate prepareFetchData: isViewInitiated is set in onActivityCreated, isVisibleToUser is set by
 * setUserVisibleHint, and isDataInitiated is set after fetchData. In a ViewPager this means each
 * page fetches once, on first show, unless a fetch is forced. Helpers cover toasts, starting
 * activities, wiring a tab indicator, the saved token and a network check, mostly through the
 * BaseActivity stored in onAttach.
 */
package com.ralvera.video.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvera.video.R;
import com.ralvera.video.activity.bace.BaseActivity;
import com.ralvera.video.adapter.VideoFragmentAdapter;
import com.ralvera.video.utils.IntentUtils;
import com.ralvera.video.utils.NurSaveData;
import com.ralvera.video.utils.ToastUtils;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.LayoutBar;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.List;

/**
 * @FileName:com.ralvera.video.fragment.base.BaseFragment.java
 * @Description: Fragment的基类
 * @Detail:提供对Fragment初始化的封装及部分提取相同逻辑的方法
 */
public abstract class BaseFragment extends Fragment {
    public BaseActivity mActivity;
    protected boolean isViewInitiated;//页面是否初始化
    protected boolean isVisibleToUser;//是否在用户视线范围  对用户是否可见

    //传入当前活动的类
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires every host activity to extend BaseActivity. showToast, setTabPager and
        // getToken all use mActivity, so they need onAttach to have run first.
        mActivity = (BaseActivity) activity;
    }

    //创建界面
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View view = inflater.inflate(getLayoutId(), container, false);
        initView(view, savedInstanceState);
        return view;
    }

    //提供根节点布局的ID以填充
    protected abstract int getLayoutId();

    //实现此方法进行测量绑定，初始化控件及其他
    protected abstract void initView(View view, Bundle savedInstanceState);

    //创建后页面初始化
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        // setUserVisibleHint can arrive before the view exists. Calling again here lets a page
        // that was already visible load as soon as its view is ready.
        prepareFetchData();
    }

    //提供onActivityCreated后的数据加载
    protected abstract void fetchData();

    //设置此Fragment是否对用户可见  可见后加载数据
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        prepareFetchData();
    }

    //判断是否配置完成
    public boolean prepareFetchData() {
        return prepareFetchData(false);
    }

    //viewpager - fragment  重新获取数据 刷新
    public boolean prepareFetchData(boolean forceUpdate) {
        // Example: visible, view created and isDataInitiated false gives a fetch and returns true.
        // A second call returns false unless forceUpdate is true, which fetches again and leaves
        // the flag true.
        if (isVisibleToUser && isViewInitiated && (!isDataInitiated || forceUpdate)) {
            fetchData();
            // Set after fetchData returns, so the flag records that the call was made, not what it
            // produced.
            isDataInitiated = true;
            return true;
        }
        return false;
    }

    //Fragment数据是否初始化
    protected boolean isDataInitiated;

    public void showToast(String text) {
        ToastUtils.showToast(mActivity, text);
    }

    //启动Intent
    public void openActivity(Context context, Class intentClass) {
        new IntentUtils().startActivity(context, intentClass);
    }

    //配置指示器和Fragment的桥梁
    public void setTabPager(ScrollIndicatorView indicatorView, ViewPager viewPager, List<String> tabName, List<Fragment> fragmentList, int rotationY) {
        // The tab underline comes from the tab_line layout, centred. Text switches between the
        // selected and normal colours, at size 14 in both states.
        indicatorView.setScrollBar(new LayoutBar(getContext(), R.layout.tab_line, ScrollBar.Gravity.CENTENT));
        int selectColor = getResources().getColor(R.color.video_selectTabTv);
        int normalColor = getResources().getColor(R.color.video_tab_nurmalTv);
        indicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor, normalColor).setSize(14, 14));
        //适配器
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
        // The adapter is built on the host activity's fragment manager and is given the tab names,
        // fragments and rotationY unchanged.
        indicatorViewPager.setAdapter(new VideoFragmentAdapter(mActivity.getSupportFragmentManager(), tabName, fragmentList, rotationY));
    }

    //用户信息 token
    public String getToken() {
        return NurSaveData.getUserInfo(mActivity, "token");//用户信息
    }

    //判断有无网络
    public Boolean hasActiveNetwork() {
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A non-null active network info counts as connected; no request is made to test
        // reachability.
        return manager.getActiveNetworkInfo() != null;//有网络返回true  无网络返回 false
    }
}
