package com.ralvera.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Cover image of a full-screen video page. The holder sizes and scales it to the video's ratio
 * (FullScreenVideoHolder), and VideoControllerView fades it out once the video plays.
 */
public class MyZoomImageView extends ImageView {

    public MyZoomImageView(Context context) {
        super(context);
    }

    public MyZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
