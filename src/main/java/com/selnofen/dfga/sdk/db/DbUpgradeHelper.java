package com.selnofen.dfga.sdk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.TableUtils;
import com.selnofen.dfga.sdk.runtime.PreferencesTools;
import com.selnofen.dfga.sdk.track.Tracker;
import com.selnofen.dfga.sdk.utils.Logger;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Schema migrations run by DatabaseHelper.onUpgrade, and their error reports.
 */
final class DbUpgradeHelper {
    private static final List<String> CURRENT_TABLES = Arrays.asList("event", "deviceinfo", "app_event",
            "android_metadata", "sqlite_sequence");

    enum TableAction {
        ADD
    }

    static void reportError(Context context, int code, String msg, Map<String, String> params) {
        Tracker.getInstance().trackError(context, PreferencesTools.getTaskId(context), String.valueOf(code), msg, params);
    }

    private static Set<String> existingColumns(SQLiteDatabase database, String table) {
        Set<String> columns = new HashSet<>();
        Cursor cursor = database.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }

    /**
     * ADD creates the table if it is missing and adds each mapped column that it lacks.
     */
    static void migrateTable(Context context, SQLiteDatabase database, ConnectionSource connectionSource, Class<?> clazz, TableAction action) {
        String table = clazz.getAnnotation(DatabaseTable.class).tableName();
        try {
            TableUtils.createTableIfNotExists(connectionSource, clazz);
            Set<String> columns = existingColumns(database, table);
            for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    DatabaseField column = field.getAnnotation(DatabaseField.class);
                    if (column != null && !columns.contains(column.columnName())) {
                        database.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column.columnName());
                        columns.add(column.columnName());
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("migrate " + table + " failed: " + e);
            Map<String, String> params = new HashMap<>();
            params.put("method", "migrateTable");
            params.put("action", String.valueOf(action));
            params.put("table", table);
            reportError(context, 2001, e.toString(), params);
        }
    }

    /**
     * Tables of the versions before 2 hold rows this version cannot map, so they are dropped.
     */
    static void migrateLegacyTables(Context context, SQLiteDatabase database) {
        Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[]{"table"});
        try {
            while (cursor.moveToNext()) {
                String table = cursor.getString(0);
                if (!CURRENT_TABLES.contains(table)) {
                    database.execSQL("DROP TABLE IF EXISTS " + table);
                }
            }
        } catch (Exception e) {
            Logger.error("migrate legacy tables failed: " + e);
            reportError(context, 2001, e.toString(), new HashMap<String, String>());
        } finally {
            cursor.close();
        }
    }
}
