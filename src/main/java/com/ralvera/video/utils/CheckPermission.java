/*
 * Checks and requests the camera and external-storage write permissions through the support
 * library. The request methods cast the Context to Activity, so callers must pass an Activity. The
 * grant result arrives in that Activity's permission callback, with request code
 * ApiConfig.CAMERA_REQUEST_CODE for the camera and 24 for storage.
 */
package com.ralvera.video.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.ralvera.video.config.ApiConfig;

public class CheckPermission {


    /* @return true已授权，false未授权
     * 检测权限
     * */
    public static Boolean hasCameraPermission(Context context) {
        // Returns true only when the camera permission is currently granted.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestCameraPermission(Context context) {

        // Both branches send the same request, so the rationale check does not change what happens
        // and no explanation is shown before asking.
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CAMERA)) {
            //可以弹出一个显示，在提示授权权限
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, ApiConfig.CAMERA_REQUEST_CODE);
        } else {
            //申请授权
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, ApiConfig.CAMERA_REQUEST_CODE);
        }

    }

    /**
     * Checks only WRITE_EXTERNAL_STORAGE.
     */
    public static Boolean hasWritePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestWritePermission(Context context) {
        // Uses request code 24, so the Activity must match on 24 to tell the storage result apart
        // from the camera result.
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //可以弹出一个显示，在提示授权权限
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 24);
        } else {
            //申请授权
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 24);
        }

    }

}
