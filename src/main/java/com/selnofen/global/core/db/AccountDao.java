/*
 * Data-access contract for stored AccountInfo rows: several list queries, a lookup by uid, the
 * latest account, and insert, delete and update operations.
 */
package com.selnofen.global.core.db;

import java.util.List;

public interface AccountDao {
    List<AccountInfo> getAll();

    List<AccountInfo> getAccountList();

    List<AccountInfo> getAllByType();

    AccountInfo findByUid(String uid);

    List<AccountInfo> getAllByCreateTime();

    AccountInfo getLatestAccount();

    Long insert(AccountInfo accountInfo);

    Long[] insertAll(List<AccountInfo> accountInfoList);

    int delete(AccountInfo user);

    int update(AccountInfo user);
}
