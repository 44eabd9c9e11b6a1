package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Stand-in for ImmersionBar 2.x (com.gyf.barlibrary), which no registry serves: a translucent
 * status bar with dark or light icons.
 */
public class ImmersionBar {
    private final Activity activity;
    private boolean darkFont;
    private float statusAlpha;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        this.darkFont = isDarkFont;
        this.statusAlpha = statusAlpha;
        return this;
    }

    /**
     * Only tints the bar and sets icon flags; ImmersionBar also lets content draw beneath the
     * status bar.
     */
    public void init() {
        Window window = activity.getWindow();
        int alpha = darkFont && Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? (int) (statusAlpha * 255) : 0;
        window.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
        if (darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
