package com.dyhdyh.widget.loading.bar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dyhdyh.widget.loading.factory.LoadingFactory;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for LoadingBar 1.4 (com.dyhdyh.widget.loading), which no registry serves: shows the view its
 * factory makes over a parent view, in the nearest FrameLayout at or above that parent (filling it unless
 * the view has layout params of its own), until cancel.
 */
public class LoadingBar {
    private static final Map<View, LoadingBar> SHOWING = new WeakHashMap<>();

    private final View parent;
    private final ViewGroup container;
    private final View loadingView;

    private LoadingBar(View parent, LoadingFactory factory) {
        this.parent = parent;
        View view = parent;
        while (!(view instanceof FrameLayout) && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        container = (ViewGroup) view;
        loadingView = factory.onCreateView(container);
    }

    public static LoadingBar make(View parent, LoadingFactory factory) {
        cancel(parent);
        return new LoadingBar(parent, factory);
    }

    public void show() {
        if (loadingView.getParent() == null) {
            container.addView(loadingView);
        }
        SHOWING.put(parent, this);
    }

    /** Removes the loading view shown over this parent, if any. */
    public static void cancel(View parent) {
        LoadingBar bar = SHOWING.remove(parent);
        if (bar != null) {
            bar.container.removeView(bar.loadingView);
        }
    }
}
