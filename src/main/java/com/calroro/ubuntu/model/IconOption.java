/*
 * Holds an option name with two Drawables, image and selected_image, stored as given in public
 * fields.
 */
package com.calroro.ubuntu.model;

import android.graphics.drawable.Drawable;

public class IconOption {
    public String name;
    public Drawable image, selected_image;

    public IconOption(String name, Drawable image, Drawable selected_image) {
        this.name = name;
        this.image = image;
        this.selected_image = selected_image;
    }
}
