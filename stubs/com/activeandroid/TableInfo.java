// Stand-in for ActiveAndroid (not served by any registry here): a model class's table name and annotated columns.
package com.activeandroid;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads a model class's Table name and the Column fields of it and its superclasses up to Model,
 * and builds a CREATE TABLE statement; a class without Table throws here, where ActiveAndroid
 * falls back to the simple class name.
 */
public final class TableInfo {
    private final Class<? extends Model> mType;
    private final String mTableName;
    private final Map<Field, String> mColumns = new LinkedHashMap<>();

    TableInfo(Class<? extends Model> type) {
        mType = type;
        mTableName = type.getAnnotation(Table.class).name();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    field.setAccessible(true);
                    mColumns.put(field, column.name());
                }
            }
        }
    }

    public Class<? extends Model> getType() {
        return mType;
    }

    public String getTableName() {
        return mTableName;
    }

    Map<Field, String> getColumns() {
        return mColumns;
    }

    String getCreateSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + mTableName
                + " (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<Field, String> column : mColumns.entrySet()) {
            Class<?> type = column.getKey().getType();
            sql.append(", ").append(column.getValue())
                    .append(type == String.class ? " TEXT" : " INTEGER");
        }
        return sql.append(")").toString();
    }
}
