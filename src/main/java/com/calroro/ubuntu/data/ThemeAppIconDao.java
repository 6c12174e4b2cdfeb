/*
 * Runs ActiveAndroid queries against ThemeAppIconsTable: it saves single rows, reads all rows,
 * selects or deletes rows whose label equals a given string, clears the table, and bulk inserts
 * inside one transaction. Lookups and deletes both key on the label column, so they act on the
 * same set of rows for a given argument.
 */
package com.calroro.ubuntu.data;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class ThemeAppIconDao {
    public void save(String themePkg, String resName, String label, String type) {
        ThemeAppIcon themeAppIcon = new ThemeAppIcon();
        themeAppIcon.setThemeAppIconsInfo(themePkg, resName, label, type);
        themeAppIcon.save();
    }

    public List<ThemeAppIcon> getAll() {
        return new Select().from(ThemeAppIcon.class)
                .execute();
    }

    /**
     * Returns every row whose label equals appName: an empty list when none match, and several
     * rows when the label repeats.
     */
    public List<ThemeAppIcon> getItem(String appName) {
        return new Select().from(ThemeAppIcon.class)
                .where("label = ?", appName)
                .execute();
    }

    public void deleteAll() {
        new Delete().from(ThemeAppIcon.class).execute();
    }

    /**
     * Deletes the same rows getItem would return for this label, so after the call
     * getItem(appName) is empty.
     */
    public void deleteItem(String appName) {
        new Delete().from(ThemeAppIcon.class)
                .where("label = ?", appName)
                .execute();
    }

    public void bulkInsert(List<ThemeAppIcon> themeAppIcons) {
        // One transaction covers all inserts, so if any save throws, the missing success mark
        // makes endTransaction roll the batch back.
        ActiveAndroid.beginTransaction();

        try {
            for (int i = 0; i < themeAppIcons.size(); i++) {
                // A new instance has no id, so save() always inserts instead of updating the row
                // an input item may have come from.
                ThemeAppIcon themeAppIcon = new ThemeAppIcon();
                themeAppIcon.themePkg = themeAppIcons.get(i).themePkg;
                themeAppIcon.themResIdName = themeAppIcons.get(i).themResIdName;
                themeAppIcon.label = themeAppIcons.get(i).label;
                themeAppIcon.type = themeAppIcons.get(i).type;
                themeAppIcon.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }
}
