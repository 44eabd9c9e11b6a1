package com.ralvera.video.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvera.video.R;
import com.ralvera.video.fragment.MineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    @Before
    public void setUp() throws Exception {
        StandIn.server();
        Accounts.reset();
        MineFragment.isUserInfo = "";
    }

    private static String text(UserInfoActivity info, int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    /** J25: loads from the stand-in; name, gender and signature are saved and shown after the reload; the phone row opens the bind screen. */
    @Test
    public void profileEditsAreSavedAndShown() throws Exception {
        Accounts.logIn();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        StandIn.await(() -> text(info, R.id.mobileTv).startsWith("139"));

        LoginTest.tap(info, R.id.userNameLayout);
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.userNameEdit)).setText("Gulnar");
        name.findViewById(R.id.editSubmitTv).performClick();
        StandIn.await(() -> text(info, R.id.userName).equals("Gulnar"));
        assertEquals("userInfo", MineFragment.isUserInfo);

        LoginTest.tap(info, R.id.genderLayout);
        ShadowDialog.getLatestDialog().findViewById(R.id.gender2).performClick();
        StandIn.await(() -> text(info, R.id.userGender).equals("Female"));

        LoginTest.tap(info, R.id.userSignName);
        Dialog sign = ShadowDialog.getLatestDialog();
        ((EditText) sign.findViewById(R.id.userNameEdit)).setText("Hello there");
        sign.findViewById(R.id.editSubmitTv).performClick();
        StandIn.await(() -> text(info, R.id.userSign).equals("Hello there"));

        // an empty name is posted and the stand-in refuses it; the shown name stays
        LoginTest.tap(info, R.id.userNameLayout);
        Dialog empty = ShadowDialog.getLatestDialog();
        empty.findViewById(R.id.editSubmitTv).performClick();
        StandIn.await(() -> "Please enter a name".equals(LoginTest.toast()));
        assertEquals("Gulnar", text(info, R.id.userName));

        LoginTest.tap(info, R.id.mobileLayout);
        assertEquals(MobileNumberActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }
}
