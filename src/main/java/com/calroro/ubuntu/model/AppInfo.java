/*
 * Serializable, mutable record of one app's package, label, image id, ActivityInfo, and hidden and
 * sorted flags.
 */
package com.calroro.ubuntu.model;

import android.content.pm.ActivityInfo;

import java.io.Serializable;

public class AppInfo implements Serializable {
    public boolean isHidden;
    public String pkg;
    public String label;
    public int images;
    public ActivityInfo info;
    public boolean isSorted;

    /**
     * Returns false for every instance of this class.
     */
    public boolean isSection(){
        return false;
    }
}
