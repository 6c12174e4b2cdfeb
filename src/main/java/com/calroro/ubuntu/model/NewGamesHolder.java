/*
 * Wraps a single public list of LiveWallpaperItem entries named NewGames.
 */
package com.calroro.ubuntu.model;

import java.util.ArrayList;

public class NewGamesHolder {
    public ArrayList<LiveWallpaperItem> NewGames;
}
