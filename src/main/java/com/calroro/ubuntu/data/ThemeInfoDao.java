/*
 * Runs ActiveAndroid queries against ThemeInfoTable. It saves single rows, reads all rows, deletes
 * by pkgName or everything, and inserts a list inside one transaction. No state is kept between
 * calls.
 */
package com.calroro.ubuntu.data;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class ThemeInfoDao {
    public void save(int drawableID, String pkgName, int bg_id, String iconName) {
        ThemeInfo themeInfo = new ThemeInfo();
        themeInfo.setThemeInfo(drawableID, pkgName, bg_id, iconName);
        themeInfo.save();
    }

    public List<ThemeInfo> getAll() {
        return new Select().from(ThemeInfo.class)
                .execute();
    }

    /**
     * Removes every row whose pkgName column matches, so duplicates saved for one package all go
     * together.
     */
    public void deleteItem(String pkgName) {
        new Delete().from(ThemeInfo.class)
                .where("pkgName = ?", pkgName)
                .execute();
    }

    public void deleteAll() {
        new Delete().from(ThemeInfo.class).execute();
    }

    public void bulkInsert(List<ThemeInfo> themeInfoList) {
        // Grouping the saves in one transaction writes all rows or none: an exception skips
        // setTransactionSuccessful, and endTransaction then rolls back.
        ActiveAndroid.beginTransaction();

        try {
            for (int i = 0; i < themeInfoList.size(); i++) {
                // Copying into a fresh instance with no id makes save() insert a new row rather
                // than update an existing one.
                ThemeInfo themeInfo = new ThemeInfo();
                themeInfo.drawableID = themeInfoList.get(i).drawableID;
                themeInfo.pkgName = themeInfoList.get(i).pkgName;
                themeInfo.bg_id = themeInfoList.get(i).bg_id;
                themeInfo.iconName = themeInfoList.get(i).iconName;
                themeInfo.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }
}
