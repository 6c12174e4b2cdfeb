/*
 * Maps one row of the AppInfo table through ActiveAndroid, with each public field bound to the
 * column named in its annotation. DesktopAppDao fills these objects, saves them and reads them
 * back as lists.
 */
package com.calroro.ubuntu.data;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "AppInfo")
public class DesktopApp extends Model {
    @Column(name = "Name")
    public String name;
    @Column(name = "isApp")
    public boolean isApp;
    @Column(name = "Package")
    public String pkg;
    @Column(name = "Info")
    public String infoName;
    @Column(name = "isHidden")
    public boolean isHidden;
    @Column(name = "Noti_count")
    public int noti_count;
    @Column(name = "FolderIconIndex")
    public int folderIconIndex;

    /**
     * Assigns all seven column fields in one call but writes nothing; the caller must call save()
     * afterwards for the row to reach the table.
     */
    public void setAppPackageTable(String name, boolean isApp, String pkg, String infoName, boolean isHidden, int noti_count, int folderIconIndex) {
        this.name = name;
        this.isApp = isApp;
        this.pkg = pkg;
        this.infoName = infoName;
        this.isHidden = isHidden;
        this.noti_count = noti_count;
        this.folderIconIndex = folderIconIndex;
    }
}
