/*
 * Runs ActiveAndroid queries against the AppInfo table: it saves single rows, reads every row,
 * deletes by package or all at once, and inserts a list in one transaction. Each method builds its
 * own query, so the class keeps no state between calls.
 */
package com.calroro.ubuntu.data;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class DesktopAppDao {
    public void save(String name, boolean isApp, String pkg, String infoName, boolean isHidden, int noti_count, int folderIconIndex) {
        DesktopApp desktopApp = new DesktopApp();
        desktopApp.setAppPackageTable(name, isApp, pkg, infoName, isHidden, noti_count, folderIconIndex);
        desktopApp.save();
    }

    /**
     * No orderBy is applied, so the list comes back in whatever order SQLite returns the rows.
     */
    public List<DesktopApp> getAll() {
        return new Select().from(DesktopApp.class)
                .execute();
    }

    /**
     * Removes every row whose Package column equals pkg. Nothing makes that column unique, so one
     * call may delete several rows, or none if nothing matches.
     */
    public void deleteItem(String pkg) {
        new Delete().from(DesktopApp.class)
                .where("Package = ?", pkg)
                .execute();
    }

    public void deleteAll() {
        new Delete().from(DesktopApp.class).execute();
    }

    public void bulkInsert(List<DesktopApp> desktopApps) {
        // The loop runs inside one transaction, so the batch is written whole or not at all: if a
        // save throws, the finally block ends the transaction without marking it successful, and
        // earlier inserts roll back.
        ActiveAndroid.beginTransaction();

        try {
            for (int i = 0; i < desktopApps.size(); i++) {
                // A fresh instance has no row id, so save() inserts a new row even when the input
                // item was itself loaded from the table.
                DesktopApp desktopApp = new DesktopApp();
                desktopApp.name = desktopApps.get(i).name;
                desktopApp.isApp = desktopApps.get(i).isApp;
                desktopApp.pkg = desktopApps.get(i).pkg;
                desktopApp.infoName = desktopApps.get(i).infoName;
                desktopApp.isHidden = desktopApps.get(i).isHidden;
                desktopApp.noti_count = desktopApps.get(i).noti_count;
                desktopApp.folderIconIndex = desktopApps.get(i).folderIconIndex;
                desktopApp.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }
}
