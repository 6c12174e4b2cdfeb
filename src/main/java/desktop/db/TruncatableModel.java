/*
 * Base for ActiveAndroid models that adds a static truncate, which empties a model's table through
 * raw SQL and clears its sqlite_sequence entry.
 */
package desktop.db;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

public abstract class TruncatableModel extends Model {
    // Deletes all rows and resets the table's autoincrement counter.
    public static void truncate(Class<? extends Model> cls) {
        TableInfo tableInfo = Cache.getTableInfo(cls);
        ActiveAndroid.execSQL(String.format("DELETE FROM %s;", tableInfo.getTableName()));
        // Removing the sqlite_sequence row makes the next inserted id restart from 1.
        ActiveAndroid.execSQL(String.format("DELETE FROM sqlite_sequence WHERE name='%s';", tableInfo.getTableName()));
    }
}
