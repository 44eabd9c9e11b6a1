/*
 * Starts the Activity of the given class from the given Context with an explicit Intent that
 * carries no extras or flags.
 */
package com.ralvera.video.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Intent跳转工具类
 */
public class IntentUtils {

    public void startActivity(Context context, Class aClass) {
        Intent intent = new Intent(context, aClass);
        context.startActivity(intent);
    }

}
