/*
 * Wraps a single public list of LiveWallpaperItem entries named appThems.
 */
package com.calroro.ubuntu.model;

import java.util.ArrayList;

public class ThemesResponse {
    public ArrayList<LiveWallpaperItem> appThems;
}
