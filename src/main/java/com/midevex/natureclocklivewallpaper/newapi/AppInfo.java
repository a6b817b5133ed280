/*
 * Plain value holder for one catalogue entry, filled through its setters; AppAdapter reads the
 * name, the label and the image url. Every field stays null until its setter is called, and the
 * getters then return that null.
 */
package com.midevex.natureclocklivewallpaper.newapi;

/**
 * One app of the catalogue lists: its name, store url, image url and, in the update list, a label.
 */
public class AppInfo {
    private String appName;
    private String appUrl;
    private String imgUrl;
    private String label;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
