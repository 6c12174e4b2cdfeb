/*
 * Maps one row of ThemeAppIconsTable, which links a theme package and a resource name string to a
 * label and a type string; ThemeAppIconDao saves these rows and looks them up by label.
 */
package com.calroro.ubuntu.data;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "ThemeAppIconsTable")
public class ThemeAppIcon extends Model {
    @Column(name = "themePkg")
    public String themePkg;
    @Column(name = "themResIdName")
    public String themResIdName;
    @Column(name = "label")
    public String label;
    @Column(name = "type")
    public String type;


    /**
     * The resName argument is stored in the themResIdName column; this method only sets fields and
     * does not save.
     */
    public void setThemeAppIconsInfo(String themePkg, String resName, String label, String type) {
        this.themePkg = themePkg;
        this.themResIdName = resName;
        this.label = label;
        this.type = type;
    }
}
