package com.github.nuptboyzhb.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for SuperSwipeRefreshLayout 1.0 (com.github.nuptboyzhb.lib), which no registry serves: a layout
 * around one scrolling view (its child from XML) with a header above it and a footer below it. Pulling
 * down at the top reveals the header and, released past the header's height, refreshes; pulling up at
 * the end reveals the footer and, released past the footer's height, loads more. The listeners hear the
 * distance and whether a release would trigger; setRefreshing / setLoadMore show or hide header and footer.
 */
public class SuperSwipeRefreshLayout extends ViewGroup {
    private final FrameLayout headContainer;
    private final FrameLayout footContainer;
    private final int touchSlop;
    private boolean targetScrollWithLayout = true;
    private OnPullRefreshListener pullRefreshListener;
    private OnPushLoadMoreListener pushLoadMoreListener;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean enabledShown;
    private int offset;
    private float downY;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headContainer = new FrameLayout(context);
        footContainer = new FrameLayout(context);
        addView(headContainer);
        addView(footContainer);
    }

    public void setHeaderViewBackgroundColor(int color) {
        headContainer.setBackgroundColor(color);
    }

    public void setHeaderView(View child) {
        headContainer.removeAllViews();
        headContainer.addView(child);
    }

    public void setFooterView(View child) {
        footContainer.removeAllViews();
        footContainer.addView(child);
    }

    /** Whether the scrolling view moves with the header and footer, or stays while they cover it. */
    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        this.targetScrollWithLayout = targetScrollWithLayout;
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        pullRefreshListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        pushLoadMoreListener = listener;
    }

    /** Shows (true) or hides (false) the header; the refresh listener is not called. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        setOffset(refreshing ? headContainer.getMeasuredHeight() : 0);
    }

    /** Shows (true) or hides (false) the footer; the load-more listener is not called. */
    public void setLoadMore(boolean loadMore) {
        loadingMore = loadMore;
        setOffset(loadMore ? -footContainer.getMeasuredHeight() : 0);
    }

    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headContainer && child != footContainer) {
                return child;
            }
        }
        return null;
    }

    /**
     * The move is applied at once through a new layout, so header, footer and content jump to
     * their place; SuperSwipeRefreshLayout animates these moves, for example the header sliding
     * back after a release.
     */
    private void setOffset(int offset) {
        this.offset = offset;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        headContainer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), unspecified);
        footContainer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), unspecified);
        View target = getTarget();
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom();
        int targetShift = targetScrollWithLayout ? offset : 0;
        View target = getTarget();
        if (target != null) {
            target.layout(left, top + targetShift, right, bottom + targetShift);
        }
        headContainer.layout(left, top + offset - headContainer.getMeasuredHeight(), right, top + offset);
        footContainer.layout(left, bottom + offset, right, bottom + offset + footContainer.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || loadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                enabledShown = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                return dy > touchSlop && canPullDown() || dy < -touchSlop && canPushUp();
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing || loadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                enabledShown = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                int distance = (int) ((ev.getY() - downY) / 2);
                if (distance > 0 && canPullDown()) {
                    setOffset(distance);
                    pullRefreshListener.onPullDistance(distance);
                    boolean enable = distance >= headContainer.getMeasuredHeight();
                    if (enable != enabledShown) {
                        enabledShown = enable;
                        pullRefreshListener.onPullEnable(enable);
                    }
                } else if (distance < 0 && canPushUp()) {
                    setOffset(distance);
                    pushLoadMoreListener.onPushDistance(-distance);
                    boolean enable = -distance >= footContainer.getMeasuredHeight();
                    if (enable != enabledShown) {
                        enabledShown = enable;
                        pushLoadMoreListener.onPushEnable(enable);
                    }
                } else {
                    setOffset(0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (offset > 0 && offset >= headContainer.getMeasuredHeight()) {
                    setRefreshing(true);
                    pullRefreshListener.onRefresh();
                } else if (offset < 0 && -offset >= footContainer.getMeasuredHeight()) {
                    setLoadMore(true);
                    pushLoadMoreListener.onLoadMore();
                } else {
                    setOffset(0);
                }
                return true;
            default:
                return true;
        }
    }

    private boolean canPullDown() {
        View target = getTarget();
        return pullRefreshListener != null && target != null && !target.canScrollVertically(-1);
    }

    private boolean canPushUp() {
        View target = getTarget();
        return pushLoadMoreListener != null && target != null && !target.canScrollVertically(1);
    }

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }
}
