/*
 * Checks the advert web page screen, which is built from an Intent carrying a URL, a phone number,
 * an image URL and a title. One test loads the page, sends a link out to the browser, dials and
 * shares, then opens a second instance with an empty number to check that dialling does nothing.
 */
package com.ralvera.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.ralvera.video.R;
import com.ralvera.video.Viewer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WelcomeWebTest {
    private static final String PAGE = "http://media.example/ad/page.html";

    /**
     * imageUrl is left empty, while tel and title feed the dial and share checks.
     */
    private static WelcomeWebActivity open(String tel) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeWebActivity.class)
                .putExtra("url", PAGE).putExtra("tel", tel).putExtra("imageUrl", "").putExtra("title", "Spring sale");
        return Robolectric.buildActivity(WelcomeWebActivity.class, intent).setup().get();
    }

    /** The page loads; its links open in the browser; dial opens the dialer; share opens the sheet. */
    @Test
    public void advertPageLoadsDialsAndShares() {
        WelcomeWebActivity page = open("4000000000");
        WebView web = page.findViewById(R.id.welcome_webView);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        // once the page is in, a link opens in the browser, and the page stays
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
        // The client reports the link as handled by returning true, so the WebView keeps its page,
        // and the link is started as another activity's data.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PAGE + "?more"));
        assertEquals(PAGE + "?more", shadowOf(page).getNextStartedActivity().getDataString());

        Viewer.tap(page.findViewById(R.id.welcomeTel));
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent's data is "tel:" followed by the tel extra exactly as given.
        assertEquals("tel:4000000000", dial.getDataString());

        Viewer.tap(page.findViewById(R.id.welcomeShare));
        // The share sheet is the most recent dialog; its more entry leads to a chooser that wraps
        // the send intent.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.moreLayout).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is the title followed directly by the page URL.
        assertEquals("Spring sale" + PAGE, send.getStringExtra(Intent.EXTRA_TEXT));


        // an advert without a number dials nothing
        WelcomeWebActivity noTel = open("");
        // With an empty tel the button starts nothing.
        Viewer.tap(noTel.findViewById(R.id.welcomeTel));
        assertNull(shadowOf(noTel).getNextStartedActivity());
    }
}
