/*
 * Tests the More Apps list and the featured list that FirstActivity fills from the served
 * catalogue. The lists are written into a temporary folder and one package is marked installed;
 * the test then waits for the background loads before reading FirstActivity's static views and
 * lists and AppStore.apps. A tap is sent as raw touch events so that it goes through the
 * RecyclerView's touch listeners.
 */
package com.midevex.natureclocklivewallpaper.newapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.midevex.natureclocklivewallpaper.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    @Rule
    public TemporaryFolder catalogue = new TemporaryFolder();

    /**
     * Maps apps to their names so that whole lists compare with one assertEquals.
     */
    private static List<String> names(List<AppInfo> apps) {
        List<String> names = new ArrayList<>();
        for (AppInfo app : apps) names.add(app.getAppName());
        return names;
    }

    @Test
    public void listShowsUpdateAppsNotInstalledAndATapOpensThatApp() throws Exception {
        File folder = catalogue.getRoot();
        TestLauncher.writeList(folder, "pf2.xml", "a.one", "a.two", "a.three", "a.four");
        TestLauncher.writeList(folder, "update.xml", "u.one", "u.two", "u.three", "u.four");
        TestLauncher.serve(folder);
        TestLauncher.install("u.two");
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();

        TestLauncher.waitFor(() -> FirstActivity.recyclerView.getAdapter() != null);
        // 100 ms of looper time lets the RecyclerView lay out its children before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(View.VISIBLE, FirstActivity.recyclerView.getVisibility());
        assertEquals(View.VISIBLE, FirstActivity.moreAppLayout.getVisibility());
        // u.two is installed, so it is left out and the order of the rest is kept.
        assertEquals(List.of("App u.one", "App u.three", "App u.four"), names(AppStore.apps));
        View item = FirstActivity.recyclerView.getChildAt(1);
        assertEquals("App u.three", ((TextView) item.findViewById(R.id.app_name)).getText().toString());
        assertEquals("Label u.three", ((TextView) item.findViewById(R.id.app_label)).getText().toString());

        // The centre of the second item, in RecyclerView coordinates, which is what
        // findChildViewUnder expects.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        FirstActivity.recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up 50 ms later at the same point make a single tap.
        FirstActivity.recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=u.three", started.getDataString());
    }

    @Test
    public void featuredKeepsAppsNotInstalledWhenFourRemainAndOtherwiseAllParsed() throws Exception {
        File folder = catalogue.getRoot();
        TestLauncher.serve(folder);
        TestLauncher.install("a.three");

        TestLauncher.writeList(folder, "pf2.xml", "a.one", "a.two", "a.three", "a.four", "a.five");
        Robolectric.buildActivity(FirstActivity.class).setup();
        TestLauncher.waitFor(() -> !FirstActivity.featuredApps.isEmpty());
        // Five are listed and a.three is installed: dropping it leaves four, so those four are
        // kept.
        assertEquals(List.of("App a.one", "App a.two", "App a.four", "App a.five"), names(FirstActivity.featuredApps));

        TestLauncher.writeList(folder, "pf2.xml", "a.one", "a.two", "a.three", "a.four");
        Robolectric.buildActivity(FirstActivity.class).setup();
        TestLauncher.waitFor(() -> !FirstActivity.featuredApps.isEmpty());
        // Four are listed: dropping a.three would leave three, fewer than four, so all four parsed
        // apps stay, the installed one included.
        assertEquals(List.of("App a.one", "App a.two", "App a.three", "App a.four"), names(FirstActivity.featuredApps));
    }

    @Test
    public void aServerErrorLeavesTheListHidden() throws Exception {
        File folder = catalogue.getRoot();
        TestLauncher.writeList(folder, "pf2.xml", "a.one", "a.two", "a.three", "a.four");
        TestLauncher.serve(folder);
        Robolectric.buildActivity(FirstActivity.class).setup();

        // the featured list loads, then the update list answers 404
        TestLauncher.waitFor(() -> !FirstActivity.featuredApps.isEmpty());
        // After the featured list arrives, 500 ms of real time are given for the update request to
        // fail before the checks.
        long end = System.currentTimeMillis() + 500;
        TestLauncher.waitFor(() -> System.currentTimeMillis() > end);

        // No adapter was ever set, and both views stay GONE.
        assertNull(FirstActivity.recyclerView.getAdapter());
        assertEquals(View.GONE, FirstActivity.recyclerView.getVisibility());
        assertEquals(View.GONE, FirstActivity.moreAppLayout.getVisibility());
    }
}
