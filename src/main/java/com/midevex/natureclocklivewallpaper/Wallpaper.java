/*
 * Runs an analog clock as an Android live wallpaper. The service creates ClockEngine instances,
 * and each engine picks a clock face, three hand images and a background from preference indexes,
 * scales them to the surface, and redraws the scene in a loop. A drawRunnable posted on the
 * engine's Handler calls draw(), and draw() reposts it with a 1 ms delay while the engine is
 * marked visible, so the loop runs from onVisibilityChanged(true) until the surface is hidden or
 * destroyed. Each frame draws the stretched background and the centred face, then a composite
 * bitmap into which the hands are rotated by matrices built from the current time. The bitmaps,
 * canvases, matrices and paints are fields of the service, so every engine it creates reads and
 * replaces the same objects, and draw() relies on init() having created the composite bitmap,
 * calendar and matrices.
 */
package com.midevex.natureclocklivewallpaper;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Wallpaper service whose fields hold the drawing state; the engines write to these fields and
 * read them back rather than keeping their own copies.
 */
public class Wallpaper extends WallpaperService {

    /**
     * Assigned again in each ClockEngine constructor, so a later engine replaces the instance an
     * earlier one opened.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Holds the selected background stretched to the full surface size; the previous bitmap is
     * recycled before a new one is decoded, so nothing else may keep drawing the old reference.
     */
    public Bitmap backgroundBitmap;


    /**
     * Hand images decoded from drawables and scaled to a square of the shorter screen side divided
     * by 1.4; they reach the screen only through the rotated layer bitmaps below.
     */
    private Bitmap secondHand, minuteHand, hourHand;
    /**
     * One transparent ARGB_8888 layer per hand, the same size as its scaled hand, cleared and
     * redrawn with the hand's rotation on every frame.
     */
    private Bitmap secondBitmap, minuteBitmap, hourBitmap;
    public Bitmap clockFace;
    public Bitmap squareBitmap;

    /**
     * Wrap the three layer bitmaps; rebuilt on each drawClockBitmap call, so they always point at
     * the current layer objects even after init or onVisibilityChanged replaces them.
     */
    private Canvas hourCanvas, minuteCanvas, secondCanvas;
    /**
     * Composite square of width / 1.4 that the three layers are stacked into; created only in
     * init(), so it keeps its size until the next init.
     */
    private Bitmap clockBitmap;

    public Paint bitmapPaint = new Paint();
    Paint textPaint = new Paint();
    private Canvas clockCanvas;

    /**
     * Each matrix is reset and set to a pure rotation about the hand image's centre on every
     * frame, so no rotation carries over between frames.
     */
    private Matrix hourMatrix, minuteMatrix, secondMatrix;

