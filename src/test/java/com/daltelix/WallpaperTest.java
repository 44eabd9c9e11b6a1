/*
 * Robolectric tests that drive the wallpaper screens against the server from StandIn.server(), a
 * server under the tests whose files sit in stubs/server/data. ShortTabActivity's four tabs come
 * from FragmentFactory: indexes 0 to 2 are feeds and 3 is the category tab. A category tile starts
 * MainActivity, whose rows start ImgActivity, where the image is set as the wallpaper or saved to
 * DCIM. StandIn.await polls a condition until the asynchronous loads land. Toasts and the
 * wallpaper bitmap are read back through Robolectric shadows.
 */
package com.daltelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daltelix.bean.PictureItem;
import com.daltelix.util.FragmentFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so the server is up before any activity sends its first request.
        StandIn.server();
    }

    /**
     * Casts the view with this id to a RecyclerView, so a missing id or another view type throws
     * rather than returning null.
     */
    private static RecyclerView.Adapter<?> adapterOf(View root, int id) {
        return ((RecyclerView) root.findViewById(id)).getAdapter();
    }

    private static ShortTabActivity openTabs() throws Exception {
        ActivityController<ShortTabActivity> controller = Robolectric.buildActivity(ShortTabActivity.class).setup();
        ShortTabActivity activity = controller.get();
        // The null check on tab 3's adapter comes first, so getItemCount is never called before
        // that fragment has built its adapter.
        StandIn.await(() -> FragmentFactory.getFragment(3).adapter != null
                && FragmentFactory.getFragment(3).adapter.getItemCount() > 0
                && FragmentFactory.getFragment(0).adapter.getItemCount() > 0);
        return activity;
    }

    /** The three feeds and the category tab fill from the wallpaper API. */
    @Test
    public void tabsShowTheFeedsAndTheCategories() throws Exception {
        openTabs();
        // Each feed tab must settle at exactly 12 rows; fragment is a fresh local on each pass,
        // which lets the lambda capture it.
        for (int tab = 0; tab < 3; tab++) {
            BaseFragment fragment = FragmentFactory.getFragment(tab);
            StandIn.await(() -> fragment.adapter.getItemCount() == 12);
        }
        assertEquals(3, FragmentFactory.getFragment(3).adapter.getItemCount());
        // Position 0 holds the first item of each feed: w12 heads the newest feed and w08 heads
        // the hottest one.
        PictureItem newest = (PictureItem) FragmentFactory.getFragment(1).items.get(0);
        PictureItem hottest = (PictureItem) FragmentFactory.getFragment(2).items.get(0);
        assertEquals("w12", newest.getId());
        assertEquals("w08", hottest.getId());
    }

    /** Back on tabs rebuilt by a rotation (their fragments restored, none made anew) closes them. */
    @Test
    public void backAfterRotationCloses() throws Exception {
        ActivityController<ShortTabActivity> controller = Robolectric.buildActivity(ShortTabActivity.class).setup();
        // recreate() replaces the activity, so controller.get() below returns the rebuilt instance
        // and not the first one.
        controller.recreate();
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }

    /** A category tile opens the category screen, which shows that category's wallpapers. */
    @Test
    public void categoryTileOpensItsWallpapers() throws Exception {
        ShortTabActivity tabs = openTabs();
        RecyclerView categories = FragmentFactory.getFragment(3).getView().findViewById(R.id.recycle_view);
        // A measure spec of 0 is UNSPECIFIED; the layout to 1080x1920 that follows makes the
        // RecyclerView bind its rows, and without it getChildAt(0) is null.
        categories.measure(0, 0);
        categories.layout(0, 0, 1080, 1920);
        TextView title = categories.getChildAt(0).findViewById(R.id.textview1);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("Nature", title.getText().toString());
        categories.getChildAt(0).performClick();

        // The shadow records each startActivity, so this reads the intent the tile click produced.
        Intent next = shadowOf(tabs).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Built from the recorded intent, the activity gets the extras the tile put there.
        MainActivity category = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        StandIn.await(() -> adapterOf(category.getWindow().getDecorView(), R.id.mainRecycle).getItemCount() == 4);

        RecyclerView list = category.findViewById(R.id.mainRecycle);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        Intent image = shadowOf(category).getNextStartedActivity();
        assertEquals(ImgActivity.class.getName(), image.getComponent().getClassName());
        // The extra must be a full image URL ending in w01.png to w04.png, for example
        // ".../img/wp/w03.png".
        assertTrue(image.getStringExtra("img").matches(".*/img/wp/w0[1-4]\\.png"));
    }

    /** A pull on the category screen empties the grid and fills it again from the wallpaper API. */
    @Test
    public void pullReloadsTheCategory() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("id", "c1");
        MainActivity category = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        RecyclerView.Adapter<?> grid = adapterOf(category.getWindow().getDecorView(), R.id.mainRecycle);
        StandIn.await(() -> grid.getItemCount() == 4);
        // The pull's end: the layout calls its listener once its spinner has settled, which needs drawn frames.
        SwipeRefreshLayout pull = category.findViewById(R.id.refreshLayout);
        // Reads SwipeRefreshLayout's private mListener by reflection and calls it directly, so the
        // refresh runs without drawn frames.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(pull, "mListener").onRefresh();
        // Checked at once, before any reply arrives: the refresh clears the grid synchronously and
        // only later refills it.
        assertEquals(0, grid.getItemCount());
        StandIn.await(() -> grid.getItemCount() == 4);
    }

    /** The full image is set as the wallpaper and saved to the gallery folder. */
    @Test
    public void fullImageSetsWallpaperAndSaves() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With the permission granted, the save goes ahead instead of stopping at a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        // DCIM is created up front; the save writes into it and does not make it.
        dcim.mkdirs();
        Intent intent = new Intent(app, ImgActivity.class).putExtra("img", "http://media.example/img/wp/w05.png");
        ImgActivity activity = Robolectric.buildActivity(ImgActivity.class, intent).setup().get();

        activity.findViewById(R.id.taglikLayout).performClick();
        StandIn.await(() -> "桌面壁纸设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // The WallpaperManager shadow keeps the bitmap it was given, so a non-null system bitmap
        // shows the set reached it.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        activity.findViewById(R.id.downloadLayout).performClick();
        StandIn.await(() -> "下载图片成功".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = dcim.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        // Equal lengths with the server's source file show that the saved file holds the whole
        // image.
        assertEquals(new File("stubs/server/data/img/wp/w05.png").length(), saved[0].length());
    }

    /** A set or a save that fails (the image is gone, the file can't be written) says so and closes its dialog. */
    @Test
    public void failedSetAndSaveSaySo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // none.png does not exist on the server, so both the set and the save fail.
        Intent intent = new Intent(app, ImgActivity.class).putExtra("img", "http://media.example/img/wp/none.png");
        ImgActivity activity = Robolectric.buildActivity(ImgActivity.class, intent).setup().get();
        activity.findViewById(R.id.taglikLayout).performClick();
        StandIn.await(() -> "桌面壁纸设置失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.progressDialog.isShowing());

        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dcim.mkdirs();
        activity.findViewById(R.id.downloadLayout).performClick();
        StandIn.await(() -> "下载图片失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.progressDialog.isShowing());
        // The failed save leaves DCIM empty.
        assertEquals(0, dcim.listFiles().length);

        // DCIM is empty here, so delete succeeds; the save then fails on the write even though the
        // URL is now good.
        dcim.delete();
        activity.imageUrl = "http://media.example/img/wp/w05.png";
        activity.findViewById(R.id.downloadLayout).performClick();
        // Three toasts in total: the failed set, the first failed save and this one. Waiting on
        // the count tells this failure apart from the earlier toast with the same text.
        StandIn.await(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("下载图片失败", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void saveWithoutStoragePermissionAsksForIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImgActivity.class)
                .putExtra("img", "http://media.example/img/wp/w05.png");
        ImgActivity activity = Robolectric.buildActivity(ImgActivity.class, intent).setup().get();
        activity.findViewById(R.id.downloadLayout).performClick();
        // With no permission granted, the save requests it with request code 1 and writes nothing,
        // so DCIM is never created.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "DCIM").exists());
    }

    @Test
    public void addingTheAdaptersOwnListDoesNotRepeatRows() {
        List<Object> items = new ArrayList<>();
        items.add(new PictureItem());
        com.daltelix.adapter.WallpaperAdapter adapter =
                new com.daltelix.adapter.WallpaperAdapter(RuntimeEnvironment.getApplication(), items, "");
        // Passing the adapter's own list back leaves the count at 1, not 2; a separate list with
        // one item then brings it to 2.
        adapter.addItems(items, "");
        assertEquals(1, adapter.getItemCount());
        List<Object> more = new ArrayList<>();
        more.add(new PictureItem());
        adapter.addItems(more, "");
        assertEquals(2, adapter.getItemCount());
    }
}
