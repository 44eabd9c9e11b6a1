package com.wx.goodview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Stand-in for GoodView 1.0 (com.wx.goodview), which no registry serves: a short text such as "+1" that
 * rises from above a view and fades out, in a popup window of its own.
 */
public class GoodView extends PopupWindow {
    private static final int DISTANCE_DP = 60;
    private static final int DURATION = 800;

    private final TextView textView;
    private final int distance;

    public GoodView(Context context) {
        super(context);
        distance = (int) (DISTANCE_DP * context.getResources().getDisplayMetrics().density);
        textView = new TextView(context);
        textView.setIncludeFontPadding(false);
        textView.setGravity(Gravity.CENTER);
        FrameLayout content = new FrameLayout(context);
        content.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(content);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTouchable(false);
        setFocusable(false);
    }

    /** The text, its colour and its size in sp. */
    public void setText(String text, int textColor, int textSize) {
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
    }

    /** Shows the text just above the view, then lets it rise by 60dp and fade out. */
    public void show(View view) {
        if (isShowing()) {
            dismiss();
        }
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = textView.getMeasuredWidth();
        int height = textView.getMeasuredHeight() + distance;
        setWidth(width);
        setHeight(height);
        textView.animate().cancel();
        textView.setTranslationY(0);
        textView.setAlpha(1f);
        showAsDropDown(view, (view.getWidth() - width) / 2, -view.getHeight() - height);
        textView.animate().translationY(-distance).alpha(0f).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }).start();
    }
}