    private Calendar calendar;
    private Date currentTime;
    Date currentDate = new Date();
    Paint paint = new Paint();
    TextView clockText;
    Canvas screenCanvas = new Canvas();
    public static String text = "Your Text";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public Engine onCreateEngine() {
        // Each call builds a fresh engine, but all engines write into the same service fields
        // above.
        return new ClockEngine(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
    SimpleDateFormat dayFormat, monthFormat;
    /**
     * Engine that owns the redraw loop; the platform drives it through onSurfaceChanged,
     * onVisibilityChanged, onOffsetsChanged and onSurfaceDestroyed, which reload assets and start
     * or stop the loop.
     */
    public class ClockEngine extends Engine {
        /**
         * Starts true, so draw() reschedules itself from the first call; set false on hide or
         * surface destruction, which is what stops the loop.
         */
        private boolean visible = true;
        /**
         * Created on the thread that constructs the engine; drawRunnable is the only task posted
         * to it, so removeCallbacks(drawRunnable) clears every pending frame.
         */
        Handler handler = new Handler();
        Runnable drawRunnable;
        /**
         * Index 0 to 8 choosing the drawable set clock1..clock9 with h, m and s of the same
         * number; any other value uses set 1.
         */
        int clockType;
        int height;
        /**
         * Seeded from the display, replaced by onSurfaceChanged, and overwritten again by every
         * draw() from the locked canvas size.
         */
        int width, backgroundType;

        public ClockEngine(Wallpaper wallpaper) {
            super();
            // The file name must match wherever the settings are written.
            prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
            prefsEditor = prefs.edit();

            // Only a starting size; the real surface size arrives later through onSurfaceChanged
            // and draw().
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
                    .getDefaultDisplay();
            width = display.getWidth();
            height = display.getHeight();
            // The stored index is one below the drawable number, e.g. clocktype 4 loads clock5,
            // h5, m5 and s5.
            clockType = prefs.getInt( "clocktype", 0 );
            if(clockType == 0){
                clockFace = BitmapFactory.decodeResource(getResources(),R.drawable.clock1);
                hourHand = BitmapFactory.decodeResource(getResources(),R.drawable.h1);
                minuteHand = BitmapFactory.decodeResource(getResources(),R.drawable.m1);
                secondHand = BitmapFactory.decodeResource(getResources(),R.drawable.s1);
            }
            else if(clockType == 1){
                clockFace = BitmapFactory.decodeResource(getResources(),R.drawable.clock2);
                hourHand = BitmapFactory.decodeResource(getResources(),R.drawable.h2);
                minuteHand = BitmapFactory.decodeResource(getResources(),R.drawable.m2);
                secondHand = BitmapFactory.decodeResource(getResources(),R.drawable.s2);
            }
            else if(clockType == 2){
                clockFace = BitmapFactory.decodeResource(getResources(),R.drawable.clock3);
                hourHand = BitmapFactory.decodeResource(getResources(),R.drawable.h3);
                minuteHand = BitmapFactory.decodeResource(getResources(),R.drawable.m3);
                secondHand = BitmapFactory.decodeResource(getResources(),R.drawable.s3);
            }
            else if(clockType == 3){
                clockFace = BitmapFactory.decodeResource(getResources(),R.drawable.clock4);
                hourHand = BitmapFactory.decodeResource(getResources(),R.drawable.h4);
                minuteHand = BitmapFactory.decodeResource(getResources(),R.drawable.m4);
                secondHand = BitmapFactory.decodeResource(getResources(),R.drawable.s4);
            }
            else if(clockType == 4){
                clockFace = BitmapFactory.decodeResource(getResources(),R.drawable.clock5);
                hourHand = BitmapFactory.decodeResource(getResources(),R.drawable.h5);
                minuteHand = BitmapFactory.decodeResource(getResources(),R.drawable.m5);
                secondHand = BitmapFactory.decodeResource(getResources(),R.drawable.s5);
            }
            else if(clockType == 5){
                clockFace = BitmapFactory.decodeResource(getResources(),R.drawable.clock6);
                hourHand = BitmapFactory.decodeResource(getResources(),R.drawable.h6);
                minuteHand = BitmapFactory.decodeResource(getResources(),R.drawable.m6);
                secondHand = BitmapFactory.decodeResource(getResources(),R.drawable.s6);
            }
            else if(clockType == 6){
                clockFace = BitmapFactory.decodeResource(getResources(),R.drawable.clock7);
                hourHand = BitmapFactory.decodeResource(getResources(),R.drawable.h7);
                minuteHand = BitmapFactory.decodeResource(getResources(),R.drawable.m7);
                secondHand = BitmapFactory.decodeResource(getResources(),R.drawable.s7);
            }
            else if(clockType == 7){
                clockFace = BitmapFactory.decodeResource(getResources(),R.drawable.clock8);
                hourHand = BitmapFactory.decodeResource(getResources(),R.drawable.h8);
                minuteHand = BitmapFactory.decodeResource(getResources(),R.drawable.m8);
                secondHand = BitmapFactory.decodeResource(getResources(),R.drawable.s8);
            }
            else if(clockType == 8){
                clockFace = BitmapFactory.decodeResource(getResources(),R.drawable.clock9);
                hourHand = BitmapFactory.decodeResource(getResources(),R.drawable.h9);
                minuteHand = BitmapFactory.decodeResource(getResources(),R.drawable.m9);
                secondHand = BitmapFactory.decodeResource(getResources(),R.drawable.s9);
            }
            else {
                // unknown clock types fall back to the first clock
                clockFace = BitmapFactory.decodeResource(getResources(),R.drawable.clock1);
                hourHand = BitmapFactory.decodeResource(getResources(),R.drawable.h1);
                minuteHand = BitmapFactory.decodeResource(getResources(),R.drawable.m1);
                secondHand = BitmapFactory.decodeResource(getResources(),R.drawable.s1);
            }
            // Only forwards to draw(); draw() reposts this same instance, which makes the
            // repeating loop.
            drawRunnable = new Runnable() {
                @Override
                public void run() {
                    draw();
                }
            };

        }



        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);

        }

        /**
         * Redraws a single frame when the home screen scrolls; the offsets themselves are not used
         * in placing anything.
         */
        @Override
        public void onOffsetsChanged(float xOffset, float yOffset,
                                     float xOffsetStep, float yOffsetStep, int xPixelOffset,
                                     int yPixelOffset) {

            // Reloads assets only while the engine is marked hidden; because draw() reschedules
            // only when visible, this path draws one frame without restarting the loop.
            if (!visible) {
                init();
            }
            draw();
        }

        /**
         * Adopts the new surface size and rebuilds the size-dependent bitmaps before drawing,
         * since the background and clock sizes are all derived from width and height.
         */
        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format,
                                     int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            this.width = width;
            this.height = height;

            this.init();
            draw();
        }

