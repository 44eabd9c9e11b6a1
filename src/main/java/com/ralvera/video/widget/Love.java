/*
 * Layout that turns touches into heart animations and listener callbacks. onTouchEvent feeds every
 * event to a GestureDetector. A double tap either adds a heart ImageView at the tap point,
 * animates it and calls the Onclick listener's click(), or only calls click(); which one happens
 * depends on elan and on whether a "token" value is stored. A confirmed single tap calls
 * stopAndStart(). The heart's motion is assembled from the ObjectAnimator helper methods, which
 * all share one pattern: a start value, an end value, a duration and a start delay.
 */
package com.ralvera.video.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import kotlin.jvm.internal.Intrinsics;

import com.ralvera.video.R;
import com.ralvera.video.interfaces.Onclick;
import com.ralvera.video.utils.NurSaveData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;
import java.util.Random;

public final class Love extends RelativeLayout {
    /**
     * Candidate heart rotation angles in degrees; the double tap picks an index with nextInt(4),
     * so only entries 0 to 3 can be chosen.
     */
    private float[] num = new float[]{-35.0F, -25.0F, 0.0F, 25.0F, 35.0F};
    /**
     * Double taps spawn a heart only while this is empty; any non-empty value makes them just call
     * click().
     */
    private String elan = "";
    private final long[] mHits = new long[2];
    private Onclick onclick;
    /**
     * Built at field initialisation with this view's context. The detector needs the full down/up
     * sequence from onTouchEvent to tell single taps from double taps.
     */
    private GestureDetector gestureDetector = new GestureDetector(this.getContext(), new GestureDetector.SimpleOnGestureListener() {
        // Spawns an animated heart at the tap point when elan is empty and a token is stored;
        // otherwise only notifies the click listener.
        public boolean onDoubleTap(@Nullable MotionEvent e) {
            Context context = Love.this.getContext();
            String userInfo = NurSaveData.getUserInfo(context, "token");
            boolean isEmpty = Love.this.getElan().length() == 0;
            // A heart is drawn only when elan is empty and a token was found; every other
            // combination falls through to a bare click().
            if (!isEmpty || userInfo == null) {
                Onclick onclick = Love.this.getOnclick();
                if (onclick != null) {
                    onclick.click();
                }
             } else {
                Love.this.imageView = new ImageView(Love.this.getContext());
                LayoutParams params = new LayoutParams(300, 300);
                // A null event ends in throwNpe here, before any margin is computed from it.
                Float x = e != null ? Float.valueOf(e.getX()) : null;
                if (x == null) {
                    Intrinsics.throwNpe();
                }
                // The heart is 300 by 300 px. The left margin of x - 150 centres it horizontally,
                // and the top margin of y - 290 puts its bottom edge 10 px below the touch. For a
                // tap at (400, 500), the box spans 250–550 horizontally and 210–510 vertically.
                params.leftMargin = (int)(x - 150);
                params.topMargin = (int)(e.getY() - 290);
                Love.this.imageView.setImageDrawable(Love.this.getContext().getDrawable(R.drawable.heart_red));
                Love.this.imageView.setLayoutParams(params);
                Love.this.addView(Love.this.imageView);
                // This copy is kept in a final local because the imageView field is replaced on
                // the next double tap; the end listener must remove the heart that this set
                // animated.
                final ImageView heart = Love.this.imageView;
                AnimatorSet set = new AnimatorSet();
                // All animators start together and are staggered only by their own delays. From 0
                // to 100 ms the heart shrinks from 2.0 to 0.9 scale and fades in, and its rotation
                // jumps to the random angle because the duration is 0. From 150 to 200 ms it
                // settles back to scale 1.0. From 400 ms it rises 600 px over 800 ms, fades out
                // over 300 ms and grows to 3x over 700 ms. The set therefore ends at 1200 ms.
                set.play(Love.this.scaleAni(Love.this.imageView, "scaleX", 2.0F, 0.9F, 100L, 0L)).with(Love.this.scaleAni(Love.this.imageView, "scaleY", 2.0F, 0.9F, 100L, 0L)).with(Love.this.rotation(Love.this.imageView, 0L, 0L, new float[]{Love.this.getNum()[(new Random()).nextInt(4)]})).with(Love.this.alphaAni(Love.this.imageView, 0.0F, 1.0F, 100L, 0L)).with(Love.this.scaleAni(Love.this.imageView, "scaleX", 0.9F, 1.0F, 50L, 150L)).with(Love.this.scaleAni(Love.this.imageView, "scaleY", 0.9F, 1.0F, 50L, 150L)).with(Love.this.translationY(Love.this.imageView, 0.0F, -600.0F, 800L, 400L)).with(Love.this.alphaAni(Love.this.imageView, 1.0F, 0.0F, 300L, 400L)).with(Love.this.scaleAni(Love.this.imageView, "scaleX", 1.0F, 3.0F, 700L, 400L)).with(Love.this.scaleAni(Love.this.imageView, "scaleY", 1.0F, 3.0F, 700L, 400L));
                Onclick onclick = Love.this.getOnclick();
                if (onclick != null) {
                    onclick.click();
                }

                set.start();
                // The listener is attached after start(), but it still gets the end callback
                // because the set finishes on later animation frames.
                Animator.AnimatorListener listener = new AnimatorListenerAdapter() {
                    public void onAnimationEnd(@Nullable Animator animation) {
                        super.onAnimationEnd(animation);
                        // Removes the heart without requesting a new layout pass.
                        Love.this.removeViewInLayout(heart);
                    }
                };
                set.addListener(listener);
            }

            // The superclass returns false, so the double tap is not reported as consumed.
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Onclick onclick = Love.this.getOnclick();
            if (onclick != null) {
                onclick.stopAndStart();
            }

            return super.onSingleTapConfirmed(e);
        }
    });
    /**
     * The most recently spawned heart; it is overwritten by each qualifying double tap.
     */
    ImageView imageView;

