package com.daasuu.ei;

import android.view.animation.Interpolator;

/**
 * Stand-in for EasingInterpolator 1.0 (com.daasuu.ei), which no registry serves and ShineButton 0.1.7
 * needs: an interpolator following an Ease curve (QUART_OUT is the only one).
 */
public class EasingInterpolator implements Interpolator {

    public EasingInterpolator(Ease ease) {
    }

    @Override
    public float getInterpolation(float input) {
        float rest = 1f - input;
        return 1f - rest * rest * rest * rest;
    }
}
