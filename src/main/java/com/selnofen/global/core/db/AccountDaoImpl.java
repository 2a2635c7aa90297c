package com.selnofen.global.core.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * AccountDao on Room's runtime, written in the form Room generates (the build runs no annotation
 * processor). Each call runs in its own statement on the caller's thread.
 */
public final class AccountDaoImpl implements AccountDao {
    private static final String COLUMNS = "`id`,`uid`,`token`,`avatar`,`name`,`type`,`createTime`,`lastLoginTime`,`loginCount`";

    private final RoomDatabase db;
    private final EntityInsertionAdapter<AccountInfo> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<AccountInfo> deletionAdapter;
    private final EntityDeletionOrUpdateAdapter<AccountInfo> updateAdapter;

    public AccountDaoImpl(RoomDatabase db) {
        this.db = db;
        // An id of 0 becomes NULL, so SQLite assigns the next id; a row that can't be inserted
        // gives -1.
        this.insertionAdapter = new EntityInsertionAdapter<AccountInfo>(db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `account_info` (" + COLUMNS + ") VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, AccountInfo value) {
                bindAll(stmt, value);
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<AccountInfo>(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `account_info` WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, AccountInfo value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<AccountInfo>(db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `account_info` SET `id` = ?,`uid` = ?,`token` = ?,`avatar` = ?,`name` = ?,`type` = ?,"
                        + "`createTime` = ?,`lastLoginTime` = ?,`loginCount` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, AccountInfo value) {
                bindAll(stmt, value);
                stmt.bindLong(10, value.getId());
            }
        };
    }

    private static void bindAll(SupportSQLiteStatement stmt, AccountInfo value) {
        stmt.bindLong(1, value.getId());
        bindText(stmt, 2, value.getUid());
        bindText(stmt, 3, value.getToken());
        bindText(stmt, 4, value.getAvatar());
        bindText(stmt, 5, value.getName());
        stmt.bindLong(6, value.getType());
        stmt.bindLong(7, value.getCreateTime());
        stmt.bindLong(8, value.getLastLoginTime());
        stmt.bindLong(9, value.getLoginCount());
    }

    private static void bindText(SupportSQLiteStatement stmt, int index, String text) {
        if (text == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, text);
        }
    }

    @Override
    public List<AccountInfo> getAll() {
        return query("SELECT * FROM `account_info`", null);
    }

    /**
     * Most recent login first, so index 0 is the account in use.
     */
    @Override
    public List<AccountInfo> getAccountList() {
        return query("SELECT * FROM `account_info` ORDER BY `lastLoginTime` DESC", null);
    }

    @Override
    public List<AccountInfo> getAllByType() {
        return query("SELECT * FROM `account_info` ORDER BY `type`", null);
    }

    @Override
    public AccountInfo findByUid(String uid) {
        List<AccountInfo> list = query("SELECT * FROM `account_info` WHERE `uid` = ? LIMIT 1", uid);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public List<AccountInfo> getAllByCreateTime() {
        return query("SELECT * FROM `account_info` ORDER BY `createTime` DESC", null);
    }

    /**
     * The account whose last login lies furthest back: the one given up when a sixth account
     * logs in.
     */
    @Override
    public AccountInfo getLatestAccount() {
        List<AccountInfo> list = query("SELECT * FROM `account_info` ORDER BY `lastLoginTime` ASC LIMIT 1", null);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public Long insert(AccountInfo accountInfo) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            long id = insertionAdapter.insertAndReturnId(accountInfo);
            db.setTransactionSuccessful();
            return id;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public Long[] insertAll(List<AccountInfo> accountInfoList) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            Long[] ids = insertionAdapter.insertAndReturnIdsArrayBox(accountInfoList);
            db.setTransactionSuccessful();
            return ids;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public int delete(AccountInfo user) {
        return handle(deletionAdapter, user);
    }

    @Override
    public int update(AccountInfo user) {
        return handle(updateAdapter, user);
    }

    private int handle(EntityDeletionOrUpdateAdapter<AccountInfo> adapter, AccountInfo user) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            int rows = adapter.handle(user);
            db.setTransactionSuccessful();
            return rows;
        } finally {
            db.endTransaction();
        }
    }

    private List<AccountInfo> query(String sql, String arg) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, arg == null ? 0 : 1);
        if (arg != null) {
            statement.bindString(1, arg);
        }
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, statement, false, null);
        try {
            List<AccountInfo> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                AccountInfo item = new AccountInfo();
                item.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                item.setUid(cursor.getString(cursor.getColumnIndexOrThrow("uid")));
                item.setToken(cursor.getString(cursor.getColumnIndexOrThrow("token")));
                item.setAvatar(cursor.getString(cursor.getColumnIndexOrThrow("avatar")));
                item.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                item.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                item.setCreateTime(cursor.getLong(cursor.getColumnIndexOrThrow("createTime")));
                item.setLastLoginTime(cursor.getInt(cursor.getColumnIndexOrThrow("lastLoginTime")));
                item.setLoginCount(cursor.getInt(cursor.getColumnIndexOrThrow("loginCount")));
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }
}
