package com.ralvera.video.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.ralvera.video.R;

/**
 * Loading dialog. showDialog only sets its content; callers show and cancel it. An upload shows its
 * percentage through setPrSize.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void showDialog(int layoutResId) {
        setContentView(layoutResId);
        setCanceledOnTouchOutside(false);
    }

    public void setPrSize(String size) {
        TextView prSizeTv = findViewById(R.id.prSizeTv);
        prSizeTv.setText(size);
    }
}
