/*
 * Swipe container that registers itself as both the pull-to-refresh and push-to-load listener of
 * SuperSwipeRefreshLayout. init inflates a header with a text view and an image, and a footer with
 * a progress bar and a text view, and keeps references to those child views. The callbacks update
 * the header or footer, then forward onRefresh or onLoadMore to the SwipeRefreshListener after a
 * 500 ms delay. Only the two-argument constructor runs init, so only layouts built through it get
 * these views and listeners.
 */
package com.ralvera.video.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.nuptboyzhb.lib.SuperSwipeRefreshLayout;
import com.ralvera.video.R;
import com.ralvera.video.interfaces.SwipeRefreshListener;

/**
 * 自定义下拉刷新 上拉加载
 */
public class MySwipeRefreshLayout extends SuperSwipeRefreshLayout implements
        SuperSwipeRefreshLayout.OnPullRefreshListener, SuperSwipeRefreshLayout.OnPushLoadMoreListener {
    /**
     * Skips init, so no custom header, footer or listeners are installed, and the context field
     * stays null.
     */
    public MySwipeRefreshLayout(Context context) {
        super(context);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // context must be assigned before init, because the header and footer are inflated with
        // it.
        this.context = context;
        init();
    }

    private Context context;

    private SwipeRefreshListener swipeRefreshListener;

    @SuppressLint("WrongCall")
    void init() {
        setHeaderViewBackgroundColor(Color.WHITE);
        setHeaderView(createHeaderView());
        setFooterView(createFooterView());
        setTargetScrollWithLayout(true);
        setTargetScrollWithLayout(true);
        setOnPushLoadMoreListener(this);
        setOnPullRefreshListener(this);
    }


    private View createHeaderView() {
        // Inflated with a null parent, so the view is not attached here; setHeaderView adds it to
        // the layout.
        View headerView = LayoutInflater.from(context).inflate(R.layout.layout_header, null);
        headerText = headerView.findViewById(R.id.header_text_view);
        imageView = headerView.findViewById(R.id.headerImg);
        return headerView;
    }


    private View createFooterView() {
        View footerView = LayoutInflater.from(context).inflate(R.layout.layout_footer, null);
        footerProgressBar = footerView.findViewById(R.id.footer_loading);
        footerTextView = footerView.findViewById(R.id.footer_text_view);
        // The spinner stays hidden until onLoadMore shows it.
        footerProgressBar.setVisibility(View.INVISIBLE);
        return footerView;
    }

    private ProgressBar footerProgressBar;
    private TextView footerTextView;
    private ImageView imageView;
    private TextView headerText;

    public void setSwipeRefreshListener(SwipeRefreshListener swipeRefreshListener) {
        this.swipeRefreshListener = swipeRefreshListener;
    }

    @Override
    public void onLoadMore() {
        // Shows a fixed message and the spinner, then calls the listener 500 ms later through this
        // view's message queue. setSwipeRefreshListener must have been called before a load is
        // triggered.
        footerTextView.setText("\u064a\u06d0\u06ad\u0649\u0644\u0649\u0646\u0649\u06cb\u0627\u062a\u0649\u062f\u06c7...");
        footerProgressBar.setVisibility(View.VISIBLE);
        MySwipeRefreshLayout.this.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshListener.onLoadMore();
            }
        }, 500);

    }

    @Override
    public void onRefresh() {
        headerText.setText("\u064a\u06d0\u06ad\u0649\u0644\u0649\u0646\u0649\u06cb\u0627\u062a\u0649\u062f\u06c7...");
        // Switches the header image to the header_anim drawable while the refresh is pending.
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.header_anim));
        MySwipeRefreshLayout.this.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshListener.onRefresh();

            }
        }, 500);

    }

    @Override
    public void onPullDistance(int distance) {

    }

    @Override
    public void onPullEnable(boolean enable) {

        // Chooses between two fixed strings based on enable, and resets the image to ic_video_ref,
        // replacing the header_anim drawable set by onRefresh.
        headerText.setText(enable ? "\u0642\u0648\u064a\u06c7\u067e \u0628\u06d5\u0631\u0633\u0649\u06ad\u0649\u0632 \u064a\u06d0\u06ad\u0649\u0644\u0649\u0646\u0649\u062f\u06c7" : "\u0626\u0627\u0633\u062a\u0649\u063a\u0627 \u0633\u0649\u064a\u0631\u0649\u067e \u064a\u06d0\u06ad\u0649\u0644\u0627\u06ad");
        imageView.setImageResource(R.mipmap.ic_video_ref);
    }

    @Override
    public void onPushDistance(int distance) {

    }

    @Override
    public void onPushEnable(boolean enable) {
    }


}
