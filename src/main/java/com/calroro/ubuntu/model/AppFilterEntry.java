/*
 * Pairs a package name with an icon name; the one-argument constructor leaves iconName null.
 */
package com.calroro.ubuntu.model;

public class AppFilterEntry {
    public String pkgName, iconName;

    public AppFilterEntry(String pkgName, String iconName) {
        this.pkgName = pkgName;
        this.iconName = iconName;
    }

    public AppFilterEntry(String pkgName) {
        this.pkgName = pkgName;
    }
}
