/*
 * Rounds dp times the system display density: 10 dp at density 3 gives 30 px, and 1 dp at 1.5
 * gives 2.
 */
package com.midevex.natureclocklivewallpaper.newapi;

import android.content.res.Resources;

/**
 * Holds the dp to px conversion that the launcher screen uses; no splash screen is shown.
 */
public class SpalshActivity {

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
