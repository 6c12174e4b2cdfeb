/*
 * Wraps a single public list of LiveWallpaperItem entries named AppLock.
 */
package com.calroro.ubuntu.model;

import java.util.ArrayList;

public class AppLockResponse {
    public ArrayList<LiveWallpaperItem> AppLock;
}
