/*
 * Runs ActiveAndroid queries against the TaskBarAppInfo table. It saves single items, reads all
 * rows, deletes by name or everything, and bulk inserts inside one transaction. Each method stands
 * alone, with no state kept in the class.
 */
package com.calroro.ubuntu.data;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class TaskBarDao {
    public void save(String name, String pkg, String infoName) {
        TaskBarItem taskBarItem = new TaskBarItem();
        taskBarItem.setTaskBarAppPackageTable(name, pkg, infoName);
        taskBarItem.save();
    }

    public List<TaskBarItem> getAll() {
        return new Select().from(TaskBarItem.class)
                .execute();
    }

    /**
     * Deletes by the Name column, so every row carrying that exact name is removed at once,
     * whatever its package.
     */
    public void deleteItem(String name) {
        new Delete().from(TaskBarItem.class)
                .where("Name = ?", name)
                .execute();
    }

    public void deleteAll() {
        new Delete().from(TaskBarItem.class).execute();
    }

    public void bulkInsert(List<TaskBarItem> taskBarItems) {
        // The transaction makes the batch all or nothing: a throwing save leaves it unmarked, and
        // endTransaction in the finally block rolls it back.
        ActiveAndroid.beginTransaction();
        try {
            for (int i = 0; i < taskBarItems.size(); i++) {
                // A fresh instance has no id, so each save() inserts a new row.
                TaskBarItem taskBarItem = new TaskBarItem();
                taskBarItem.name = taskBarItems.get(i).name;
                taskBarItem.pkg = taskBarItems.get(i).pkg;
                taskBarItem.infoName = taskBarItems.get(i).infoName;
                taskBarItem.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }
}
