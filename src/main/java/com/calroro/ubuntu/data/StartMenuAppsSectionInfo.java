/*
 * Maps one row of the StartMenuAppsSectionInfo table, holding the same three text columns as
 * StartMenuAppInfo in a table of its own.
 */
package com.calroro.ubuntu.data;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "StartMenuAppsSectionInfo")
public class StartMenuAppsSectionInfo extends Model {
    @Column(name = "Name")
    public String name;
    @Column(name = "Package")
    public String pkg;
    @Column(name = "Info")
    public String infoName;

    /**
     * Assigns name, package and info without saving; call save() to insert the row.
     */
    public void setStartMenuAppsSectionTable(String name, String pkg, String infoName) {
        this.name = name;
        this.pkg = pkg;
        this.infoName = infoName;
    }
}
