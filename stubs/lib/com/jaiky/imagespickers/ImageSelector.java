package com.jaiky.imagespickers;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for Android-ImagesPickers 1.0 (com.jaiky.imagespickers), which no registry serves: opens the
 * selector. The chosen images' file paths come back to onActivityResult(requestCode, RESULT_OK, data) as
 * data.getStringArrayListExtra(EXTRA_RESULT).
 */
public class ImageSelector {
    public static final String EXTRA_RESULT = "select_result";

    public static void open(Activity activity, ImageConfig config) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(ImageSelectorActivity.EXTRA_MUTI_SELECT, config.mutiSelect);
        intent.putExtra(ImageSelectorActivity.EXTRA_MAX_SIZE, config.maxSize);
        intent.putStringArrayListExtra(ImageSelectorActivity.EXTRA_PATH_LIST, config.pathList);
        intent.putExtra(ImageSelectorActivity.EXTRA_FILE_PATH, config.filePath);
        intent.putExtra(ImageSelectorActivity.EXTRA_SHOW_CAMERA, config.showCamera);
        activity.startActivityForResult(intent, config.requestCode);
    }
}
