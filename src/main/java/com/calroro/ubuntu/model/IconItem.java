/*
 * Pairs a resource-name string with an int resource id, both publicly mutable.
 */
package com.calroro.ubuntu.model;

public class IconItem {
    public String themResIdName;
    public int resId;

    public IconItem(String themResIdName, int resId) {
        this.themResIdName = themResIdName;
        this.resId = resId;
    }
}
