/*
 * Concrete Room database for SdkDataBase at schema version 1 with a single account_info table.
 * createOpenHelper builds the SQLite helper whose delegate creates the tables on first open,
 * stores an identity string that Room checks on later opens, and validates the table layout after
 * migrations. onOpen stores the open database and starts invalidation tracking for account_info
 * before any registered callbacks run. accountDao lazily creates one shared AccountDaoImpl, and
 * clearAllTables empties the table and compacts the file.
 */
package com.selnofen.global.core.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SdkDataBase_Impl extends SdkDataBase {
    // Volatile so the unlocked null check in accountDao sees a fully published instance from
    // another thread.
    private volatile AccountDao _accountDao;

    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) fixes the schema version at 1; the two strings passed after the delegate are
        // the identity values Room compares with the stored one to spot a changed schema.
        SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Column nullability here must match the TableInfo built in validateMigration, or
                // opening after a migration throws.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `account_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` TEXT, `token` TEXT, `avatar` TEXT, `name` TEXT, `type` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `lastLoginTime` INTEGER NOT NULL, `loginCount` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the same identity string passed to RoomOpenHelper below, so a later open
                // can confirm the on-disk schema.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"33ede9eee770d576b85673aac1cd9fee\")");
            }

            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `account_info`");
            }

            protected void onCreate(SupportSQLiteDatabase _db) {
                if (SdkDataBase_Impl.this.mCallbacks != null) {
                    int _size = SdkDataBase_Impl.this.mCallbacks.size();

                    for (int _i = 0; _i < _size; ++_i) {
                        ((Callback) SdkDataBase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }

            }

            public void onOpen(SupportSQLiteDatabase _db) {
                // The database must be stored and the tracker initialized before user callbacks,
                // so that callbacks can already query it.
                SdkDataBase_Impl.this.mDatabase = _db;
                SdkDataBase_Impl.this.internalInitInvalidationTracker(_db);
                if (SdkDataBase_Impl.this.mCallbacks != null) {
                    int _size = SdkDataBase_Impl.this.mCallbacks.size();

                    for (int _i = 0; _i < _size; ++_i) {
                        ((Callback) SdkDataBase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }

            }

            // Builds the expected layout of account_info (9 columns, only id as primary key, no
            // foreign keys or indices) and compares it with what is actually on disk.
            protected void validateMigration(SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> _columnsAccountInfo = new HashMap(9);
                _columnsAccountInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsAccountInfo.put("uid", new TableInfo.Column("uid", "TEXT", false, 0));
                _columnsAccountInfo.put("token", new TableInfo.Column("token", "TEXT", false, 0));
                _columnsAccountInfo.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
                _columnsAccountInfo.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsAccountInfo.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
                _columnsAccountInfo.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0));
                _columnsAccountInfo.put("lastLoginTime", new TableInfo.Column("lastLoginTime", "INTEGER", true, 0));
                _columnsAccountInfo.put("loginCount", new TableInfo.Column("loginCount", "INTEGER", true, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysAccountInfo = new HashSet(0);
                HashSet<TableInfo.Index> _indicesAccountInfo = new HashSet(0);
                TableInfo _infoAccountInfo = new TableInfo("account_info", _columnsAccountInfo, _foreignKeysAccountInfo, _indicesAccountInfo);
                TableInfo _existingAccountInfo = TableInfo.read(_db, "account_info");
                // Any difference in columns, types, nullability or keys fails the open with both
                // layouts in the message.
                if (!_infoAccountInfo.equals(_existingAccountInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle account_info(com.wpsdk.global.core.db.AccountInfo).\n Expected:\n" + _infoAccountInfo + "\n Found:\n" + _existingAccountInfo);
                }
            }
        }, "33ede9eee770d576b85673aac1cd9fee", "4244bb23720262b4707487f29b49812b");
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    protected InvalidationTracker createInvalidationTracker() {
        // Only account_info is tracked, so only changes to that table notify observers.
        return new InvalidationTracker(this, new String[]{"account_info"});
    }

    public void clearAllTables() {
        // Clearing runs blocking SQL, so calling it on the main thread is rejected.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();

        try {
            super.beginTransaction();
            // Deleting inside a transaction makes the clear all-or-nothing.
            _db.execSQL("DELETE FROM `account_info`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint flushes the write-ahead log into the main file, and VACUUM then
            // reclaims space; VACUUM cannot run inside an open transaction, hence the check.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }

        }

    }

    public AccountDao accountDao() {
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
        // check inside the lock stops two threads from each creating one.
        if (this._accountDao != null) {
            return this._accountDao;
        } else {
            synchronized (this) {
                if (this._accountDao == null) {
                    this._accountDao = new AccountDaoImpl(this);
                }

                return this._accountDao;
            }
        }
    }
}
