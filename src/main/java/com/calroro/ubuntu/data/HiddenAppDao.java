/*
 * Runs ActiveAndroid queries against the HiddenAppsInfo table: it saves a single name and package
 * pair, reads all rows, deletes by package or everything, and bulk inserts inside one transaction.
 */
package com.calroro.ubuntu.data;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class HiddenAppDao {
    public void save(String name, String pkg) {
        HiddenApp savedItem = new HiddenApp();
        savedItem.setHiddenAppPackageTable(name, pkg);
        savedItem.save();
    }

    public List<HiddenApp> getAll() {
        return new Select().from(HiddenApp.class)
                .execute();
    }

    /**
     * Removes all rows whose Package matches; a package saved twice is removed in one call.
     */
    public void deleteItem(String pkg) {
        new Delete().from(HiddenApp.class)
                .where("Package = ?", pkg)
                .execute();
    }

    public void deleteAll() {
        new Delete().from(HiddenApp.class).execute();
    }

    public void bulkInsert(List<HiddenApp> hiddenApps) {
        // Wrapping the loop in a transaction means a failing save rolls back every row this call
        // inserted, because setTransactionSuccessful is never reached.
        ActiveAndroid.beginTransaction();

        try {
            for (int i = 0; i < hiddenApps.size(); i++) {
                // Because the new instance has no id, save() inserts rather than updating an
                // existing row.
                HiddenApp hiddenApp = new HiddenApp();
                hiddenApp.name = hiddenApps.get(i).name;
                hiddenApp.pkg = hiddenApps.get(i).pkg;
                hiddenApp.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }
}
