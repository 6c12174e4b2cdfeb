/*
 * Maps one row of the HiddenAppsInfo table, which holds only a name and a package column.
 */
package com.calroro.ubuntu.data;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "HiddenAppsInfo")
public class HiddenApp extends Model {
    @Column(name = "Name")
    public String name;
    @Column(name = "Package")
    public String pkg;

    /**
     * Only assigns the two fields; nothing is stored until save() is called.
     */
    public void setHiddenAppPackageTable(String name, String pkg) {
        this.name = name;
        this.pkg = pkg;
    }
}
