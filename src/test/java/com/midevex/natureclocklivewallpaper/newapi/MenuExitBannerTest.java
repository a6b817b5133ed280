/*
 * Tests the launcher's menu, exit dialog and banner. open serves an empty catalogue folder, builds
 * FirstActivity and runs pending main-looper work, and select asks the activity to handle a
 * toolbar item and asserts that it did. Started activities are read from the activity's shadow and
 * dialogs from the latest one shown, so each test reads them in the order the actions happened.
 */
package com.midevex.natureclocklivewallpaper.newapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.midevex.natureclocklivewallpaper.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MenuExitBannerTest {
    @Rule
    public TemporaryFolder catalogue = new TemporaryFolder();

    private FirstActivity open() throws Exception {
        TestLauncher.serve(catalogue.getRoot());
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // Lets the work that setup posted to the main looper run before the test acts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void select(FirstActivity activity, int id) {
        Menu menu = activity.toolbar.getMenu();
        // onOptionsItemSelected must return true, meaning the item was handled.
        assertTrue(activity.onOptionsItemSelected(menu.findItem(id)));
    }

    @Test
    public void onlineTheMenuOpensRatingPublisherSearchAndPrivacyPolicy() throws Exception {
        FirstActivity activity = open();

        select(activity, R.id.like);
        // Each getNextStartedActivity call takes the oldest intent not yet read, so the three
        // checks pair with the three selections in turn.
        assertEquals("market://details?id=com.midevex.natureclocklivewallpaper",
                shadowOf(activity).getNextStartedActivity().getDataString());
        select(activity, R.id.more);
        assertEquals("market://search?q=pub:Sample+Studio", shadowOf(activity).getNextStartedActivity().getDataString());
        select(activity, R.id.action_privacy);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());

        // Built with the intent the menu produced, so the page opens as it would from the menu.
        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, privacy).setup().get();
        assertEquals(PrivacyActivity.privacyUrl, shadowOf((WebView) page.findViewById(R.id.privacy_webview)).getLastLoadedUrl());
    }

    @Test
    public void offlineEachMenuItemShowsTheNoInternetDialog() throws Exception {
        TestLauncher.offline();
        FirstActivity activity = open();

        for (int id : new int[]{R.id.like, R.id.more, R.id.action_privacy}) {
            select(activity, id);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Sorry No Internet Connection please try again later",
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // Dismissed so that the next round's latest dialog is a new one; the null below shows
            // that no page opened while offline.
            dialog.dismiss();
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void onlineBackShowsTheExitDialogWithTheFirstFourFeaturedApps() throws Exception {
        File folder = catalogue.getRoot();
        // Five apps are listed but the dialog has four slots, so only the first four names appear.
        TestLauncher.writeList(folder, "pf2.xml", "a.one", "a.two", "a.three", "a.four", "a.five");
        FirstActivity activity = open();
        // The featured list arrives from another thread, so the test waits until all five are
        // parsed.
        TestLauncher.waitFor(() -> FirstActivity.featuredApps.size() == 5);

        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        int[] texts = {R.id.firstText, R.id.secondText, R.id.thirdText, R.id.fourthText};
        String[] names = {"App a.one", "App a.two", "App a.three", "App a.four"};
        for (int i = 0; i < 4; i++)
            assertEquals(names[i], ((TextView) exit.findViewById(texts[i])).getText().toString());
        exit.findViewById(R.id.thirdImage).performClick();
        // The third image opens the store page of the third app.
        assertEquals("market://details?id=a.three", shadowOf(activity).getNextStartedActivity().getDataString());

        exit.findViewById(R.id.cancelImage).performClick();
        assertFalse(exit.isShowing());
        // Cancel closes the dialog and keeps the screen open.
        assertFalse(activity.isFinishing());

        // A second back shows the dialog again, and exit both closes it and finishes the activity.
        activity.onBackPressed();
        exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.exitImage).performClick();
        assertFalse(exit.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlineTheBannerFrameHoldsOneAdViewAfterEachResume() throws Exception {
        TestLauncher.serve(catalogue.getRoot());
        ActivityController<FirstActivity> screen = Robolectric.buildActivity(FirstActivity.class).setup();
        // A pause and a second resume must not add another AdView to the frame.
        screen.pause().resume();

        FrameLayout banner = screen.get().findViewById(R.id.banner);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }
}
