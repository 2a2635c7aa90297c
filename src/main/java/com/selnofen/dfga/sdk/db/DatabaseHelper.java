/*
 * Opens the SDK database through ORMLite at schema version 6. A fresh database gets every table
 * listed in DbConfigUtil.entityClasses, and an upgrade applies migrations chosen by the old
 * version number. Table creation errors are logged and reported with code 2001 instead of thrown,
 * so the remaining tables are still attempted.
 */
package com.selnofen.dfga.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.selnofen.dfga.sdk.model.AppEvent;
import com.selnofen.dfga.sdk.model.DeviceInfo;
import com.selnofen.dfga.sdk.utils.Logger;
import com.selnofen.dfga.sdk.utils.StringUtils;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.util.HashMap;
import java.util.Map;

final class DatabaseHelper extends OrmLiteSqliteOpenHelper
{
    private Context context;

    DatabaseHelper(Context context)
    {
        // Raising this version number makes existing installs run onUpgrade with their stored
        // version as oldVersion.
        super(context, "dfga_sdk_db1.db", null, 6);
        this.context = context;
    }

    /**
     * Same create-and-report handling as createTable, fixed to the AppEvent table.
     */
    private void createAppEventTable(ConnectionSource connectionSource)
    {
        try
        {
            TableUtils.createTableIfNotExists(connectionSource, AppEvent.class);
        } catch (Exception e)
        {
            Logger.error(StringUtils.toStackTraceString(e));
            Map<String, String> params = new HashMap<>();
            params.put("class", getClass().getName());
            params.put("method", "version260");
            params.put("table", AppEvent.class.getName());
            DbUpgradeHelper.reportError(context, 2001, e.toString(), params);
        }
    }

    /**
     * createTableIfNotExists makes repeat calls harmless on an existing table. Swallowing the
     * exception lets onCreate continue with the next class.
     */
    private void createTable(ConnectionSource source, Class clz, String method)
    {
        try
        {
            TableUtils.createTableIfNotExists(source, clz);
        } catch (Exception e)
        {
            Logger.error(StringUtils.toStackTraceString(e));

            Map<String, String> params = new HashMap<>();
            params.put("class", getClass().getName());
            params.put("method", method);
            params.put("table", clz.getName());
            DbUpgradeHelper.reportError(context, 2001, e.toString(), params);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource)
    {
        Class[] entityClasses = DbConfigUtil.entityClasses;
        for (Class clz : entityClasses)
        {
            createTable(connectionSource, clz, "onCreate");
        }
    }

    /**
     * Steps stack by version: from version 1 the Event and DeviceInfo tables are migrated with
     * ADD, legacy tables are migrated, and then AppEvent is created. From version 5 only the
     * AppEvent step runs.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion)
    {
        // Databases at version 6 skip every migration here; a new schema change needs its own
        // version check.
        if (oldVersion < 5)
        {
            Logger.log("DBHelper", "DfgaSDK onUpgrade database from:" + oldVersion + "to:" + newVersion);
            DbUpgradeHelper.migrateTable(context, database, connectionSource, com.selnofen.dfga.sdk.model
                    .Event.class, DbUpgradeHelper.TableAction.ADD);
            DbUpgradeHelper.migrateTable(context, database, connectionSource, DeviceInfo.class, DbUpgradeHelper
                    .TableAction.ADD);
            // Nested inside the below-5 branch, so legacy migration runs after the ADD migrations
            // and only for versions 0 and 1.
            if (oldVersion < 2)
            {
                DbUpgradeHelper.migrateLegacyTables(context, database);
            }
        }
        if (oldVersion < 6)
        {
            createAppEventTable(connectionSource);
        }
    }

}
