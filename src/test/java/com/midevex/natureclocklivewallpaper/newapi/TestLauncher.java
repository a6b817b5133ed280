/*
 * Helpers that set up the launcher screen's surroundings under Robolectric. serve starts a
 * CatalogServer on a folder and points FirstActivity's two static list addresses at it, and
 * writeList fills that folder with XML lists whose image paths carry the {server} marker the
 * server replaces with its own address. install and network change the shadowed package manager
 * and connectivity state, and waitFor pumps the main looper until a condition holds. The list
 * addresses are static fields, so they keep pointing at the last server started until set again;
 * the caller owns the returned server and closes it.
 */
package com.midevex.natureclocklivewallpaper.newapi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import catalog.CatalogServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** What the tests and the start do around the launcher screen: catalogue, device and waiting. */
class TestLauncher {

    /** Serves the folder and points the screen's two list addresses at it. */
    static CatalogServer serve(File folder) throws IOException {
        CatalogServer server = new CatalogServer(folder);
        // The folder must hold a file named pf2.xml for this address to answer with 200, so pair
        // it with writeList(folder, "pf2.xml", ...); a missing file gives a 404.
        FirstActivity.appsXmlUrl = server.url("pf2.xml");
        FirstActivity.updateXmlUrl = server.url("update.xml");
        return server;
    }

    /** Writes a list of apps named after their packages, each with a label. */
    static void writeList(File folder, String name, String... packages) throws IOException {
        StringBuilder xml = new StringBuilder("<apps>");
        for (String p : packages) {
            xml.append("<app><name>App ").append(p).append("</name><url>market://details?id=").append(p)
                    .append("</url><image>{server}").append(p).append(".png</image><label>Label ").append(p)
                    .append("</label></app>");
        }
        Files.write(new File(folder, name).toPath(), xml.append("</apps>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Installs a package on the device as a user app. */
    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Flags stay zero, so FLAG_SYSTEM is unset and the package counts as a user app.
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Sets the device's active network; null leaves it with none. */
    static void network(NetworkInfo info) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(info);
    }

    static void offline() {
        network(null);
    }

    static void online() {
        // A connected, available Wi-Fi network with subtype 0.
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED));
    }

    /** Runs the main looper until done, for at most ten seconds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            // Checked only while the condition is false, so one already true returns at once
            // without idling; running out of time fails the test with an AssertionError.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // Idling runs only what is queued on the main looper, and the sleep gives other
            // threads, such as the server's, time to answer before the next check.
            Thread.sleep(10);
        }
    }
}