        /**
         * Clearing the flag first means any draw() still running will not repost, and
         * removeCallbacks drops a frame already queued.
         */
        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            this.visible = false;
            handler.removeCallbacks(drawRunnable);
        }

        /**
         * Starts the loop on show and stops it on hide, reloading every asset on show so settings
         * changed meanwhile take effect.
         */
        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            this.visible = visible;
            if (visible) {
                // Preferences are read again here, so a clock type chosen while the wallpaper was
                // hidden is picked up when it reappears.
                clockType = prefs.getInt( "clocktype", 0 );
                if(clockType == 0){
                    clockFace = BitmapFactory.decodeResource(getResources(),R.drawable.clock1);
                    hourHand = BitmapFactory.decodeResource(getResources(),R.drawable.h1);
                    minuteHand = BitmapFactory.decodeResource(getResources(),R.drawable.m1);
                    secondHand = BitmapFactory.decodeResource(getResources(),R.drawable.s1);
                }
                else if(clockType == 1){
                    clockFace = BitmapFactory.decodeResource(getResources(),R.drawable.clock2);
                    hourHand = BitmapFactory.decodeResource(getResources(),R.drawable.h2);
                    minuteHand = BitmapFactory.decodeResource(getResources(),R.drawable.m2);
                    secondHand = BitmapFactory.decodeResource(getResources(),R.drawable.s2);
                }
                else if(clockType == 2){
                    clockFace = BitmapFactory.decodeResource(getResources(),R.drawable.clock3);
                    hourHand = BitmapFactory.decodeResource(getResources(),R.drawable.h3);
                    minuteHand = BitmapFactory.decodeResource(getResources(),R.drawable.m3);
                    secondHand = BitmapFactory.decodeResource(getResources(),R.drawable.s3);
                }
                else if(clockType == 3){
                    clockFace = BitmapFactory.decodeResource(getResources(),R.drawable.clock4);
                    hourHand = BitmapFactory.decodeResource(getResources(),R.drawable.h4);
                    minuteHand = BitmapFactory.decodeResource(getResources(),R.drawable.m4);
                    secondHand = BitmapFactory.decodeResource(getResources(),R.drawable.s4);
                }
                else if(clockType == 4){
                    clockFace = BitmapFactory.decodeResource(getResources(),R.drawable.clock5);
                    hourHand = BitmapFactory.decodeResource(getResources(),R.drawable.h5);
                    minuteHand = BitmapFactory.decodeResource(getResources(),R.drawable.m5);
                    secondHand = BitmapFactory.decodeResource(getResources(),R.drawable.s5);
                }
                else if(clockType == 5){
                    clockFace = BitmapFactory.decodeResource(getResources(),R.drawable.clock6);
                    hourHand = BitmapFactory.decodeResource(getResources(),R.drawable.h6);
                    minuteHand = BitmapFactory.decodeResource(getResources(),R.drawable.m6);
                    secondHand = BitmapFactory.decodeResource(getResources(),R.drawable.s6);
                }
                else if(clockType == 6){
                    clockFace = BitmapFactory.decodeResource(getResources(),R.drawable.clock7);
                    hourHand = BitmapFactory.decodeResource(getResources(),R.drawable.h7);
                    minuteHand = BitmapFactory.decodeResource(getResources(),R.drawable.m7);
                    secondHand = BitmapFactory.decodeResource(getResources(),R.drawable.s7);
                }
                else if(clockType == 7){
                    clockFace = BitmapFactory.decodeResource(getResources(),R.drawable.clock8);
                    hourHand = BitmapFactory.decodeResource(getResources(),R.drawable.h8);
                    minuteHand = BitmapFactory.decodeResource(getResources(),R.drawable.m8);
                    secondHand = BitmapFactory.decodeResource(getResources(),R.drawable.s8);
                }
                else if(clockType == 8){
                    clockFace = BitmapFactory.decodeResource(getResources(),R.drawable.clock9);
                    hourHand = BitmapFactory.decodeResource(getResources(),R.drawable.h9);
                    minuteHand = BitmapFactory.decodeResource(getResources(),R.drawable.m9);
                    secondHand = BitmapFactory.decodeResource(getResources(),R.drawable.s9);
                }
                else {
                    clockFace = BitmapFactory.decodeResource(getResources(),R.drawable.clock1);
                    hourHand = BitmapFactory.decodeResource(getResources(),R.drawable.h1);
                    minuteHand = BitmapFactory.decodeResource(getResources(),R.drawable.m1);
                    secondHand = BitmapFactory.decodeResource(getResources(),R.drawable.s1);
                }
                // Sizes follow the shorter side; e.g. portrait width 1080 gives a face of 1038 for
                // types 0 and 3, 900 for types 1, 2 and 6, 830 for the rest, and hands of 771.
                if (width > height) {
                    if(clockType == 0 || clockType == 3)
                    {
                        clockFace = Bitmap.createScaledBitmap(clockFace,(int)((height/1.04f)), (int)(height/1.04f), true);
                    }
                    else if(clockType == 2 || clockType == 6 || clockType == 1)
                    {
                        clockFace = Bitmap.createScaledBitmap(clockFace,(int)((height/1.2f)), (int)(height/1.2f), true);
                    }
                    else
                    {
                        clockFace = Bitmap.createScaledBitmap(clockFace,(int)((height/1.3f)), (int)(height/1.3f), true);
                    }

                    // All three hands get the same square size, so the shared rotation pivot at
                    // width/2, height/2 is the same point for each.
                    hourHand = Bitmap.createScaledBitmap(hourHand, (int)(height/1.4), (int)(height/1.4), true);
                    minuteHand = Bitmap.createScaledBitmap(minuteHand, (int)(height/1.4), (int)(height/1.4), true);
                    secondHand = Bitmap.createScaledBitmap(secondHand, (int)(height/1.4), (int)(height/1.4), true);

                    // Freshly created bitmaps start fully transparent, so until a hand is drawn
                    // into them these layers add nothing to the composite.
                    hourBitmap = Bitmap.createBitmap((int)(height/1.4), (int)(height/1.4), Bitmap.Config.ARGB_8888);
                    minuteBitmap = Bitmap.createBitmap((int)(height/1.4), (int)(height/1.4),	Bitmap.Config.ARGB_8888);
                    secondBitmap = Bitmap.createBitmap((int)(height/1.4), (int)(height/1.4), Bitmap.Config.ARGB_8888);
                } else{
                    if(clockType == 0 || clockType == 3)
                    {
                        clockFace = Bitmap.createScaledBitmap(clockFace,(int)((width/1.04f)), (int)(width/1.04f), true);
                    }
                    else if(clockType == 2 || clockType == 6 || clockType == 1)
                    {
                        clockFace = Bitmap.createScaledBitmap(clockFace,(int)((width/1.2f)), (int)(width/1.2f), true);
                    }
                    else
                    {
                        clockFace = Bitmap.createScaledBitmap(clockFace,(int)((width/1.3f)), (int)(width/1.3f), true);
                    }

                    hourHand = Bitmap.createScaledBitmap(hourHand, (int)(width/1.4), (int)(width/1.4), true);
                    minuteHand = Bitmap.createScaledBitmap(minuteHand, (int)(width/1.4), (int)(width/1.4), true);
                    secondHand = Bitmap.createScaledBitmap(secondHand, (int)(width/1.4), (int)(width/1.4), true);

                    hourBitmap = Bitmap.createBitmap((int)(width/1.4), (int)(width/1.4), Bitmap.Config.ARGB_8888);
                    minuteBitmap = Bitmap.createBitmap((int)(width/1.4), (int)(width/1.4),
                            Bitmap.Config.ARGB_8888);
                    secondBitmap = Bitmap.createBitmap((int)(width/1.4), (int)(width/1.4), Bitmap.Config.ARGB_8888);
                }

                // Background index 0 to 8 maps to bg1..bg9, and any other value uses bg1, as with
                // the clock type.
                backgroundType = prefs.getInt("bgtype", 0);
                // The old bitmap is recycled before the new decode, which frees its memory ahead
                // of the new allocation.
                if (backgroundBitmap != null) {
                    backgroundBitmap.recycle();
                    backgroundBitmap = null;
                }
                if(backgroundType == 0){
                    backgroundBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.bg1);
                }
                else if(backgroundType == 1){
                    backgroundBitmap =  BitmapFactory.decodeResource(getResources(),R.drawable.bg2);
                }
                else if(backgroundType == 2){
                    backgroundBitmap =  BitmapFactory.decodeResource(getResources(),R.drawable.bg3);
                }
                else if(backgroundType == 3){
                    backgroundBitmap =  BitmapFactory.decodeResource(getResources(),R.drawable.bg4);
                }
                else if(backgroundType == 4){
                    backgroundBitmap =  BitmapFactory.decodeResource(getResources(),R.drawable.bg5);
                }
                else if(backgroundType == 5){
                    backgroundBitmap =  BitmapFactory.decodeResource(getResources(),R.drawable.bg6);
                }
                else if(backgroundType == 6){
                    backgroundBitmap =  BitmapFactory.decodeResource(getResources(),R.drawable.bg7);
                }
                else if(backgroundType == 7){
                    backgroundBitmap =  BitmapFactory.decodeResource(getResources(),R.drawable.bg8);
                }
                else if(backgroundType == 8) {
                    backgroundBitmap =  BitmapFactory.decodeResource(getResources(),R.drawable.bg9);
                }
                else {
                    backgroundBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.bg1);
                }

                // Stretches the background to exactly width x height, so drawing it at 0,0 covers
                // the whole canvas. After running out of memory the retry runs once, following
                // System.gc(), and its own failure is not caught.
                try {
                    backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap,
                            width, height, true);
                } catch (OutOfMemoryError e) {
                    System.gc();
                    backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap,
                            width, height, true);
                }
                // A custom text colour applies only when colorchange is true; with no colorrr
                // stored, the default 0 is Color.TRANSPARENT.
                if(prefs.getBoolean("colorchange", false) == true){
                    textPaint.setColor(prefs.getInt("colorrr", 0));
                }else{
                    textPaint.setColor(Color.BLACK);
                }
                // Starts the loop; the first draw() then keeps reposting itself while visible
                // stays true.
                handler.post(drawRunnable);
            } else {

                // Dropping the queued frame stops the loop, because visible is now false and
                // draw() will not repost.
                handler.removeCallbacks(drawRunnable);
            }
        }
        /**
         * Builds everything that depends on the surface size: background, square image, composite
         * bitmap, scaled face and hands, layer bitmaps, calendar, matrices, text paint and date
         * formats. Hand sizes depend on clockType, which it does not reread, so the type last
         * loaded by the constructor or onVisibilityChanged is used.
         */
        public void init() {
            backgroundType = prefs.getInt("bgtype", 0);
            if (backgroundBitmap != null) {
                backgroundBitmap.recycle();
                backgroundBitmap = null;
            }
            if(backgroundType == 0){
                backgroundBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.bg1);
            }
            else if(backgroundType == 1){
                backgroundBitmap =  BitmapFactory.decodeResource(getResources(),R.drawable.bg2);
            }
            else if(backgroundType == 2){
                backgroundBitmap =  BitmapFactory.decodeResource(getResources(),R.drawable.bg3);
            }
            else if(backgroundType == 3){
                backgroundBitmap =  BitmapFactory.decodeResource(getResources(),R.drawable.bg4);
            }
            else if(backgroundType == 4){
                backgroundBitmap =  BitmapFactory.decodeResource(getResources(),R.drawable.bg5);
            }
            else if(backgroundType == 5){
                backgroundBitmap =  BitmapFactory.decodeResource(getResources(),R.drawable.bg6);
            }
            else if(backgroundType == 6){
                backgroundBitmap =  BitmapFactory.decodeResource(getResources(),R.drawable.bg7);
            }
            else if(backgroundType == 7){
                backgroundBitmap =  BitmapFactory.decodeResource(getResources(),R.drawable.bg8);
            }
            else if(backgroundType == 8) {
                backgroundBitmap =  BitmapFactory.decodeResource(getResources(),R.drawable.bg9);
            }
            else {
                backgroundBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.bg1);
            }

            try {
                backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap,
                        width, height, true);
            } catch (OutOfMemoryError e) {
                System.gc();
                backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap,
                        width, height, true);
            }

            // Width and height shrink by different factors without filtering, e.g. a 530 by 550
            // source becomes 100 by 100.
            squareBitmap =  BitmapFactory.decodeResource(getResources(),R.drawable.square);
            squareBitmap = Bitmap.createScaledBitmap(squareBitmap,
                    (int)(squareBitmap.getWidth()/5.3f), (int)(squareBitmap.getHeight()/5.5f), false);

            // Always derived from width, even in landscape; e.g. 1920 by 1080 gives a 1371 square
            // that holds 771-wide hand layers centred horizontally inside it.
            clockBitmap = Bitmap.createBitmap((int) (width / 1.4), (int) (width / 1.4), Bitmap.Config.ARGB_8888);
            // Same size rules as onVisibilityChanged, applied to whatever clockFace and hand
            // bitmaps are currently held.
            if (width > height) {
                if(clockType == 0 || clockType == 3)
                {
                    clockFace = Bitmap.createScaledBitmap(clockFace,(int)((height/1.04f)), (int)(height/1.04f), true);
                }
                else if(clockType == 2 || clockType == 6 || clockType == 1)
                {
                    clockFace = Bitmap.createScaledBitmap(clockFace,(int)((height/1.2f)), (int)(height/1.2f), true);
                }
                else
                {
                    clockFace = Bitmap.createScaledBitmap(clockFace,(int)((height/1.3f)), (int)(height/1.3f), true);
                }

                hourHand = Bitmap.createScaledBitmap(hourHand, (int)(height/1.4), (int)(height/1.4), true);
                minuteHand = Bitmap.createScaledBitmap(minuteHand, (int)(height/1.4), (int)(height/1.4), true);
                secondHand = Bitmap.createScaledBitmap(secondHand, (int)(height/1.4), (int)(height/1.4), true);

                hourBitmap = Bitmap.createBitmap((int)(height/1.4), (int)(height/1.4), Bitmap.Config.ARGB_8888);
                minuteBitmap = Bitmap.createBitmap((int)(height/1.4), (int)(height/1.4),
                        Bitmap.Config.ARGB_8888);
                secondBitmap = Bitmap.createBitmap((int)(height/1.4), (int)(height/1.4), Bitmap.Config.ARGB_8888);
            } else{
                if(clockType == 0 || clockType == 3)
                {
                    clockFace = Bitmap.createScaledBitmap(clockFace,(int)((width/1.04f)), (int)(width/1.04f), true);
                }
                else if(clockType == 2 || clockType == 6 || clockType == 1)
                {
                    clockFace = Bitmap.createScaledBitmap(clockFace,(int)((width/1.2f)), (int)(width/1.2f), true);
                }
                else
                {
                    clockFace = Bitmap.createScaledBitmap(clockFace,(int)((width/1.3f)), (int)(width/1.3f), true);
                }

                hourHand = Bitmap.createScaledBitmap(hourHand, (int)(width/1.4), (int)(width/1.4), true);
                minuteHand = Bitmap.createScaledBitmap(minuteHand, (int)(width/1.4), (int)(width/1.4), true);
                secondHand = Bitmap.createScaledBitmap(secondHand, (int)(width/1.4), (int)(width/1.4), true);

                hourBitmap = Bitmap.createBitmap((int)(width/1.4), (int)(width/1.4), Bitmap.Config.ARGB_8888);
                minuteBitmap = Bitmap.createBitmap((int)(width/1.4), (int)(width/1.4),
                        Bitmap.Config.ARGB_8888);
                secondBitmap = Bitmap.createBitmap((int)(width/1.4), (int)(width/1.4), Bitmap.Config.ARGB_8888);
            }
            // Shared objects used by updateHandMatrices, which updates the calendar from the clock
            // on every frame.
            calendar = Calendar.getInstance();
            hourMatrix = new Matrix();
            minuteMatrix = new Matrix();
            secondMatrix = new Matrix();
            // The TextView is only a way to read the platform's medium text size into textPaint.
            clockText = new TextView(Wallpaper.this);
            clockText.setTextAppearance(Wallpaper.this, android.R.style.TextAppearance_Medium);
            textPaint.setTextSize(clockText.getTextSize());
            // SOLID keeps the glyphs opaque and adds a 2.5 px soft edge around them.
            textPaint.setMaskFilter(new BlurMaskFilter(2.5f,BlurMaskFilter.Blur.SOLID));

            if(prefs.getBoolean("colorchange", false) == true){
                textPaint.setColor(prefs.getInt("colorrr", 0));
            }else{
                textPaint.setColor(Color.BLACK);
            }

            // Built with the default locale, so abbreviated day and month names follow the device
            // language.
            dayFormat = new SimpleDateFormat("EEE");
            monthFormat = new SimpleDateFormat("MMM");

        }

        /**
         * Turns the current time into rotations in degrees clockwise from the drawn hand image,
         * which this arithmetic assumes points at twelve.
         */
        private void updateHandMatrices() {
            // Any exception, such as the calendar or matrices still being null before init() has
            // run, is swallowed and leaves the matrices as they were.
            try {
                currentTime = new Date();
                calendar.setTime(currentTime);

                hourMatrix.reset();
                hourMatrix.setTranslate(0, 0);
                // HOUR runs 0 to 11 and each minute adds half a degree, e.g. 3:30 gives 30 * 3 +
                // 0.5 * 30 = 105 degrees.
                hourMatrix.postRotate(30 * calendar.get(Calendar.HOUR) + 0.5f
                        * calendar.get(Calendar.MINUTE), hourHand.getWidth() / 2,
                        hourHand.getHeight() / 2);
                minuteMatrix.reset();
                minuteMatrix.setTranslate(0, 0);
                // Whole minutes only, so the minute hand steps 6 degrees at each minute boundary
                // instead of sweeping.
                minuteMatrix.postRotate(6 * calendar.get(Calendar.MINUTE),
                        minuteHand.getWidth() / 2, minuteHand.getHeight() / 2);
                secondMatrix.reset();
                secondMatrix.setTranslate(0, 0);
                secondMatrix.postRotate(6 * calendar.get(Calendar.SECOND),
                        secondHand.getWidth() / 2, secondHand.getHeight() / 2);

            } catch (Exception e) {
            }
        }

        /**
         * Clears the composite, stacks the three layers into it, then renders new rotations into
         * those layers. Because the stacking comes first, the composite shows what the layers held
         * from the previous call, and after a fresh init the first frame shows no hands.
         */
        private void drawClockBitmap() {
            try {
                clockCanvas.save();
                clockCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                // Centred horizontally by subtracting half the hand width from the composite's
                // centre, and top-aligned at y 0.
                clockCanvas.drawBitmap(hourBitmap,
                        clockCanvas.getWidth() / 2 - hourHand.getWidth() / 2,
                        0,
                        bitmapPaint);
                clockCanvas.drawBitmap(minuteBitmap,
                        clockCanvas.getWidth() / 2 - minuteHand.getWidth() / 2,
                        0,
                        bitmapPaint);
                clockCanvas.drawBitmap(secondBitmap,
                        clockCanvas.getWidth() / 2 - secondHand.getWidth() / 2,
                        0,
                        bitmapPaint);
                // New canvases over the current layer bitmaps, created after stacking so the
                // rendered rotations land in the objects the next frame will composite.
                hourCanvas = new Canvas(hourBitmap);
                minuteCanvas = new Canvas(minuteBitmap);
                secondCanvas = new Canvas(secondBitmap);
                drawHour();
                drawMinute();
                drawSecond();
                clockCanvas.restore();
            } catch (Exception e) {
            }
        }

        /**
         * Clearing first is required: without it the hand drawn at earlier angles would remain in
         * the layer alongside the new one.
         */
        private void drawHour() {
            try {
                hourCanvas.save();
                hourCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                hourCanvas
                        .drawBitmap(hourHand, hourMatrix, bitmapPaint);
                hourCanvas.restore();
            } catch (Exception e) {
            }
        }

        private void drawMinute() {
            try {
                minuteCanvas.save();
                minuteCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                minuteCanvas.drawBitmap(minuteHand, minuteMatrix,
                        bitmapPaint);
                minuteCanvas.restore();
            } catch (Exception e) {
            }
        }

        private void drawSecond() {
            try {
                secondCanvas.save();
                secondCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                secondCanvas.drawBitmap(secondHand, secondMatrix,
                        bitmapPaint);
                secondCanvas.restore();
            } catch (Exception e) {
            }
        }

        /**
         * Renders one full frame and then schedules the next; it is also called directly by
         * onOffsetsChanged and onSurfaceChanged.
         */
        public void draw() {
            SurfaceHolder holder = getSurfaceHolder();
            try {
                // lockCanvas can return null when the surface is not ready; the frame is then
                // skipped but the finally block still reschedules.
                screenCanvas = holder.lockCanvas();

                if (screenCanvas != null) {

                    // Drawn first and covering the whole surface, so it erases the previous frame
                    // before anything else is painted.
                    screenCanvas.drawBitmap(backgroundBitmap, 0, 0, null);

                    screenCanvas.save();


                    // The locked canvas is the authority on size; later placement math and any
                    // later init() use these values.
                    height = screenCanvas.getHeight();
                    width = screenCanvas.getWidth();

                    // Centring subtracts half the bitmap size from the canvas centre, e.g. 540 -
                    // 519 = 21 for a 1038 face on a 1080-wide screen.
                    screenCanvas.drawBitmap(clockFace,
                            screenCanvas.getWidth() / 2 - clockFace.getWidth() / 2,
                            screenCanvas.getHeight() / 2 - clockFace.getHeight() / 2,
                            null);
                    this.updateHandMatrices();
                    // Binds clockCanvas to the current composite bitmap, which drawClockBitmap
                    // clears and fills.
                    clockCanvas = new Canvas(clockBitmap);
                    this.drawClockBitmap();

                    // Centres the composite; portrait 1080 by 1920 gives (int)(1080 - 771.43) / 2
                    // = 154 and (int)(1920 - 771.43) / 2 = 574, putting its centre near 540, 960.
                    if (width > height) {
                        screenCanvas.drawBitmap(clockBitmap,
                                ((width - clockBitmap.getWidth()) / 2),
                                (int)(height - (height / 1.4)) / 2, bitmapPaint);
                    } else {
                        screenCanvas.drawBitmap(clockBitmap,
                                (int)(width - (width / 1.4)) / 2,
                                (int)(height - (width / 1.4)) / 2,
                                bitmapPaint);
                    }

                    screenCanvas.restore();
                    if (prefs.getBoolean("Hour", true) == true) {
                        currentTime.getHours();
                    }
                }
            } finally {

                // The canvas is posted only if one was locked; a failure to post is printed and
                // does not stop the loop from being rescheduled.
                try {
                    if (screenCanvas != null)
                        holder.unlockCanvasAndPost(screenCanvas);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                // Removing before reposting keeps at most one frame pending, even when draw() is
                // also called directly from the offset and surface callbacks.
                handler.removeCallbacks(drawRunnable);
                if (visible) {
                    // A 1 ms delay means frames follow each other almost continuously, limited
                    // mainly by lockCanvas and the drawing work.
                    handler.postDelayed(drawRunnable, 1);
                }
            }
        }
    }
}
