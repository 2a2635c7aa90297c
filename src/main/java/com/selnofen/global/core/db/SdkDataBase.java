/*
 * Room database that exposes the account table through its AccountDao.
 */
package com.selnofen.global.core.db;

import androidx.room.RoomDatabase;

public abstract class SdkDataBase extends RoomDatabase {
    public abstract AccountDao accountDao();
}
