package com.ralvera.video.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dyhdyh.widget.loading.factory.LoadingFactory;
import com.ralvera.video.R;

/**
 * The loading view of CustomLoadingFactory turned 180° about the Y axis, for lists that are
 * themselves turned (UserVideoFragment, UserHorizontalVideoFragment).
 */
public class CustomLoadingFactoryRotationY180 implements LoadingFactory {

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_layout, parent, false);
        view.setRotationY(180);
        return view;
    }
}
