/*
 * Robolectric tests for AddVideoActivity, the screen that uploads a picked video file or a video
 * link with a title. MediaStoreProvider stands for the device's media store: each picked URI ends
 * in an id, and the provider reports the shared temp file with a size derived from that id, so the
 * size checks can be driven without large files. pick() taps the add or replace image, answers the
 * ACTION_PICK request with that URI, and then the test taps submit. Viewer signs in and resets
 * shared statics first. Results are read from toasts, ApiConfig.ADD_VIDEO_SUCCESS, the activity's
 * private fields and the server's video list.
 */
package com.ralvera.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvera.video.R;
import com.ralvera.video.Viewer;
import com.ralvera.video.bean.LoginBean;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.network.progerass.ProgressBody;
import com.ralvera.video.widget.LoadingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaStore;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.io.File;
import java.nio.file.Files;

import okhttp3.RequestBody;
import okio.Buffer;

import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class AddVideoActivityTest {

    /** The device's media store (a legacy app may name files): video <id> is <id> MB and a byte. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * One file serves every queried id; setUp replaces it before each test, and one test
         * empties it.
         */
        static File video;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID, MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE});
            long id = Long.parseLong(uri.getLastPathSegment());
            // The size is id MB plus one byte: id 7 gives 7340033, id 0 gives 1. The duration is
            // 15000 ms whatever the id.
            c.addRow(new Object[]{id, video.getAbsolutePath(), 15000, id * 1024 * 1024 + 1});
            return c;
        }

        @Override public String getType(Uri uri) { return "video/mp4"; }
        /**
         * Any insert reports row 1 under the given URI.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return android.content.ContentUris.withAppendedId(uri, 1); }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        Viewer.reset();
        shadowOf(Viewer.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MediaStoreProvider.video = File.createTempFile("film", ".mp4");
        // 200000 zero bytes, so uploads normally carry a non-empty body.
        Files.write(MediaStoreProvider.video.toPath(), new byte[200000]);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Thumbnails for picked videos come back as this 96x96 bitmap.
        ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888));
    }

    private static AddVideoActivity open(Intent intent) throws Exception {
        AddVideoActivity activity = Robolectric.buildActivity(AddVideoActivity.class, intent).setup().get();
        // Waits until the activity's private isVideo field turns true, before any pick or tap.
        StandIn.await(() -> (Boolean) ReflectionHelpers.getField(activity, "isVideo"));
        return activity;
    }

    /** The device's picker answers with the video of this id. */
    private static void pick(AddVideoActivity activity, long id) {
        // After the first pick the add image gives way to the replace image, so the tap goes to
        // whichever one is visible.
        Viewer.tap(activity.findViewById(R.id.add_video_image).getVisibility() == View.VISIBLE
                ? activity.findViewById(R.id.add_video_image) : activity.findViewById(R.id.add_replece_image));
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // The result carries only the content URI; the activity looks up path, duration and size
        // through the provider.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/video/media/" + id)));
    }

    /** From the add button, a picked film with a title is uploaded with progress, registered, and waits for review in the mine tab. */
    @Test
    public void uploadAFileFromTheAddButton() throws Exception {
        LoginBean me = Viewer.login();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // Before this tap, the drain loop above clears the activities main started on launch, so
        // the next intent read is the one this tap starts.
        Viewer.tap(main.findViewById(R.id.tabAdd_image));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // main is paused while the upload screen runs and resumed afterwards, as when a user comes
        // back to it.
        controller.pause();
        AddVideoActivity activity = open(intent);

        pick(activity, 7);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.playBox).getVisibility());
        ((EditText) activity.findViewById(R.id.titleEdit)).setText("My film");
        Viewer.tap(activity.findViewById(R.id.submitTv));
        LoadingDialog progress = ReflectionHelpers.getField(activity, "loadingDialog");
        StandIn.await(activity::isFinishing);
        // The progress text starts with 100 once the upload has sent the whole body.
        assertTrue(((TextView) progress.findViewById(R.id.prSizeTv)).getText().toString().startsWith("100"));
        assertEquals("video", ApiConfig.ADD_VIDEO_SUCCESS);

        controller.resume();
        Viewer.layout(main.getWindow().getDecorView());
        // After a successful add, main has moved its pager to page 3, the mine tab.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.main_viewPager)).getCurrentItem());
        StandIn.await(() -> {
            // Laid out again on each poll, so the mine list creates its adapter and rows once the
            // data comes in.
            Viewer.layout(main.getWindow().getDecorView());
            RecyclerView films = main.findViewById(R.id.mine_small_recycler);
            return films != null && films.getAdapter().getItemCount() == 1;
        });
        String list = Viewer.post("home_video_list_vertical_v122", Map.of("access_token", me.getAccess_token()));
        // In the server's list the film carries the title and status 0, the state the test
        // describes as waiting for review.
        assertTrue(list, list.contains("\"title\":\"My film\"") && list.contains("\"status\":\"0\""));
    }

    /** No film, an empty title, a title under three characters and a film over the stand-in's limit each stop with a toast; an upload the stand-in refuses closes the spinner. */
    @Test
    public void fileModeChecksBeforeUploading() throws Exception {
        Viewer.login();
        AddVideoActivity activity = open(new Intent(Viewer.app(), AddVideoActivity.class));
        assertEquals(50, activity.uploadMaxSize);
        EditText title = activity.findViewById(R.id.titleEdit);
        // A set is used, so four entries prove four different messages; a repeated text would
        // leave fewer.
        java.util.Set<String> toasts = new java.util.HashSet<>();

        title.setText("My film");
        Viewer.tap(activity.findViewById(R.id.submitTv));
        toasts.add(Viewer.toast());
        // Id 60 is 60 MB and a byte, over uploadMaxSize 50; id 49 passes the size check, so the
        // title checks are reached.
        pick(activity, 60);
        Viewer.tap(activity.findViewById(R.id.submitTv));
        toasts.add(Viewer.toast());
        pick(activity, 49);
        title.setText("  ");
        Viewer.tap(activity.findViewById(R.id.submitTv));
        toasts.add(Viewer.toast());
        title.setText("ab");
        Viewer.tap(activity.findViewById(R.id.submitTv));
        toasts.add(Viewer.toast());
        assertEquals(4, toasts.size());

        // an empty film: the stand-in refuses the upload, and the spinner closes
        Files.write(MediaStoreProvider.video.toPath(), new byte[0]);
        pick(activity, 1);
        title.setText("My film");
        Viewer.tap(activity.findViewById(R.id.submitTv));
        LoadingDialog progress = ReflectionHelpers.getField(activity, "loadingDialog");
        StandIn.await(() -> !progress.isShowing());
        assertTrue(!activity.isFinishing() && ApiConfig.ADD_VIDEO_SUCCESS.isEmpty());
    }

    /** A clip of a byte is 0 MB; a film of 1.5 GB is over the stand-in's 50 MB limit too: no upload starts. */
    @Test
    public void aFilmOfGigabytesIsOverTheLimit() throws Exception {
        Viewer.login();
        AddVideoActivity activity = open(new Intent(Viewer.app(), AddVideoActivity.class));
        ((EditText) activity.findViewById(R.id.titleEdit)).setText("My film");
        pick(activity, 0);
        // One byte rounds down to 0 MB.
        assertEquals(0, activity.pickedSize);
        assertTrue(!activity.isFinishing());
        // Id 1536 reports 1.5 GB, far over the 50 MB limit.
        pick(activity, 1536);
        Viewer.tap(activity.findViewById(R.id.submitTv));
        assertNotNull(Viewer.toast());
        assertTrue(!ReflectionHelpers.<LoadingDialog>getField(activity, "loadingDialog").isShowing());
    }

    /** The upload's body, written again (the client retries, follows a redirect, answers a challenge), goes whole to the new sink. */
    @Test
    public void uploadBodyWrittenAgainReachesTheNewSink() throws Exception {
        // Wraps a plain four-byte body; both extra arguments are null. The body is written once to
        // a throwaway buffer and then again to a fresh one.
        ProgressBody.ProgressRequestBody body = new ProgressBody.ProgressRequestBody(RequestBody.create(null, "film"), null, null);
        body.writeTo(new Buffer());
        Buffer again = new Buffer();
        body.writeTo(again);
        assertEquals("film", again.readUtf8());
    }

    /** The rules overlay shows the stand-in's rules and closes; in link mode an empty address stops, an address with a title is stored. */
    @Test
    public void linkModeAndTheRules() throws Exception {
        LoginBean me = Viewer.login();
        AddVideoActivity activity = open(new Intent(Viewer.app(), AddVideoActivity.class));
        Viewer.tap(activity.findViewById(R.id.addVideoContract));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.addC_box).getVisibility());
        // Reads the HTML the WebView was last given through loadDataWithBaseURL.
        String rules = shadowOf((android.webkit.WebView) activity.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(rules, rules.contains("Upload only videos you made yourself"));
        Viewer.tap(activity.findViewById(R.id.addC_close));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.addC_box).getVisibility());

        Viewer.tap(activity.findViewById(R.id.addUrlTv));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_urlVideo_edt).getVisibility());
        ((EditText) activity.findViewById(R.id.titleEdit)).setText("Linked film");
        // In link mode, with a title and no address, submit shows a toast and the activity stays
        // open.
        Viewer.tap(activity.findViewById(R.id.submitTv));
        assertNotNull(Viewer.toast());
        assertTrue(!activity.isFinishing());
        ((EditText) activity.findViewById(R.id.add_urlVideo_edt)).setText("http://video.example/linked.mp4");
        Viewer.tap(activity.findViewById(R.id.submitTv));
        StandIn.await(activity::isFinishing);
        assertEquals("video", ApiConfig.ADD_VIDEO_SUCCESS);
        String list = Viewer.post("home_video_list_vertical_v122", Map.of("access_token", me.getAccess_token()));
        assertTrue(list, list.contains("\"title\":\"Linked film\""));
    }
}
