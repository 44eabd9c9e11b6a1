/*
 * Pass-through time interpolator: returns its input unchanged, so an animation's progress stays
 * linear in time.
 */
package com.ralvera.video.widget;

import android.animation.TimeInterpolator;

final class IdentityInterpolator implements TimeInterpolator {
    public final float getInterpolation(float input) {
        return input;
    }

    public static final IdentityInterpolator INSTANCE = new IdentityInterpolator();
}
