package com.ralvera.video.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * 控件显示、隐藏的渐变动画
 */
public class AnimationUtils {

    public enum AnimationState {
        STATE_SHOW,
        STATE_HIDDEN
    }

    /**
     * The visibility is set at once (VISIBLE or INVISIBLE); the alpha animation fades the view in
     * or out over duration ms.
     */
    public static void showAndHiddenAnimation(View view, AnimationState state, long duration) {
        float start = 0f;
        float end = 1f;
        if (state == AnimationState.STATE_SHOW) {
            view.setVisibility(View.VISIBLE);
        } else {
            start = 1f;
            end = 0f;
            view.setVisibility(View.INVISIBLE);
        }
        AlphaAnimation animation = new AlphaAnimation(start, end);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }
}
