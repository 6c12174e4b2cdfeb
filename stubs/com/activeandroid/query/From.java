// Stand-in for ActiveAndroid (not served by any registry here): a SELECT or DELETE with WHERE, ORDER BY and LIMIT, run on its SQLite.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Cache;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a SELECT or DELETE for one model class from its table name and the given WHERE, ORDER BY
 * and LIMIT, then runs it on the shared database.
 */
public final class From {
    private final Class<? extends Model> mType;
    private final boolean mDelete;
    private String mWhere;
    private Object[] mArgs = new Object[0];
    private String mOrderBy;
    private Integer mLimit;

    From(Class<? extends Model> type, boolean delete) {
        mType = type;
        mDelete = delete;
    }

    public From where(String clause, Object... args) {
        mWhere = clause;
        mArgs = args;
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        mLimit = limit;
        return this;
    }

    // A SELECT answers its rows, each in a new instance of the class; a DELETE answers null.
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        StringBuilder sql = new StringBuilder(mDelete ? "DELETE FROM " : "SELECT * FROM ");
        sql.append(Cache.getTableInfo(mType).getTableName());
        if (mWhere != null) {
            sql.append(" WHERE ").append(mWhere);
        }
        if (mDelete) {
            ActiveAndroid.getDatabase().execSQL(sql.toString(), mArgs);
            return null;
        }
        if (mOrderBy != null) {
            sql.append(" ORDER BY ").append(mOrderBy);
        }
        if (mLimit != null) {
            sql.append(" LIMIT ").append(mLimit);
        }
        String[] args = new String[mArgs.length];
        for (int i = 0; i < args.length; i++) {
            args[i] = mArgs[i].toString();
        }
        List<T> rows = new ArrayList<>();
        Cursor cursor = ActiveAndroid.getDatabase().rawQuery(sql.toString(), args);
        try {
            while (cursor.moveToNext()) {
                // A new instance is made for every row, unlike ActiveAndroid, which reuses an
                // instance it already caches for that Id.
                T row = (T) mType.newInstance();
                row.loadFromCursor(cursor);
                rows.add(row);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }
}
