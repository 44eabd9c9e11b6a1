package com.ralvera.video.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The app's text view, built in code (MainActivity's dialog title) or from XML (the root of
 * tab_tv).
 */
public class NurText extends AppCompatTextView {
    public NurText(Context context) {
        super(context);
    }

    public NurText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
