/*
 * Shows an app update prompt with the version and release notes, and either postpones it or
 * downloads and opens the new APK. Cancelling stores an hour value in the "verTime" preferences.
 * Confirming checks write permission, then enqueues the APK download in the public Downloads
 * folder and polls its progress every second on a Timer thread. Each reading is posted to a
 * Handler, which cancels the timer and starts the package installer once it sees 100. showDialog
 * must run first, as it sets the context and query the download path relies on.
 */
package com.ralvera.video.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralvera.video.R;
import com.ralvera.video.utils.CheckPermission;
import com.ralvera.video.utils.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds one Dialog and the download state (id, downloadPath, timer) shared by startDownLoad, the
 * timer thread and the handler, so one instance follows one download at a time.
 */
@SuppressLint("HandlerLeak")
public class AppUpdateDialog {
    private Context context;
    private Dialog dialog;
    private String apkUrl = "";
    private DownloadManager downloadManager;
    /**
     * Id returned by enqueue; queryProgress filters on it.
     */
    private long id;
    private DownloadManager.Query query;
    private String downloadPath;
    private Timer timer;
    private SharedPreferences spVerTime;
    /**
     * Bound to the looper of the thread that builds this object, so install runs there rather than
     * on the Timer thread that sends the messages.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only exactly 100 triggers install; the timer is cancelled first so no further ticks
            // query the download.
            if (msg.getData().getInt("unpack.progress") == 100) {
                timer.cancel();
                install(downloadPath);
            }
        }
    };

    /**
     * url becomes the download source; version is shown after "v " and content scrolls inside its
     * TextView.
     */
    @SuppressLint("SetTextI18n")
    public void showDialog(final Context context, String url, String version, String content) {
        this.context = context;
        query = new DownloadManager.Query();
        spVerTime = context.getSharedPreferences("verTime", Context.MODE_PRIVATE);
        dialog = new Dialog(context, R.style.no_border_dialog);
        View inflate = LayoutInflater.from(context).inflate(R.layout.app_update_dialog, null);
        this.apkUrl = url;
        TextView versionTv = inflate.findViewById(R.id.versionTv);
        TextView contentTv = inflate.findViewById(R.id.contentTv);
        versionTv.setText("v " + version);
        contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentTv.setText(content);
        inflate.findViewById(R.id.cancelDialog).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onClick(View v) {
                //获取系统时间，判断再次显示的时间
                SimpleDateFormat formatter = new SimpleDateFormat("hh");
                //获取当前时间
                Date curDate = new Date(System.currentTimeMillis());
                // "hh" is the 12-hour clock, 1 to 12: 9 becomes 12, 10 becomes 11, 11 and 12
                // become 12, 2 becomes 5, so the stored value lies from 4 to 12.
                Integer time = Integer.valueOf(formatter.format(curDate));
                if (time != 10 && time != 11) {
                    if (time != 12) {
                        time += 3;
                    }
                } else {
                    time += 1;
                }
                // Saved as a string under key "time"; apply writes asynchronously.
                spVerTime.edit().putString("time", String.valueOf(time)).apply();
                dialog.dismiss();
            }
        });
        inflate.findViewById(R.id.submitDialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without permission the dialog stays open and nothing downloads, so the user must
                // tap again after granting.
                if (!CheckPermission.hasWritePermission(context)) {
                    CheckPermission.requestWritePermission(context);
                } else {
                    startDownLoad();
                    ToastUtils.showToast(context, "\u0626\u06d5\u067e \u0626\u0627\u0631\u0642\u0627 \u0633\u06c7\u067e\u0649\u062f\u0627 \u0686\u06c8\u0634\u0649\u06cb\u0627\u062a\u0649\u062f\u06c7");
                    dialog.dismiss();
                }
            }
        });
        // Any exception while setting up or showing the dialog is printed and dropped, leaving it
        // unshown or partly styled.
        try {
            dialog.setContentView(inflate);
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            dialogAnim(dialog, R.style.selectLoginDialog, Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes decor padding and sets full width with content height, so the layout spans the
     * screen; does nothing if the dialog has no window.
     */
    public void dialogAnim(Dialog dialog, int anim, int gravity) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(gravity);
            window.setWindowAnimations(anim);
            View view = window.getDecorView();
            view.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    private void startDownLoad() {
        // A new Timer per download, started only after enqueue succeeds.
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                queryProgress();
            }
        };
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "ekran.apk");
        // Must name the same file as the request destination, since install opens this path.
        downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + "ekran.apk";
        // A file left by an earlier update would make the download take another name.
        new File(downloadPath).delete();
        request.allowScanningByMediaScanner();
        request.setTitle("下载");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/vnd.android.package-archive");
        id = downloadManager.enqueue(request);
        // First tick at once, then every 1000 ms, on the Timer's own thread.
        timer.schedule(timerTask, 0, 1000);
    }

    private void queryProgress() {
        if (downloadManager != null) {
            // The shared query is refiltered by this download's id on each tick.
            Cursor c = downloadManager.query(query.setFilterById(id));
            if (c != null && c.moveToFirst()) {
                @SuppressLint("Range") long currentProgress = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                @SuppressLint("Range") long totalProgress = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                // Whole-number percentage, truncated: 512 of 1024 bytes gives 50, and 100 appears
                // only when every byte has arrived.
                int progress = (int) (currentProgress * 100 / totalProgress);
                Message message = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putInt("unpack.progress", progress);
                message.setData(bundle);
                // A message is sent on every tick, even when the percentage is unchanged.
                handler.sendMessage(message);
            }
            if (c != null) {
                c.close();
            }
        }
    }

    private void install(String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android N a file URI can't be shared with another app, so a FileProvider content
        // URI is used with read permission granted; the authority must match the declared
        // provider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uriForFile = FileProvider.getUriForFile(context, "com.ralvera.video.fileprovider", new File(apkPath));
            intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
        } else {
            Uri uriForFile = Uri.fromFile(new File(apkPath));
            intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
            // setFlags replaces earlier flags, so each branch ends with exactly one; NEW_TASK lets
            // startActivity run from a context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
