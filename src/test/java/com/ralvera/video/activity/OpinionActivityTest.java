/*
 * Robolectric tests of OpinionActivity, the feedback screen. Feedback text goes in with up to
 * several pictures, picked from the album through ImageSelectorActivity or taken with the camera;
 * each picture is uploaded and its id kept in the activity's uploadedIds. Submitting posts the
 * text and the comma-joined ids, which the tests read back from the server's feedback list through
 * reflection. Helpers tap the grid's last cell (the add cell), choose album or camera in the
 * chooser dialog, and pass the results back the way the system would.
 */
package com.ralvera.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.jaiky.imagespickers.ImageSelectorActivity;
import com.jaiky.imagespickers.preview.MultiImgShowActivity;
import com.ralvera.video.R;
import com.ralvera.video.Viewer;
import com.ralvera.video.bean.LoginBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class OpinionActivityTest {

    @Before
    public void setUp() throws Exception {
        Viewer.reset();
        // Granting storage and camera permissions up front keeps runtime permission prompts out of
        // the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // the device's storage, mounted
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        android.os.Environment.getExternalStorageDirectory().mkdirs();
        // Registers AddVideoActivityTest's MediaStoreProvider under the "media" authority so the
        // app's media queries resolve in the test.
        Robolectric.setupContentProvider(AddVideoActivityTest.MediaStoreProvider.class, "media");
    }

    /** A picture on the device, of its own size. */
    private static Uri picture(int size) throws Exception {
        File file = File.createTempFile("pic", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A square ARGB bitmap of size by size pixels written as PNG, so each size gives a
            // file with different contents.
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static RecyclerView grid(OpinionActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.pic_recycler);
        // Layout runs before the grid is returned so its children exist for getChildAt.
        Viewer.layout(activity.getWindow().getDecorView());
        return grid;
    }

    /** The add cell, the album in the chooser dialog, and the system's picker answering with these pictures. */
    private static void pickPictures(OpinionActivity activity, Uri... pictures) {
        RecyclerView grid = grid(activity);
        // The last child of the grid is the add cell.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.image).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.albumLayout).performClick();
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, open).setup().get();
        // ImageSelectorActivity in turn starts the system picker for result; the test answers that
        // request itself.
        Intent system = shadowOf(selector).getNextStartedActivityForResult().intent;
        // ClipData starts with the first picture, and the rest are added as items, which is how a
        // multi-select picker returns several files.
        ClipData clip = ClipData.newRawUri("", pictures[0]);
        for (int i = 1; i < pictures.length; i++) {
            clip.addItem(new ClipData.Item(pictures[i]));
        }
        Intent chosen = new Intent();
        chosen.setClipData(clip);
        shadowOf(selector).receiveResult(system, Activity.RESULT_OK, chosen);
        org.robolectric.shadows.ShadowActivity result = shadowOf(selector);
        // Passes the selector's own result code and intent on to the feedback screen as the answer
        // to its album request.
        shadowOf(activity).receiveResult(open, result.getResultCode(), result.getResultIntent());
    }

    private static List<String> ids(OpinionActivity activity) {
        // Reads the private uploadedIds list, which grows as each upload's id comes back.
        return ReflectionHelpers.getField(activity, "uploadedIds");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> feedback() throws Exception {
        // Reaches into the server's private api object for its feedback list; each entry maps
        // user, content and thumb.
        return (List<Map<String, String>>) ReflectionHelpers.getField(ReflectionHelpers.getField(StandIn.server(), "api"), "feedback");
    }

    /** Short text stops; pictures picked in two rounds are uploaded, shown, opened large; submit stores the text and their ids. */
    @Test
    public void feedbackWithPictures() throws Exception {
        LoginBean me = Viewer.login();
        OpinionActivity activity = Robolectric.buildActivity(OpinionActivity.class).setup().get();
        EditText text = activity.findViewById(R.id.titleEdit);
        // The size before the test, so the new record is found at this index.
        int stored = feedback().size();
        text.setText("Too short");
        Viewer.tap(activity.findViewById(R.id.leftTollBar_Tv));
        // Text this short is refused, and the screen stays open.
        assertFalse(activity.isFinishing());

        pickPictures(activity, picture(40), picture(50));
        StandIn.await(() -> ids(activity).size() == 2);
        Thread.sleep(1000);
        pickPictures(activity, picture(60));
        StandIn.await(() -> ids(activity).size() == 3);
        RecyclerView grid = grid(activity);
        // Three uploaded pictures plus the add cell make four grid items.
        assertEquals(4, grid.getAdapter().getItemCount());

        grid.getChildAt(1).findViewById(R.id.image).performClick();
        Intent large = shadowOf(activity).getNextStartedActivity();
        assertEquals(MultiImgShowActivity.class.getName(), large.getComponent().getClassName());
        // Tapping the cell at index 1 opens the preview at that position with all three photo
        // paths.
        assertEquals(1, large.getIntExtra("position", -1));
        assertEquals(3, large.getStringArrayListExtra("photos").size());

        text.setText("The videos load slowly in the evening, please look at it.");
        Viewer.tap(activity.findViewById(R.id.leftTollBar_Tv));
        StandIn.await(activity::isFinishing);
        assertEquals(stored + 1, feedback().size());
        Map<String, String> sent = feedback().get(stored);
        assertEquals(me.getAccount().getUserid(), sent.get("user"));
        assertEquals(text.getText().toString(), sent.get("content"));
        String[] ids = sent.get("thumb").split(",");
        assertEquals(3, ids.length);
        // Three ids with no duplicates, so the two rounds of picking did not upload a picture
        // twice.
        assertEquals(3, new java.util.HashSet<>(java.util.Arrays.asList(ids)).size());
        assertEquals("Thank you for your feedback", Viewer.toast());
    }

    /** The add cell, the camera in the chooser dialog: the camera's intent. */
    private static Intent camera(OpinionActivity activity) {
        RecyclerView grid = grid(activity);
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camraLayout).performClick();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** The camera's shot is uploaded and sent, not a shot without storage nor one left empty; a second shot before the first is in sends each once; blank text of any length stops first. */
    @Test
    public void feedbackWithAPhotoFromTheCamera() throws Exception {
        Viewer.login();
        OpinionActivity activity = Robolectric.buildActivity(OpinionActivity.class).setup().get();
        int stored = feedback().size();
        // With storage unmounted while the camera result arrives, that shot must not add an
        // upload.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_UNMOUNTED);
        shadowOf(activity).receiveResult(camera(activity), Activity.RESULT_OK, new Intent());
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // With invalid image data not allowed, the empty file cannot decode, so that shot is not
        // uploaded.
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false);
        for (int size : new int[]{0, 80, 90}) {
            Intent camera = camera(activity);
            assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            File shot = ReflectionHelpers.getField(activity, "outputImagepath");
            // The camera writes to the activity's outputImagepath; the test copies the file there
            // itself, empty for size 0, otherwise a PNG of that size.
            java.nio.file.Files.copy(size == 0 ? File.createTempFile("empty", ".jpg").toPath() : new File(picture(size).getPath()).toPath(), shot.toPath());
            shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
            Thread.sleep(1000);
        }
        StandIn.await(() -> ids(activity).size() >= 2);
        StandIn.await(() -> true);
        // Only the 80 and 90 pixel shots are uploaded, once each.
        assertEquals(2, ids(activity).size());
        assertEquals(4, grid(activity).getAdapter().getItemCount());

        EditText text = activity.findViewById(R.id.titleEdit);
        // Forty spaces count as blank, so submit stops even though the text is long.
        text.setText("                                        ");
        Viewer.tap(activity.findViewById(R.id.leftTollBar_Tv));
        assertFalse(activity.isFinishing());
        text.setText("Please add a way to save a film to watch it later on.");
        Viewer.tap(activity.findViewById(R.id.leftTollBar_Tv));
        StandIn.await(activity::isFinishing);
        // The stored thumb is the uploaded ids joined with commas in list order.
        assertEquals(String.join(",", ids(activity)), feedback().get(stored).get("thumb"));
    }
}
