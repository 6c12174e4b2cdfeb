/*
 * Maps one row of the FolderAppInfo table, which holds the same app fields as AppInfo apart from
 * the count and index columns, plus a folderName column that ties the entry to a folder.
 */
package com.calroro.ubuntu.data;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "FolderAppInfo")
public class FolderApp extends Model {
    @Column(name = "folderName")
    public String folderName;
    @Column(name = "appName")
    public String appName;
    @Column(name = "isApp")
    public boolean isApp;
    @Column(name = "Package")
    public String pkg;
    @Column(name = "Info")
    public String infoName;
    @Column(name = "isHidden")
    public boolean isHidden;

    /**
     * Sets all six column fields without touching the database; save() must follow to store the
     * row.
     */
    public void setDesktopFolderAppTable(String folderName, String appName, boolean isApp, String pkg, String infoName, boolean isHidden) {
        this.folderName = folderName;
        this.appName = appName;
        this.isApp = isApp;
        this.pkg = pkg;
        this.infoName = infoName;
        this.isHidden = isHidden;
    }
}
