/*
 * Runs ActiveAndroid queries against WidgetIdsTable: it saves one integer id per row, reads all
 * rows, deletes by id value or everything, and bulk inserts inside one transaction.
 */
package com.calroro.ubuntu.data;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class WidgetIdsDao {

    public void save(int id) {
        WidgetId savedItem = new WidgetId();
        savedItem.setWidgetIdsTable(id);
        savedItem.save();
    }

    public List<WidgetId> getAll() {
        return new Select().from(WidgetId.class)
                .execute();
    }

    /**
     * Matches on the widgetId column, not the row id, so every row holding this value is removed.
     */
    public void deleteItem(int id) {
        new Delete().from(WidgetId.class)
                .where("widgetId = ?", id)
                .execute();
    }

    public void deleteAll() {
        new Delete().from(WidgetId.class).execute();
    }

    public void bulkInsert(List<WidgetId> widgetIds) {
        // If a save throws, setTransactionSuccessful is skipped and endTransaction rolls back
        // every row this call inserted.
        ActiveAndroid.beginTransaction();
        try {
            for (int i = 0; i < widgetIds.size(); i++) {
                // The new instance has no row id, so save() inserts it as a fresh row.
                WidgetId widgetId = new WidgetId();
                widgetId.id = widgetIds.get(i).id;
                widgetId.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }
}
