/*
 * Plain state holder for one falling item: its bitmap, position and speed, all set and read
 * through accessors, with no logic of its own. Float fields keep fractional positions and speeds
 * without rounding them to whole pixels.
 */
package com.midevex.natureclocklivewallpaper.newapi;

import android.graphics.Bitmap;

/**
 * One falling leaf or flower of the launcher screen: its bitmap, position and speed in px per frame.
 */
public class Bubble {
    private Bitmap bitmap;
    private float xpos, ypos, speed;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public float getXpos() {
        return xpos;
    }

    public void setXpos(float xpos) {
        this.xpos = xpos;
    }

    public float getYpos() {
        return ypos;
    }

    public void setYpos(float ypos) {
        this.ypos = ypos;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
