/*
 * Mutable snapshot of one notification: an id, an icon Bitmap, title and text, a count, a package,
 * a post time and a PendingIntent.
 */
package com.calroro.ubuntu.model;

import android.app.PendingIntent;
import android.graphics.Bitmap;

public class NotiInfo {

    public int count;
    public String id;
    public Bitmap icon;
    public String tv_title;
    public String tv_text;
    public String pack;
    public PendingIntent pendingIntent;
    public long postTime;

    /**
     * Argument order differs from field order, with count after tv_text; tv_title and tv_text are
     * both Strings, so swapping them still compiles.
     */
    public NotiInfo(String id, Bitmap icon, String tv_title, String tv_text, int count, String pack, long postTime, PendingIntent pendingIntent) {
        this.id = id;
        this.icon = icon;
        this.tv_title = tv_title;
        this.tv_text = tv_text;
        this.count = count;
        this.pack = pack;
        this.postTime = postTime;
        this.pendingIntent = pendingIntent;

    }
}
