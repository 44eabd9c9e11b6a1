/*
 * Tests what the main screen does on start under Robolectric: the update check and its dialog, the
 * permission explanation and requests, and the one-time hint over the add button. openMain builds
 * the screen and runs the main looper while the version check answers, so each test can inspect
 * dialogs afterwards. The "mainPop" preference and the granted storage and camera permissions
 * decide whether the explanation and the hint appear. Tests set them before openMain to keep out
 * what they do not check.
 */
package com.ralvera.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvera.video.R;
import com.ralvera.video.Viewer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainStartTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String CAMERA = Manifest.permission.CAMERA;
    private Application app;

    @Before
    public void setUp() throws Exception {
        Viewer.reset();
        app = RuntimeEnvironment.getApplication();
    }

    private MainActivity openMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the version check runs on Volley's thread; let it answer
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end && Viewer.dialog(R.id.versionTv) == null) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return main;
    }

    /** The stand-in names a newer version: the dialog shows it; download enqueues the APK; later stores the next time. */
    @Test
    public void updateCheck() throws Exception {
        // Granted permissions and the stored hint flag keep the explanation and the hint from
        // covering the version dialog.
        shadowOf(app).grantPermissions(STORAGE, CAMERA);
        app.getSharedPreferences("mainPop", 0).edit().putBoolean("mainPop", true).apply();
        openMain();
        Dialog dialog = Viewer.dialog(R.id.versionTv);
        assertNotNull(dialog);
        assertEquals("v 1.1", ((TextView) dialog.findViewById(R.id.versionTv)).getText().toString());
        assertEquals("New: faster lists and smaller fixes.", ((TextView) dialog.findViewById(R.id.contentTv)).getText().toString());
        // An APK left by an earlier update gives way, so the download takes its name.
        File old = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ekran.apk");
        // mkdirs makes sure the downloads directory exists, and createNewFile must return true, so
        // the file did not exist before.
        old.getParentFile().mkdirs();
        assertTrue(old.createNewFile());
        dialog.findViewById(R.id.submitDialog).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(old.exists());
        // Exactly one request is enqueued. Its id is not known, so ids 0 to 9 are tried until one
        // returns a request.
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request enqueued = null;
        for (long id = 0; enqueued == null && id < 10; id++) enqueued = shadowOf(downloads).getRequest(id);
        ShadowDownloadManager.ShadowRequest request = shadowOf(enqueued);
        assertEquals("http://media.example/apk/update.apk", request.getUri().toString());

        // Clears Robolectric's record of dialogs so the version dialog found next comes from the
        // second start.
        ShadowDialog.reset();
        openMain();
        Viewer.dialog(R.id.versionTv).findViewById(R.id.cancelDialog).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling stores the next check in "verTime" under "time" as a string. It must parse to
        // an integer from 2 to 15 inclusive.
        int next = Integer.parseInt(app.getSharedPreferences("verTime", 0).getString("time", "0"));
        assertTrue(next >= 2 && next <= 15);
    }

    /** Without storage and camera, the explanation shows; its button asks for storage, then camera. */
    @Test
    public void permissionsAreExplainedAndRequested() throws Exception {
        app.getSharedPreferences("mainPop", 0).edit().putBoolean("mainPop", true).apply();
        MainActivity main = openMain();
        // Without the permissions, the latest alert dialog is the explanation. Its button closes
        // it and asks for storage first.
        AlertDialog explain = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(explain.isShowing());
        explain.findViewById(R.id.submitBtn).performClick();
        assertFalse(explain.isShowing());
        assertEquals(STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(STORAGE);
        // Calls the result handler with request code 24 and storage granted, as the system would.
        // The next request must then ask for the camera.
        main.onRequestPermissionsResult(24, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // with both granted there is nothing to explain
        shadowOf(app).grantPermissions(CAMERA);
        // Resets the recorded alert dialogs so the null check below covers only the second start.
        ShadowAlertDialog.reset();
        openMain();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The hint shows over the add button on the first start, and not on the next. */
    @Test
    public void firstRunHintShowsOnce() throws Exception {
        shadowOf(app).grantPermissions(STORAGE, CAMERA);
        openMain();
        // Without the mainPop flag the hint appears after a delay. Idling three seconds of looper
        // time lets it show, and the flag is stored once it does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        PopupWindow hint = shadowOf(app).getLatestPopupWindow();
        assertNotNull(hint);
        assertTrue(hint.isShowing());
        assertNotNull(hint.getContentView());
        assertTrue(app.getSharedPreferences("mainPop", 0).getBoolean("mainPop", false));
        // Clicking the hint's content view dismisses it.
        hint.getContentView().performClick();
        assertFalse(hint.isShowing());

        openMain();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The same popup is still the latest, so the second start showed no new hint because the
        // flag was already stored.
        assertTrue(hint == shadowOf(app).getLatestPopupWindow());
    }
}
