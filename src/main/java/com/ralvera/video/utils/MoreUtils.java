/*
 * Groups device helpers: screen metrics from the default display, a carrier label from the SIM
 * operator code, a soft-keyboard opener and the app's version code. Only showKeyboard uses the
 * instance field isShow, which its layout listener clears once the keyboard opens. getVersionCode
 * is static and reads package info through the NurApplication context.
 */
package com.ralvera.video.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ralvera.video.application.NurApplication;

public class MoreUtils {

    /**
     * Set to true by showKeyboard and cleared after showSoftInput succeeds, so later layout passes
     * stop asking for the keyboard.
     */
    private boolean isShow=true;

    public DisplayMetrics metrics(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Fills the metrics from the default display of the WindowManager.
        display.getMetrics(outMetrics);
        return outMetrics;
    }
    /**
     * 获取 运营商类型
     */
    public String getOperatorName(Context context) {
        String providersName = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String simOperator = telephonyManager.getSimOperator();

            if (simOperator != null) {
                // Maps the listed operator codes to a carrier label; any other code, or a null
                // one, leaves the empty string.
                switch (simOperator) {
                    case "46000":
                    case "46002":
                    case "46007":
                        providersName = "cmcc";
                        break;
                    case "46001":
                        providersName = "unicom";
                        break;
                    case "46003":
                        providersName = "telcom";
                        break;
                    default:
                        break;
                }
            }
            Log.e("------------------", providersName);
        } catch (Exception e) {
            // Any exception, such as a null TelephonyManager, gives the empty string.
            providersName = "";
        }

        return providersName;
    }


    public void showKeyboard(final Context context,final EditText editText) {
        isShow = true;
        if (editText!=null) {
            //调用系统输入法
            editText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    if(isShow) {

                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        boolean isOpen = imm.showSoftInput(editText, 0);
                        if (isOpen)
                            isShow = false;
                    }

                }
            });
        }
    }

    public static String getVersionCode(){
        // Gets its Context from the application singleton, so no Context argument is needed, but
        // NurApplication must already be set up.
        Context ctx = NurApplication.getInstance().getContext();
        PackageManager pm = ctx.getPackageManager();
        String versionCode="";
        try {
            PackageInfo packageInfo = pm.getPackageInfo(ctx.getPackageName(), 0);
            // The integer versionCode is returned as text; if the package is not found, the empty
            // string is returned.
            versionCode = String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
