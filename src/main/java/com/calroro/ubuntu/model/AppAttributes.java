/*
 * Mutable holder for one entry's display data: name, package, image id or icon and info strings,
 * app and hidden flags, and a notification count. Each overloaded constructor fills a different
 * subset of the public fields and leaves the rest at Java defaults (null, false or 0), so readers
 * must know which constructor built an instance.
 */
package com.calroro.ubuntu.model;

public class AppAttributes {
    public String name;
    public boolean isApp;
    public int imageid;
    public String pkg;
    public boolean isHidden;
    public int noti_count;
    public int folderIconIndex;

    /**
     * Sets only name, image id and package; isApp and isHidden stay false, and noti_count and
     * folderIconIndex stay 0.
     */
    public AppAttributes(String name, int imageid, String pkg) {
        this.name = name;
        this.imageid = imageid;
        this.pkg = pkg;
    }

    public AppAttributes(String name, boolean isApp, int imageid, String pkg, boolean isHidden) {
        this.name = name;
        this.isApp = isApp;
        this.imageid = imageid;
        this.pkg = pkg;
        this.isHidden = isHidden;
    }

    public AppAttributes(String name, boolean isApp, int imageid, String pkg, boolean isHidden, int noti_count) {
        this.name = name;
        this.isApp = isApp;
        this.imageid = imageid;
        this.pkg = pkg;
        this.isHidden = isHidden;
        this.noti_count = noti_count;
    }

    public AppAttributes(String name, boolean isApp, int imageid, String pkg, boolean isHidden, int noti_count, int folderIconIndex) {
        this.name = name;
        this.isApp = isApp;
        this.imageid = imageid;
        this.pkg = pkg;
        this.isHidden = isHidden;
        this.noti_count = noti_count;
        this.folderIconIndex = folderIconIndex;
    }

    /**
     * Set only by the three constructors below, none of which sets imageid or folderIconIndex.
     */
    public String infoName;
    public String icon;
    public String time;

    /**
     * Differs from the next overload only by a String last argument in place of a boolean, so the
     * argument types pick between them.
     */
    public AppAttributes(String name, boolean isApp,  String pkg, String icon ,String time) {
        this.name = name;
        this.isApp = isApp;
        this.pkg = pkg;
        this.icon = icon;
        this.time = time;
    }

    public AppAttributes(String name, boolean isApp,String pkg, String infoName, boolean isHidden) {
        this.name = name;
        this.isApp = isApp;
        this.pkg = pkg;
        this.infoName = infoName;
        this.isHidden = isHidden;
    }

    public AppAttributes(String name, boolean isApp, String pkg, String infoName, boolean isHidden, int noti_count) {
        this.name = name;
        this.isApp = isApp;
        this.pkg = pkg;
        this.infoName = infoName;
        this.isHidden = isHidden;
        this.noti_count = noti_count;
    }
}
