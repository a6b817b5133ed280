/*
 * Stands in for the Android host of a wallpaper engine. It swaps the engine's surface for one
 * whose canvases draw into a bitmap, then calls the engine's creation and size callbacks. Tests
 * read the bitmap to see what was drawn and frames to see how often.
 */
package com.midevex.natureclocklivewallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;

import java.lang.reflect.Field;

/**
 * The host's part that Android does for a wallpaper engine: a surface, here drawing into a bitmap,
 * then the engine's onCreate and onSurfaceChanged. Needs native graphics.
 */
public class WallpaperHost {
    public final WallpaperService.Engine engine;
    public final Bitmap bitmap;
    public int frames;

    public WallpaperHost(WallpaperService.Engine engine, int width, int height) throws Exception {
        this.engine = engine;
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The engine's private drawing flag is set by reflection, because there is no public way
        // to set it.
        Field drawingAllowed = WallpaperService.Engine.class.getDeclaredField("mDrawingAllowed");
        drawingAllowed.setAccessible(true);
        drawingAllowed.set(engine, true);
        Field surface = Class.forName("com.android.internal.view.BaseSurfaceHolder").getDeclaredField("mSurface");
        surface.setAccessible(true);
        surface.set(engine.getSurfaceHolder(), new Surface() {
            @Override
            public Canvas lockCanvas(Rect dirty) {
                // Counts each lock; every canvas wraps the same bitmap, so the last frame drawn is
                // what stays.
                frames++;
                return new Canvas(bitmap);
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
            }
        });
        // The surface is in place before these calls, so any drawing they start already lands in
        // the bitmap.
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, width, height);
    }
}
