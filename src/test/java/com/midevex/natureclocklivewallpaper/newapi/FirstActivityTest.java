/*
 * Tests the launcher screen FirstActivity against an empty served catalogue. It covers the toolbar
 * title, the falling items and their movement, the area sizes derived from the display, what
 * online and offline change, the wallpaper chooser button, back while offline and
 * ConnectionDetector's answers. Motion is checked by reading each item's y before and after
 * advancing the main looper.
 */
package com.midevex.natureclocklivewallpaper.newapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.midevex.natureclocklivewallpaper.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {
    @Rule
    public TemporaryFolder catalogue = new TemporaryFolder();

    @Before
    public void emptyCatalogue() throws Exception {
        // Runs before every test so that requests for lists find none; the rule deletes the folder
        // after each test.
        TestLauncher.serve(catalogue.getRoot());
    }

    /** The y of each falling item. */
    private static float[] heights(FirstActivity activity) {
        float[] y = new float[activity.bubbles.size()];
        for (int i = 0; i < y.length; i++) y[i] = activity.bubbles.get(i).getYpos();
        return y;
    }

    private void assertOpens(boolean online) {
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        int width = activity.displayWidth, height = activity.displayHeight;

        assertEquals(activity.getString(R.string.app_name), activity.toolbar.getTitle());
        // The last child is drawn on top, so the falling items appear over the rest of the screen.
        assertTrue(activity.mainView.getChildAt(activity.mainView.getChildCount() - 1) instanceof FirstActivity.MyView);
        assertEquals(25, activity.bubbles.size());
        float[] before = heights(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        float[] after = heights(activity);
        int fallen = 0;
        for (int i = 0; i < 25; i++) if (after[i] > before[i]) fallen++;
        // More than 20 of the 25 items must have a larger y after 100 ms of looper time.
        assertTrue(fallen > 20);

        assertEquals(height / 2, activity.findViewById(R.id.aboverel).getLayoutParams().height);
        // A 1080 px wide display would give a 540 x 135 button.
        assertEquals(width / 2, activity.wallpaperButton.getLayoutParams().width);
        assertEquals(width / 8, activity.wallpaperButton.getLayoutParams().height);
        // Integer math: a 1920 px tall display gives 1920 * 30 / 100 = 576.
        assertEquals(height * 30 / 100, FirstActivity.recyclerView.getLayoutParams().height);
        int shown = online ? View.VISIBLE : View.GONE;
        assertEquals(shown, activity.findViewById(R.id.textShowMoreApps).getVisibility());
        assertEquals(shown, activity.findViewById(R.id.bannerlinear).getVisibility());
    }

    @Test
    public void opensOfflineAndOnlineWithFallingItemsAndAreasSizedFromDisplay() {
        TestLauncher.offline();
        // Both states run in one test, each with a fresh activity, after the network is switched
        // through TestLauncher.
        assertOpens(false);
        TestLauncher.online();
        assertOpens(true);
    }

    @Test
    public void setWallpaperStartsTheLiveWallpaperChooser() {
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();

        activity.findViewById(R.id.setwallpaper).performClick();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The button must start the chooser for a result, not with a plain start.
        assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER", started.intent.getAction());
    }

    @Test
    public void offlineBackClosesTheScreenAndItsItemsStopFalling() {
        TestLauncher.offline();
        ActivityController<FirstActivity> screen = Robolectric.buildActivity(FirstActivity.class).setup();
        FirstActivity activity = screen.get();

        activity.onBackPressed();

        // Offline, back finishes at once without the exit dialog that the online case shows.
        assertTrue(activity.isFinishing());
        screen.pause().stop().destroy();
        float[] before = heights(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A delta of 0 requires every y to stay exactly the same once the screen is destroyed.
        assertArrayEquals(before, heights(activity), 0);
    }

    @Test
    public void connectionDetectorTellsConnectedFromNotConnected() {
        ConnectionDetector detector = new ConnectionDetector(RuntimeEnvironment.getApplication());

        TestLauncher.online();
        assertTrue(detector.isConnectingToInternet());
        TestLauncher.network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(detector.isConnectingToInternet());
        TestLauncher.offline();
        assertFalse(detector.isConnectingToInternet());
    }
}
