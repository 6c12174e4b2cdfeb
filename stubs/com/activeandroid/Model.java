// Stand-in for ActiveAndroid (not served by any registry here): a row of the table its class's annotations describe.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.Map;

public abstract class Model {
    private Long mId = null;

    public final Long getId() {
        return mId;
    }

    // Inserts the row the first time, updates it afterwards; returns its id.
    public final long save() {
        TableInfo tableInfo = Cache.getTableInfo(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<Field, String> column : tableInfo.getColumns().entrySet()) {
                Field field = column.getKey();
                Class<?> type = field.getType();
                if (type == boolean.class) {
                    values.put(column.getValue(), field.getBoolean(this) ? 1 : 0);
                } else if (type == int.class) {
                    values.put(column.getValue(), field.getInt(this));
                } else if (type == long.class) {
                    values.put(column.getValue(), field.getLong(this));
                } else {
                    // In this stub, every field that is not boolean, int or long is cast to
                    // String, so a float, double or Model field throws ClassCastException.
                    // ActiveAndroid itself stores such fields.
                    values.put(column.getValue(), (String) field.get(this));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (mId == null) {
            mId = ActiveAndroid.getDatabase().insert(tableInfo.getTableName(), null, values);
        } else {
            ActiveAndroid.getDatabase().update(tableInfo.getTableName(), values, "Id=?", new String[]{mId.toString()});
        }
        return mId;
    }

    public final void delete() {
        ActiveAndroid.getDatabase().delete(Cache.getTableInfo(getClass()).getTableName(), "Id=?", new String[]{mId.toString()});
    }

    // Fills this instance from the cursor's current row.
    public final void loadFromCursor(Cursor cursor) {
        mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
        try {
            for (Map.Entry<Field, String> column : Cache.getTableInfo(getClass()).getColumns().entrySet()) {
                Field field = column.getKey();
                Class<?> type = field.getType();
                int index = cursor.getColumnIndexOrThrow(column.getValue());
                if (type == boolean.class) {
                    field.setBoolean(this, cursor.getInt(index) != 0);
                } else if (type == int.class) {
                    field.setInt(this, cursor.getInt(index));
                } else if (type == long.class) {
                    field.setLong(this, cursor.getLong(index));
                } else {
                    field.set(this, cursor.getString(index));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
