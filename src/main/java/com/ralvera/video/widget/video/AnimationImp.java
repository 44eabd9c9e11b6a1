package com.ralvera.video.widget.video;

import android.view.animation.Animation;

/**
 * Animation listener that does nothing, so callers override only the callbacks they need.
 */
public class AnimationImp implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
