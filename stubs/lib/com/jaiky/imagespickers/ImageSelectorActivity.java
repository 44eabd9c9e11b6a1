package com.jaiky.imagespickers;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Android-ImagesPickers 1.0 (com.jaiky.imagespickers), which no registry serves: the
 * selector screen. It opens the system's picker for images (ACTION_GET_CONTENT; with showCamera, a
 * chooser that also offers the camera, saving to filePath through the app's FileProvider
 * "<package>.fileprovider"), then hands back the images already chosen followed by the new ones, at
 * most maxSize, as file paths in ImageSelector.EXTRA_RESULT. Picked content is copied to the cache.
 */
public class ImageSelectorActivity extends Activity {
    static final String EXTRA_MUTI_SELECT = "muti_select";
    static final String EXTRA_MAX_SIZE = "max_size";
    static final String EXTRA_PATH_LIST = "path_list";
    static final String EXTRA_FILE_PATH = "file_path";
    static final String EXTRA_SHOW_CAMERA = "show_camera";
    private static final String STATE_CAMERA_FILE = "camera_file";
    private static final int REQUEST_PICK = 1;

    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString(STATE_CAMERA_FILE);
            cameraFile = path == null ? null : new File(path);
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getBooleanExtra(EXTRA_MUTI_SELECT, false));
        Intent start = pick;
        if (getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false)) {
            File folder = new File(Environment.getExternalStorageDirectory(), getIntent().getStringExtra(EXTRA_FILE_PATH));
            folder.mkdirs();
            cameraFile = new File(folder, System.currentTimeMillis() + ".jpg");
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile));
            camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            start = Intent.createChooser(pick, null);
            start.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        startActivityForResult(start, REQUEST_PICK);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString(STATE_CAMERA_FILE, cameraFile.getPath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        boolean mutiSelect = getIntent().getBooleanExtra(EXTRA_MUTI_SELECT, false);
        int maxSize = mutiSelect ? getIntent().getIntExtra(EXTRA_MAX_SIZE, 9) : 1;
        ArrayList<String> selected = new ArrayList<>();
        if (mutiSelect && getIntent().getStringArrayListExtra(EXTRA_PATH_LIST) != null) {
            selected.addAll(getIntent().getStringArrayListExtra(EXTRA_PATH_LIST));
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data == null ? null : data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        } else if (cameraFile != null && cameraFile.length() > 0) {
            uris.add(Uri.fromFile(cameraFile));
        }
        try {
            for (Uri uri : uris) {
                String path = toPath(uri);
                if (!selected.contains(path)) {
                    selected.add(path);
                }
            }
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Extra paths beyond maxSize are dropped from the front, keeping the newest picks; the
        // library's own grid instead refuses any pick past its maximum.
        while (selected.size() > maxSize) {
            selected.remove(0);
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.EXTRA_RESULT, selected));
        finish();
    }

    private String toPath(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File folder = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "imagespickers");
        folder.mkdirs();
        File file = File.createTempFile("image", ".jpg", folder);
        InputStream in = getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
        return file.getPath();
    }
}
