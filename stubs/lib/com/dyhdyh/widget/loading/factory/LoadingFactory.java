package com.dyhdyh.widget.loading.factory;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for LoadingBar 1.4 (com.dyhdyh.widget.loading), which no registry serves: makes the view a
 * LoadingBar shows.
 */
public interface LoadingFactory {
    View onCreateView(ViewGroup parent);
}
