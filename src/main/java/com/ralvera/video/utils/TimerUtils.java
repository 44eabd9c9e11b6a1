/*
 * Counts down 60 seconds on a TextView, ticking once a second. While it runs, the view can't be
 * clicked and shows the seconds left. When it finishes, the view shows the
 * R.string.country_code_btn text again and becomes clickable.
 */
package com.ralvera.video.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.ralvera.video.R;

public class TimerUtils extends CountDownTimer {

    private Context context;

    private TextView view;
    private int stringId;

    /**
     * CountDownTimer构造函数
     *
     */
    public TimerUtils(Context context, TextView view) {
        super(60 * 1000, 1000);// 总时长为60秒，每间隔1秒回调onTick
        this.view = view;
        this.context = context;
        stringId = R.string.country_code_btn;
    }

    @Override
    @SuppressLint("NewApi")
    public void onFinish() {
        view.setText(context.getString(stringId));
        view.setClickable(true);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onTick(long millisUntilFinished) {
        view.setClickable(false);
        // Integer division floors, so 58999 ms left shows "58 s".
        view.setText(millisUntilFinished / 1000 + " s");
    }
}
