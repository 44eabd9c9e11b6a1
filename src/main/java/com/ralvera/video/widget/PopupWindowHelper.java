package com.ralvera.video.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ralvera.video.R;

/**
 * First-run hint shown once above MainActivity's add button. Showing it stores mainPop=true in the
 * "mainPop" preferences, which MainActivity reads before showing it again. A tap on the hint or
 * outside it closes it.
 */
public class PopupWindowHelper {
    private final Context context;
    private final PopupWindow popupWindow;

    public PopupWindowHelper(Context context) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.main_pop_layout, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Shows the hint centred above the anchor. Throws WindowManager.BadTokenException when the
     * anchor's window is gone, and then nothing is stored.
     */
    public void showAsPopUp(View anchor) {
        View contentView = popupWindow.getContentView();
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x = location[0] + (anchor.getWidth() - contentView.getMeasuredWidth()) / 2;
        int y = location[1] - contentView.getMeasuredHeight();
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        context.getSharedPreferences("mainPop", Context.MODE_PRIVATE).edit().putBoolean("mainPop", true).apply();
    }
}
