/*
 * Exercises UserInfoActivity's profile editing against the server. Each test logs in through
 * Viewer.login, opens the screen and waits for the phone row to start with "139" as the sign that
 * the profile has loaded. Edits go through dialogs fetched with ShadowDialog.getLatestDialog, and
 * the results are read back from the screen's views. Two tests keep a MainActivity on the mine
 * tab, pause it while editing and resume it afterwards to check that the tab shows the change. The
 * last test covers the city selector and an avatar upload answered through an activity result.
 */
package com.ralvera.video.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.ralvera.video.R;
import com.ralvera.video.Viewer;
import com.ralvera.video.fragment.MineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    @Before
    public void setUp() throws Exception {
        Viewer.reset();
    }

    /** Loads; name (also on the mine tab), gender and signature are saved and shown after the reload; the phone row opens the bind screen. */
    @Test
    public void profileEditsAreSavedAndShown() throws Exception {
        Viewer.login();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Viewer.tap(main.get().findViewById(R.id.mine_layout));
        // The main screen is paused before the info screen opens and resumed only after the edit,
        // so its later check covers the mine tab picking up the new name on return.
        main.pause();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        View screen = info.getWindow().getDecorView();
        // The phone row filling in marks the profile load as done; edits are made only after it.
        StandIn.await(() -> Viewer.text(screen, R.id.mobileTv).startsWith("139"));

        Viewer.tap(info.findViewById(R.id.userNameLayout));
        // getLatestDialog returns the dialog shown most recently, so it is read right after the
        // tap that opened it.
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.userNameEdit)).setText("Gulnar");
        name.findViewById(R.id.editSubmitTv).performClick();
        StandIn.await(() -> Viewer.text(screen, R.id.userName).equals("Gulnar"));
        main.resume();
        StandIn.await(() -> Viewer.text(main.get().getWindow().getDecorView(), R.id.userName).equals("Gulnar"));

        Viewer.tap(info.findViewById(R.id.genderLayout));
        // The gender2 choice is the one the screen then shows as "Female".
        ShadowDialog.getLatestDialog().findViewById(R.id.gender2).performClick();
        StandIn.await(() -> Viewer.text(screen, R.id.userGender).equals("Female"));

        // The signature editor reuses the name dialog's layout, so the same edit and submit ids
        // apply.
        Viewer.tap(info.findViewById(R.id.userSignName));
        Dialog sign = ShadowDialog.getLatestDialog();
        ((EditText) sign.findViewById(R.id.userNameEdit)).setText("Hello there");
        sign.findViewById(R.id.editSubmitTv).performClick();
        StandIn.await(() -> Viewer.text(screen, R.id.userSign).equals("Hello there"));

        // an empty name is posted and the stand-in refuses it; the shown name stays
        Viewer.tap(info.findViewById(R.id.userNameLayout));
        Dialog empty = ShadowDialog.getLatestDialog();
        // Nothing is typed, so an empty name is submitted; the toast comes from the server's
        // refusal, and the shown name must keep its last saved value.
        empty.findViewById(R.id.editSubmitTv).performClick();
        StandIn.await(() -> "Please enter a name".equals(Viewer.toast()));
        assertEquals("Gulnar", Viewer.text(screen, R.id.userName));

        Viewer.tap(info.findViewById(R.id.mobileLayout));
        assertEquals(MobileNumberActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    /** A birthday through the date picker; the mine tab, which hid the age of a user with none, shows it on return. */
    @Test
    public void birthdayShowsTheAgeOnTheMineTab() throws Exception {
        Viewer.login();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Viewer.tap(main.get().findViewById(R.id.mine_layout));
        View age = main.get().findViewById(R.id.userAge);
        // Before any birthday is set, the mine tab hides the age of this user.
        StandIn.await(() -> age.getVisibility() == View.GONE);
        main.pause();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        View screen = info.getWindow().getDecorView();
        StandIn.await(() -> Viewer.text(screen, R.id.mobileTv).startsWith("139"));

        Viewer.tap(info.findViewById(R.id.birthdayLayout));
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), wheels);
        // collect adds wheels in depth-first layout order, taken here as year, month and day;
        // 1990, 3 and 7 must come out as "1990-03-07", with month and day padded to two digits.
        wheels.get(0).setValue(1990);
        wheels.get(1).setValue(3);
        wheels.get(2).setValue(7);
        picker.findViewById(R.id.tv_finish).performClick();
        StandIn.await(() -> Viewer.text(screen, R.id.userBirthday).equals("1990-03-07"));
        main.resume();
        // Only a non-empty age is checked, because its value depends on the current date.
        StandIn.await(() -> age.getVisibility() == View.VISIBLE && ((android.widget.TextView) age).getText().length() > 0);
    }

    /** City through the address selector, avatar from a picked image. */
    @Test
    public void cityAndAvatar() throws Exception {
        String token = Viewer.login().getAccess_token();
        Application app = RuntimeEnvironment.getApplication();
        // Storage and camera permissions are granted up front, so the avatar tap goes straight to
        // an activity for result, which the test then answers.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        View screen = info.getWindow().getDecorView();
        StandIn.await(() -> Viewer.text(screen, R.id.mobileTv).startsWith("139"));

        Viewer.tap(info.findViewById(R.id.addressLayout));
        ListView levels = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        for (int level = 0; level < 3; level++) {
            // Each level's list is loaded before its first row is clicked, so the looper is idled
            // first; picking the first row at each of three levels ends at "Urumqi".
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(levels).performItemClick(0);
        }
        StandIn.await(() -> Viewer.text(screen, R.id.userAddress).equals("Urumqi"));

        Viewer.tap(info.findViewById(R.id.userAvatar));
        // The request intent is kept because receiveResult must be matched with the intent that
        // was started for result.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        // The result carries one absolute path under "select_result", pointing at an image file in
        // the server's data folder.
        Intent picked = new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Collections.singletonList(new File("stubs/server/data/img/ad/1.png").getAbsolutePath())));
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, picked);
        // The upload counts as done once the server's profile for this token names an image under
        // "/upload/face/".
        StandIn.await(() -> Viewer.profile(token).contains("/upload/face/"));
        // After the upload, MineFragment's static isUserInfo holds "userInfo".
        assertEquals("userInfo", MineFragment.isUserInfo);
    }

    /**
     * Walks the view tree depth-first, collecting NumberPickers in layout order; because the
     * NumberPicker test comes first, a picker's own children are never searched even though it is
     * a ViewGroup.
     */
    private static void collect(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) wheels.add((NumberPicker) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), wheels);
        }
    }
}
