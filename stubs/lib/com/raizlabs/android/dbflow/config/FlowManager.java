package com.raizlabs.android.dbflow.config;

import android.content.Context;

/**
 * Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), which no registry serves: only the application
 * context that init(Context) keeps. No database is opened.
 */
public class FlowManager {
    private static Context context;

    public static void init(Context context) {
        FlowManager.context = context.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("FlowManager.init(Context) was not called");
        }
        return context;
    }
}
