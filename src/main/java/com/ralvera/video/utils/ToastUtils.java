/*
 * Shows a message 200 pixels up from the bottom of the screen through one Toast shared by all
 * calls.
 */
package com.ralvera.video.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvera.video.R;

/**
 * @describe：Toast
 */

public class ToastUtils {

    private static Toast mToast=null;

    public static void showToast(Context context, String info) {

        // A fresh TextView is inflated on each call and set on the reused Toast, which keeps the
        // Context from its first call.
        TextView textView=(TextView)LayoutInflater.from(context).inflate(R.layout.toast_item,null);
        textView.setText(info);
        if(mToast ==null){
            mToast =new Toast(context);
        }
        mToast.setView(textView);
        mToast.setGravity(Gravity.BOTTOM, 0, 200);
        mToast.show();
    }
}
