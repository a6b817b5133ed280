/*
 * Checks the wallpaper engine by drawing it into a 540x960 bitmap through WallpaperHost. show
 * stores the clock and background choices in the app's shared preferences, creates the engine and
 * lets 3 ms of main-looper time run; the tests then read pixels at fixed points and the angles of
 * the hand colours. Visibility and surface callbacks are driven on the engine directly, and the
 * host's frame counter shows whether redraws go on.
 */
package com.midevex.natureclocklivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    // colours of the placeholder art: bg1, bg3, clock1, clock2 and the three hands
    static final int BG1 = 0xFF1B5E20, BG3 = 0xFF4E342E, FACE1 = 0xFFFFF8E1, FACE2 = 0xFFE3F2FD;
    static final int HOUR = 0xFF1A237E, MINUTE = 0xFFB71C1C, SECOND = 0xFFFF6F00;

    private WallpaperHost show(int clockType, int bgType) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The values are written with commit before the service is set up, so they are already
        // stored when the engine starts.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putInt("clocktype", clockType).putInt("bgtype", bgType).commit();
        WallpaperService.Engine engine = Robolectric.setupService(Wallpaper.class).onCreateEngine();
        WallpaperHost host = new WallpaperHost(engine, 540, 960);
        // the first frame shows the hand layers before they are drawn; the redraws that follow show them
        idle(3);
        return host;
    }

    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Direction in degrees, clockwise from 12 o'clock, of the pixels of one colour from the centre. */
    private static double angleOf(Bitmap bitmap, int colour) {
        // x and y sum each matching pixel's offset from the centre, which is (270, 480) at this
        // size, so the result is the direction of the colour as a whole rather than of one pixel.
        double x = 0, y = 0;
        for (int i = 0; i < bitmap.getWidth(); i++)
            for (int j = 0; j < bitmap.getHeight(); j++)
                if (bitmap.getPixel(i, j) == colour) {
                    x += i - bitmap.getWidth() / 2;
                    y += j - bitmap.getHeight() / 2;
                }
        // Fails when no pixel matches, and also when the offsets cancel out to exactly zero.
        assertTrue("no pixel of " + Integer.toHexString(colour), x != 0 || y != 0);
        // Screen y grows downward, so atan2(x, -y) measures clockwise from up: an offset to the
        // right gives 90 and one below gives 180, while one to the left gives -90, which + 360 and
        // % 360 turn into 270.
        return (Math.toDegrees(Math.atan2(x, -y)) + 360) % 360;
    }

    private static void assertAngle(double expected, double actual) {
        double off = Math.abs(expected - actual) % 360;
        // The check wraps around 12 o'clock: expected 355 and actual 2 give off 353, and min(353,
        // 7) = 7 passes the 8 degree tolerance.
        assertTrue("expected " + expected + " but was " + actual, Math.min(off, 360 - off) < 8);
    }

    @Test
    public void drawsChosenBackgroundFaceAndHandsAtTheCurrentTime() throws Exception {
        Bitmap screen = show(1, 2).bitmap;
        Calendar now = Calendar.getInstance();

        assertEquals(BG3, screen.getPixel(3, 3));
        assertEquals(BG3, screen.getPixel(536, 956));
        // below the centre, beyond the hands' reach but inside the face
        assertEquals(FACE2, screen.getPixel(270, 480 + 200));
        assertAngle(6 * now.get(Calendar.MINUTE), angleOf(screen, MINUTE));
        // Calendar.HOUR runs from 0 to 11, and the hour hand also moves half a degree per minute,
        // so 3:20 expects 90 + 10 = 100.
        assertAngle(30 * now.get(Calendar.HOUR) + 0.5 * now.get(Calendar.MINUTE), angleOf(screen, HOUR));
        // Only checks that second-hand pixels exist; their direction is not compared.
        angleOf(screen, SECOND);
    }

    @Test
    public void unknownChoicesFallBackToTheFirstClockAndBackground() throws Exception {
        Bitmap screen = show(42, 9).bitmap;

        assertEquals(BG1, screen.getPixel(3, 3));
        assertEquals(FACE1, screen.getPixel(270, 480 + 200));
    }

    @Test
    public void theFirstClockFillsMoreOfTheScreenOnEveryShow() throws Exception {
        WallpaperHost host = show(0, 0);
        // inside a face of side width/1.04, outside one of side width/1.3
        assertEquals(FACE1, host.bitmap.getPixel(270, 480 + 240));

        host.engine.onVisibilityChanged(false);
        host.engine.onVisibilityChanged(true);
        idle(3);
        // After hiding and showing again, the same point must still be face, so the larger size
        // holds on the next show.
        assertEquals(FACE1, host.bitmap.getPixel(270, 480 + 240));
    }

    @Test
    public void redrawsRunWhileVisibleAndStopWhenHiddenOrDestroyed() throws Exception {
        WallpaperHost host = show(0, 0);
        int frames = host.frames;
        idle(10);
        assertTrue(host.frames > frames);

        host.engine.onVisibilityChanged(false);
        frames = host.frames;
        // While hidden, the counter must not move during 20 ms of looper time.
        idle(20);
        assertEquals(frames, host.frames);

        host.engine.onVisibilityChanged(true);
        idle(10);
        assertTrue(host.frames > frames);

        // Destroying the surface must also stop redraws, even though the engine was last made
        // visible.
        host.engine.onSurfaceDestroyed(host.engine.getSurfaceHolder());
        frames = host.frames;
        idle(20);
        assertEquals(frames, host.frames);
    }
}
