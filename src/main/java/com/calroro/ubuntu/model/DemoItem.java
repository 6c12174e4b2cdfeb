/*
 * Mutable record: an int id plus title, name, pkg, icon and time strings.
 */
package com.calroro.ubuntu.model;

public class DemoItem {
    public String time;
    public String pkg;
    public int id;
    public String title;
    public String icon;
    public String name;
}
