// Stand-in for ActiveAndroid (not served by any registry here): the app context and the table of each model class.
package com.activeandroid;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class Cache {
    private static Context sContext;
    private static final Map<Class<?>, TableInfo> sTableInfos = new HashMap<>();

    private Cache() {
    }

    static synchronized void initialize(Context context) {
        sContext = context;
        sTableInfos.clear();
    }

    public static synchronized Context getContext() {
        return sContext;
    }

    // The first use of a model class in this database creates its table.
    public static synchronized TableInfo getTableInfo(Class<? extends Model> type) {
        TableInfo tableInfo = sTableInfos.get(type);
        if (tableInfo == null) {
            tableInfo = new TableInfo(type);
            ActiveAndroid.execSQL(tableInfo.getCreateSql());
            sTableInfos.put(type, tableInfo);
        }
        return tableInfo;
    }
}
