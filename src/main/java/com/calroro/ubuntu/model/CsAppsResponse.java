/*
 * Wraps a single public list of LiveWallpaperItem entries named AppsCSApps.
 */
package com.calroro.ubuntu.model;

import java.util.ArrayList;

public class CsAppsResponse {
    public ArrayList<LiveWallpaperItem> AppsCSApps;
}
