/*
 * Adapts the image picker's ImageLoader interface to Glide.
 */
package com.ralvera.video.widget;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jaiky.imagespickers.ImageLoader;
import com.ralvera.video.R;

/**
 * Loads the image picker's thumbnails and previews with Glide.
 */
public class GlideLoader implements ImageLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        // The placeholder shows until the load finishes, and centerCrop fills the view, cropping
        // whichever side overflows.
        Glide.with(context).load(path).placeholder(R.mipmap.ic_plaxeholder).centerCrop().into(imageView);
    }
}
