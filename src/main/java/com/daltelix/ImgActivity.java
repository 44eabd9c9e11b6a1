/*
 * Full-screen viewer for one image whose URL arrives in the "img" intent extra. Glide shows the
 * image. One button sets it as the home-screen wallpaper, and another downloads it into the DCIM
 * folder of external storage. Both actions show the shared progressDialog, which their callbacks
 * dismiss; onBackPressed also dismisses it so it does not outlive the screen. Downloading first
 * checks the write-storage permission; if it is missing, the click only asks for it, and the user
 * must tap again after granting.
 */
package com.daltelix;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gyf.barlibrary.ImmersionBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImgActivity extends AppCompatActivity {
    String imageUrl;
    ImageView imageView;
    /**
     * Set on each download click just before the request, and read by onResponse when it opens the
     * output file.
     */
    private String path;
    private WallpaperManager wallpaperManager;
    /**
     * Shared by both buttons; each click replaces it with a new dialog.
     */
    ProgressDialog progressDialog;

    float touchStartX = 0;
    float touchStartY = 0;
    float touchEndX = 0;
    float touchEndY = 0;
    int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(false, 0.2F).init();
        setContentView(R.layout.activity_img);
        imageUrl = getIntent().getStringExtra("img");
        imageView = findViewById(R.id.image);
        // Loading with the application context ties this request to the application, not to this
        // activity's lifecycle.
        Glide.with(getApplicationContext()).load(imageUrl).into(imageView);

        //壁纸
        setupWallpaperButton();

        findViewById(R.id.backImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //下载图片
        setupDownloadButton();
    }

    private void setupDownloadButton() {
        findViewById(R.id.downloadLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the permission is missing, this click only shows the system request with code
                // 1, and nothing is downloaded on this tap.
                if (!hasPermission(ImgActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestPermission(ImgActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
                } else {
                    progressDialog = ProgressDialog.show(ImgActivity.this, "", "");
                    // The file name is the current time in milliseconds plus ".png", giving
                    // DCIM/<millis>.png. The bytes are saved exactly as the server sends them,
                    // whatever their format.
                    path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/" + System.currentTimeMillis() + ".png";
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder().get().url(imageUrl).build();
                    // OkHttp runs these callbacks on a background thread, so dialog and toast work
                    // is posted back with runOnUiThread.
                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    Toast.makeText(ImgActivity.this, "下载图片失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The stream is taken before the status check, so the finally block
                            // closes it on the error path too.
                            InputStream is = response.body().byteStream();
                            File f = new File(path);
                            FileOutputStream fos = null;
                            try {
                                // A non-2xx status is turned into an IOException and handled like
                                // a network failure. Because this check runs before the
                                // FileOutputStream is opened, a failed status creates no file.
                                if (!response.isSuccessful()) {
                                    throw new IOException("HTTP " + response.code());
                                }
                                fos = new FileOutputStream(f);
                                // Copies in 128-byte chunks until read returns -1 at the end of
                                // the body.
                                byte[] buffer = new byte[128];
                                int len;
                                while ((len = is.read(buffer)) != -1) {
                                    fos.write(buffer, 0, len);
                                }
                                fos.flush();
                            } catch (IOException e) {
                                // Reuses onFailure to dismiss the dialog and show the failure
                                // toast. The return skips the success toast, while finally still
                                // closes both streams.
                                onFailure(call, e);
                                return;
                            } finally {
                                if (fos != null) {
                                    fos.close();
                                }
                                is.close();
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    Toast.makeText(ImgActivity.this, "下载图片成功", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    private void setupWallpaperButton() {
        wallpaperManager = WallpaperManager.getInstance(this);
        findViewById(R.id.taglikLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = ProgressDialog.show(ImgActivity.this, "", "");
                // Loading with the activity ties this request to the activity's lifecycle.
                // asBitmap gives the decoded Bitmap that setBitmap needs.
                Glide.with(ImgActivity.this)
                        .load(imageUrl)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            @SuppressLint("MissingPermission")
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                                try {
                                    wallpaperManager.setBitmap(resource);
                                    progressDialog.dismiss();
                                    Toast.makeText(ImgActivity.this, "桌面壁纸设置成功", Toast.LENGTH_SHORT).show();
                                } catch (IOException e) {
                                    Toast.makeText(ImgActivity.this, "桌面壁纸设置失败", Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                }
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                Toast.makeText(ImgActivity.this, "桌面壁纸设置失败", Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }
                        });

            }
        });
    }

    /**
     * Returns true only when the permission is currently granted.
     */
    public Boolean hasPermission(Context context, String permission) {
        if (android.support.v4.content.ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException.
     */
    public void requestPermission(Context context, String permission, int requestCode) {
        Activity activity = (Activity) context;
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onBackPressed() {
        // progressDialog stays null until one of the buttons is first clicked.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onBackPressed();
    }
}
