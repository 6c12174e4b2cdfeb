/*
 * Record of id, name, pkg and image; the constructor sets only name.
 */
package com.calroro.ubuntu.model;

public class LiveWallpaperItem {
    public int id;
    public String name;
    public String pkg;
    public String image;

    /**
     * id stays 0, and pkg and image stay null, until assigned directly.
     */
    public LiveWallpaperItem(String name) {
        this.name = name;
    }
}
