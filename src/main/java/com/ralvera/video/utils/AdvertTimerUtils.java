/*
 * Counts down a whole number of seconds and shows the seconds left in a TextView, which stays
 * unclickable while counting. When done it shows 0, makes the TextView clickable again and hides
 * the enclosing view.
 */
package com.ralvera.video.utils;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/**
 * 广告计时器
 */
public class AdvertTimerUtils extends CountDownTimer {


    private TextView view;
    private final View viewBox;

    public AdvertTimerUtils(View viewBox, TextView view, int time) {
        // time is in seconds and is turned into milliseconds with a tick every second; for
        // example, 5 gives a 5000 ms countdown whose first tick shows 4 or 5, depending on timing.
        super(time * 1000, 1000); // 1000毫秒为1秒

        this.view = view;
        this.viewBox = viewBox;
    }

    //计时完毕时触发
    @SuppressLint("NewApi")
    @Override
    public void onFinish() {
        view.setText("0");
        view.setClickable(true);
        // Hiding viewBox with GONE also frees its layout space.
        viewBox.setVisibility(View.GONE);
    }

    //计时过程显示
    @SuppressLint("SetTextI18n")
    @Override
    public void onTick(long millisUntilFinished) {
        view.setClickable(false);
        view.setText(String.valueOf(millisUntilFinished / 1000));
    }

}
