/*
 * Static fields with no initialiser, so the lists are null and the sizes zero until some code
 * assigns them.
 */
package com.midevex.natureclocklivewallpaper.newapi;

import java.util.ArrayList;

/**
 * What the launcher screen shares: the apps of the update list, the installed packages and the
 * screen size.
 */
public class AppStore {
    public static ArrayList<AppInfo> apps;
    public static ArrayList<String> installedApps;
    public static int screenWidth, screenHeight;
}
