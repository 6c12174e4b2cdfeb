/*
 * Runs ActiveAndroid queries against the StartMenuAppInfo table. It saves single entries, reads
 * all rows, deletes by name or everything, and inserts a list inside one transaction. The methods
 * share no state, and each query stands alone.
 */
package com.calroro.ubuntu.data;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class StartMenuDao {
    public void save(String name, String pkg, String infoName) {
        StartMenuAppInfo startMenuAppInfo = new StartMenuAppInfo();
        startMenuAppInfo.setStartMenuAppPackageTable(name, pkg, infoName);
        startMenuAppInfo.save();
    }

    public List<StartMenuAppInfo> getAll() {
        return new Select().from(StartMenuAppInfo.class)
                .execute();
    }

    /**
     * Matches on the Name column, not the package, so every row with exactly this name is removed,
     * including two entries from different packages that share a label.
     */
    public void deleteItem(String name) {
        new Delete().from(StartMenuAppInfo.class)
                .where("Name = ?", name)
                .execute();
    }

    public void deleteAll() {
        new Delete().from(StartMenuAppInfo.class).execute();
    }

    public void bulkInsert(List<StartMenuAppInfo> startMenuAppInfos) {
        // All inserts share one transaction; an exception in any save skips
        // setTransactionSuccessful, so endTransaction rolls back the rows already inserted.
        ActiveAndroid.beginTransaction();
        try {
            for (int i = 0; i < startMenuAppInfos.size(); i++) {
                // A new instance with no id makes save() insert a fresh row.
                StartMenuAppInfo startMenuAppInfo = new StartMenuAppInfo();
                startMenuAppInfo.name = startMenuAppInfos.get(i).name;
                startMenuAppInfo.pkg = startMenuAppInfos.get(i).pkg;
                startMenuAppInfo.infoName = startMenuAppInfos.get(i).infoName;
                startMenuAppInfo.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }
}
