package com.ralvera.video.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dyhdyh.widget.loading.factory.LoadingFactory;
import com.ralvera.video.R;

/**
 * The app's loading view, laid over a screen by LoadingBar until it is cancelled.
 */
public class CustomLoadingFactory implements LoadingFactory {

    @Override
    public View onCreateView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_layout, parent, false);
    }
}
