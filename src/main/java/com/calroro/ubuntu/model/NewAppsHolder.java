/*
 * Wraps a single public list of LiveWallpaperItem entries named NewApps.
 */
package com.calroro.ubuntu.model;

import java.util.ArrayList;

public class NewAppsHolder {
    public ArrayList<LiveWallpaperItem> NewApps;
}
