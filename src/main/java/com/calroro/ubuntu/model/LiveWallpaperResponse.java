/*
 * Wraps a single public list of LiveWallpaperItem entries named LiveWallpaper.
 */
package com.calroro.ubuntu.model;

import java.util.ArrayList;

public class LiveWallpaperResponse {
    public ArrayList<LiveWallpaperItem> LiveWallpaper;
}
