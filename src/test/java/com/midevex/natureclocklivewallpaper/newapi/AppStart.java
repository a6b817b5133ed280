/*
 * Drives the whole app through Robolectric the way a device would. The launcher is found from the
 * package's launch intent rather than named, and the wallpaper service from a query for the
 * wallpaper service action; each screen is rendered into a bitmap and written out as PNG.
 * Main-looper time is advanced by hand and real time is let pass alongside it, since lists and
 * images arrive from other threads.
 */
package com.midevex.natureclocklivewallpaper.newapi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import com.midevex.natureclocklivewallpaper.WallpaperHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import catalog.CatalogServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The start (README): runs the app under Robolectric on a 1080x1920 screen. Starts the launcher
 * activity the way Android does, with the catalogue replacement of stubs/ serving the sample lists
 * and one listed app installed, binds the live wallpaper service the manifest declares and shows
 * its engine, and saves both screens as PNG files under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {

    private static void save(Bitmap bitmap, String name) throws IOException {
        // The path is relative to the working directory, and FileOutputStream does not create
        // target/, so that folder must already exist.
        File file = new File("target", name).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // The server stays up only inside this block, for the launcher's requests; the wallpaper
        // part after it needs no network.
        try (CatalogServer server = TestLauncher.serve(new File("stubs/catalog/data"))) {
            TestLauncher.install("com.example.rainradar");

            Intent launch = packages.getLaunchIntentForPackage(packageName);
            Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            // setup() runs the activity through create, start, post-create, resume and becoming
            // visible.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            TestLauncher.waitFor(() -> FirstActivity.recyclerView.getAdapter() != null);
            // the leaves fall in and Glide brings the images
            for (int i = 0; i < 150; i++) {
                // 150 rounds of 10 ms of looper time plus 10 ms of real sleep give 1.5 s of each,
                // so background loads can finish while the posted animation steps run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
            View screen = activity.getWindow().getDecorView();
            Bitmap main = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            // a first draw starts Glide's fade from the placeholder to the image, the second shows it
            screen.draw(new Canvas(main));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            screen.draw(new Canvas(main));
            save(main, "main-screen.png");
        }

        Intent bind = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(packageName);
        // Takes the first service in the package that answers the wallpaper action, fetched with
        // its metadata, and loads its class by name.
        ServiceInfo declared = packages.queryIntentServices(bind, PackageManager.GET_META_DATA).get(0).serviceInfo;
        Service service = Robolectric.setupService((Class<? extends Service>) Class.forName(declared.name));
        // 1080 x 1920 matches the configured screen: 360 x 640 dp at density 3.
        WallpaperHost host = new WallpaperHost(((WallpaperService) service).onCreateEngine(), 1080, 1920);
        // 3 ms of looper time, as in WallpaperTest, lets the redraws after the first frame run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3));
        save(host.bitmap, "wallpaper.png");
    }
}
