/*
 * Maps one row of ThemeInfoTable, which stores two integer ids alongside a package name and an
 * icon name; ThemeInfoDao writes these rows and deletes them by package name.
 */
package com.calroro.ubuntu.data;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "ThemeInfoTable")
public class ThemeInfo extends Model {
    @Column(name = "drawableID")
    public int drawableID;
    @Column(name = "pkgName")
    public String pkgName;
    @Column(name = "bg_id")
    public int bg_id;
    @Column(name = "iconName")
    public String iconName;


    /**
     * Sets all four column fields; the row is only written when save() is called.
     */
    public void setThemeInfo(int drawableID, String pkgName, int bg_id, String iconName) {
        this.drawableID = drawableID;
        this.pkgName = pkgName;
        this.bg_id = bg_id;
        this.iconName = iconName;
    }
}