    public Love(@NotNull Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    public Love(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
        // Intrinsics checks throw at once if context or attrs is null.
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
    }

    public Love(@NotNull Context context, @NotNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
    }

    public Love(@NotNull Context context, @NotNull AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
    }

    @NotNull
    public final float[] getNum() {
        return this.num;
    }

    public final void setNum(@NotNull float[] num) {
        Intrinsics.checkParameterIsNotNull(num, "<set-?>");
        this.num = num;
    }

    @NotNull
    public final String getElan() {
        return this.elan;
    }

    public final void setElan(@NotNull String elan) {
        Intrinsics.checkParameterIsNotNull(elan, "<set-?>");
        this.elan = elan;
    }

    @Nullable
    public final Onclick getOnclick() {
        return this.onclick;
    }

    public final void setOnclick(@Nullable Onclick onclick) {
        this.onclick = onclick;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(@NotNull MotionEvent event) {
        this.gestureDetector.onTouchEvent(event);
        return true;
    }

    @NotNull
    public final GestureDetector getGestureDetector() {
        return this.gestureDetector;
    }

    public final void setGestureDetector(@NotNull GestureDetector gestureDetector) {
        Intrinsics.checkParameterIsNotNull(gestureDetector, "<set-?>");
        this.gestureDetector = gestureDetector;
    }

    @NotNull
    public final ObjectAnimator scaleAni(@NotNull View view, @NotNull String propertyName, float from, float to, long duration, long delay) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(propertyName, "propertyName");
        ObjectAnimator ani = ObjectAnimator.ofFloat(view, propertyName, new float[]{from, to});
        Intrinsics.checkExpressionValueIsNotNull(ani, "ObjectAnimator.ofFloat(v…, propertyName, from, to)");
        ani.setInterpolator(new LinearInterpolator());
        ani.setStartDelay(delay);
        ani.setDuration(duration);
        return ani;
    }

    @NotNull
    public final ObjectAnimator translationX(@NotNull View view, float from, float to, long duration, long delay) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        ObjectAnimator ani = ObjectAnimator.ofFloat(view, "translationX", new float[]{from, to});
        Intrinsics.checkExpressionValueIsNotNull(ani, "ObjectAnimator.ofFloat(v…\"translationX\", from, to)");
        ani.setInterpolator(new LinearInterpolator());
        ani.setStartDelay(delay);
        ani.setDuration(duration);
        return ani;
    }

    @NotNull
    public final ObjectAnimator translationY(@NotNull View view, float from, float to, long duration, long delay) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        ObjectAnimator ani = ObjectAnimator.ofFloat(view, "translationY", new float[]{from, to});
        Intrinsics.checkExpressionValueIsNotNull(ani, "ObjectAnimator.ofFloat(v…\"translationY\", from, to)");
        ani.setInterpolator(new LinearInterpolator());
        ani.setStartDelay(delay);
        ani.setDuration(duration);
        return ani;
    }

    @NotNull
    public final ObjectAnimator alphaAni(@NotNull View view, float from, float to, long duration, long delay) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        ObjectAnimator ani = ObjectAnimator.ofFloat(view, "alpha", new float[]{from, to});
        Intrinsics.checkExpressionValueIsNotNull(ani, "ani");
        ani.setInterpolator(new LinearInterpolator());
        ani.setStartDelay(delay);
        ani.setDuration(duration);
        return ani;
    }

    @NotNull
    public final ObjectAnimator rotation(@NotNull View view, long duration, long delay, @NotNull float... values) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(values, "values");
        ObjectAnimator ani = ObjectAnimator.ofFloat(view, "rotation", Arrays.copyOf(values, values.length));
        Intrinsics.checkExpressionValueIsNotNull(ani, "ani");
        ani.setDuration(duration);
        ani.setStartDelay(delay);
        ani.setInterpolator(IdentityInterpolator.INSTANCE);
        return ani;
    }

    /**
     * Writes the same field as setOnclick, but rejects null.
     */
    public final void setOnClick(@NotNull Onclick listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.onclick = listener;
    }
}
