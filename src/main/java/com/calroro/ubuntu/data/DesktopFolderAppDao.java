/*
 * Runs ActiveAndroid queries against the FolderAppInfo table. It saves single rows, lists them
 * unsorted or sorted by appName, deletes by package or all at once, and inserts a list inside one
 * transaction. Each call builds its own query, and no state is shared between methods.
 */
package com.calroro.ubuntu.data;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class DesktopFolderAppDao {

    public void save(String folderName, String appName, boolean isApp, String pkg, String infoName, boolean isHidden) {
        FolderApp desktopFolderApp = new FolderApp();
        desktopFolderApp.setDesktopFolderAppTable(folderName, appName, isApp, pkg, infoName, isHidden);
        desktopFolderApp.save();
    }

    public List<FolderApp> getAll() {
        return new Select().from(FolderApp.class)
                .execute();
    }

    /**
     * The argument is placed as is after "appName ", so passing "DESC" yields ORDER BY appName
     * DESC and rows sorted from the highest name down.
     */
    public List<FolderApp> getAllByOrder(String orderBy) {
        return new Select().from(FolderApp.class)
                .orderBy("appName " + orderBy)
                .execute();
    }

    /**
     * Deletes every FolderAppInfo row with this Package value, whatever its folderName, so an app
     * listed in two folders leaves both.
     */
    public void deleteItem(String pkg) {
        new Delete().from(FolderApp.class)
                .where("Package = ?", pkg)
                .execute();
    }

    public void deleteAll() {
        new Delete().from(FolderApp.class).execute();
    }

    /**
     * Issues the same delete as deleteItem: all rows whose Package equals pkg, across every
     * folder.
     */
    public void deleteItemByPkg(String pkg) {
        new Delete().from(FolderApp.class)
                .where("Package = ?", pkg)
                .execute();
    }

    public void bulkInsert(List<FolderApp> desktopApps) {
        // One transaction covers the whole loop; if any save throws, endTransaction runs without
        // the success mark and every insert from this call is rolled back.
        ActiveAndroid.beginTransaction();

        try {
            for (int i = 0; i < desktopApps.size(); i++) {
                // Copying into a new instance with no id makes save() insert a fresh row instead
                // of updating the row an input item came from.
                FolderApp desktopApp = new FolderApp();
                desktopApp.folderName = desktopApps.get(i).folderName;
                desktopApp.appName = desktopApps.get(i).appName;
                desktopApp.isApp = desktopApps.get(i).isApp;
                desktopApp.pkg = desktopApps.get(i).pkg;
                desktopApp.infoName = desktopApps.get(i).infoName;
                desktopApp.isHidden = desktopApps.get(i).isHidden;
                desktopApp.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }
}
