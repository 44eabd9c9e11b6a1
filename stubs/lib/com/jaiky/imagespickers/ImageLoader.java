package com.jaiky.imagespickers;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for Android-ImagesPickers 1.0 (com.jaiky.imagespickers), which no registry serves: the app's
 * image loader for the library's own grid. The system's picker that the stand-in opens draws its own
 * thumbnails, so nothing calls it here.
 */
public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
