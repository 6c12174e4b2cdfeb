/*
 * Mutable suggestion entry with a name, package and section name, plus either a local image id
 * with info name and color, or an image URL.
 */
package com.calroro.ubuntu.model;

public class AppSuggestion {
    public String name;
    public String infoName;
    public String pkg;
    public int image;
    public String color;
    public String sectionName;
    public String imageUrl;

    public AppSuggestion(String name, String pkg, String infoName, int image, String color, String sectionName) {
        this.name = name;
        this.pkg = pkg;
        this.infoName = infoName;
        this.image = image;
        this.color = color;
        this.sectionName = sectionName;
    }

    /**
     * Only this constructor sets imageUrl; infoName and color stay null and image stays 0.
     */
    public AppSuggestion(String name, String pkg, String imageUrl, String sectionName) {
        this.name = name;
        this.pkg = pkg;
        this.imageUrl = imageUrl;
        this.sectionName = sectionName;
    }
}
