/*
 * Keeps the saved login accounts in a Room database and runs every database read and write on one
 * shared worker thread. Public methods may be called from any thread and hand their work to the
 * single-thread executor, so database operations run one at a time in the order they were
 * submitted. Loads deliver their result through an RxJava Observable that is observed on the
 * Android main thread. Tokens are encrypted with DeviceUtil before they are written and decrypted
 * as accounts are loaded, so callers see plain tokens. The static dao is set when getInstance
 * first builds the singleton, and every worker method depends on it.
 */
package com.selnofen.global.core.db;

import android.text.TextUtils;

import androidx.room.Room;

import com.selnofen.global.base.AppContext;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.DateUtil;
import com.selnofen.global.core.bean.LoginBean;
import com.selnofen.global.core.bean.TokenList;
import com.selnofen.global.core.utils.DeviceUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DbManager {

    /**
     * Shared by all the static worker methods and assigned once, in initDao, when the singleton is
     * created.
     */
    private static AccountDao dao;

    /**
     * One core thread, one maximum thread and an unbounded LinkedBlockingQueue, so tasks wait
     * their turn instead of running in parallel. This keeps the look-up-then-write steps in
     * upsertLoginAccount and deleteByUid from interleaving with other database work. The Rx loads
     * reuse this executor through Schedulers.from, so they share the same ordering.
     */
    private static Executor executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), DbManager::createThread,
            (runnable, executor) -> logRejected(runnable, executor));

    private static Thread createThread(Runnable runnable) {
        return new Thread(runnable, "db_Thread");
    }

    /**
     * The executor's rejection handler only logs, so a rejected task is dropped without running.
     */
    private static void logRejected(Runnable r, ThreadPoolExecutor executor) {
        AppLog.error("DBManager--DB thread pool is full, rejected task:" + r);
    }

    private DbManager() {
        initDao();
    }

    /**
     * Holder idiom: the JVM creates the instance, and with it opens the database, on the first
     * getInstance call, and class-initialization locking makes that happen once.
     */
    private static class SingletonHolder {
        private static DbManager instance = new DbManager();
    }

    public static DbManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 初始化数据库
     */
    private void initDao() {
        // Uses the application context, so the database holds no reference to an Activity.
        dao = Room.databaseBuilder(AppContext.getInstance().getApplicationContext(), SdkDataBase.class, "win_speed.db")
                .build().accountDao();
    }

    /**
     * 将tokenList中的账户插入数据库
     *
     * @param list TokenList，用户列表
     */
    public void importTokens(TokenList list) {
        // The list is filled on the worker thread, and this call returns before any row is
        // written, with no result reported.
        List<AccountInfo> infoList = new ArrayList<>();
        executor.execute(() -> insertTokenAccounts(list, infoList));
    }

    /**
     * Converts each token into an AccountInfo. The uid becomes a decimal string, the token is
     * encrypted, and a null name or avatar is stored as an empty string. All of them are then
     * written with one insertAll call.
     */
    private static void insertTokenAccounts(TokenList list, List<AccountInfo> infoList) {
        for (TokenList.Token token : list.getTokens()) {
            AccountInfo accountInfo = new AccountInfo();
            accountInfo.setUid(Integer.toString(token.getUid()));
            accountInfo.setToken(DeviceUtil.encrypt(token.getToken()));
            accountInfo.setName((token.getUsername() == null ? "" : token.getUsername()));
            accountInfo.setAvatar((token.getAvatar() == null ? "" : token.getAvatar()));
            accountInfo.setLastLoginTime(token.getLastLoginTime());
            accountInfo.setLoginCount(token.getLoginCount());
            accountInfo.setType(token.getLoginType());
            infoList.add(accountInfo);
        }
        dao.insertAll(infoList);
    }

    public void importTokensObservable(TokenList list, Observer<Boolean> observer) {
        List<AccountInfo> infoList = new ArrayList<>();
        // Does the same conversion as importTokens, but maps the row ids from insertAll to one
        // Boolean that reaches the observer on the main thread. An exception thrown during the
        // conversion or the insert goes to the observer's onError.
        Observable.create((ObservableOnSubscribe<List<Long>>) emitter -> emitTokenAccounts(list, infoList, emitter))
                .map(DbManager::hasInsertedRow)
                .subscribeOn(Schedulers.from(executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    private static void emitTokenAccounts(TokenList list, List<AccountInfo> infoList, ObservableEmitter<List<Long>> emitter) throws Exception {
        for (TokenList.Token token : list.getTokens()) {
            AccountInfo accountInfo = new AccountInfo();
            accountInfo.setUid(Integer.toString(token.getUid()));
            accountInfo.setToken(DeviceUtil.encrypt(token.getToken()));
            accountInfo.setName((token.getUsername() == null ? "" : token.getUsername()));
            accountInfo.setAvatar((token.getAvatar() == null ? "" : token.getAvatar()));
            accountInfo.setLastLoginTime(token.getLastLoginTime());
            accountInfo.setLoginCount(token.getLoginCount());
            accountInfo.setType(token.getLoginType());
            infoList.add(accountInfo);
        }

        Long[] rowIds = dao.insertAll(infoList);
        emitter.onNext(Arrays.asList(rowIds));
        emitter.onComplete();
    }

    /**
     * Returns true as soon as any id is not -1. For example, [-1, 7] gives true, while [-1, -1] or
     * an empty list gives false.
     */
    private static Boolean hasInsertedRow(List<Long> rowIds) throws Exception {
        AppLog.debug("db insert rowIds:" + rowIds.toString());
        for (Long rowId : rowIds
        ) {
            if (rowId != -1) return true;
        }
        return false;
    }

    public void saveLogin(LoginBean loginBean) {
        // Invalid input is rejected on the caller's thread, before any database work is queued.
        if (loginBean == null || TextUtils.isEmpty(loginBean.getUid())) {
            AppLog.error("DBManager loginInsert data null or uid is empty");
            return;
        }
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setUid(loginBean.getUid());
        // The token is still plain here; upsertLoginAccount encrypts it on the worker thread in
        // both of its branches.
        accountInfo.setToken(loginBean.getToken());
        accountInfo.setName((loginBean.getUsername() == null ? "" : loginBean.getUsername()));
        accountInfo.setAvatar((loginBean.getAvatar() == null ? "" : loginBean.getAvatar()));
        accountInfo.setType(loginBean.getLoginType());
        // lastLoginTime is always the current time, while createTime is taken from the login data.
        accountInfo.setLastLoginTime(DateUtil.getCurrentTime());
        accountInfo.setCreateTime(loginBean.getCreateTime());
        executor.execute(() -> upsertLoginAccount(accountInfo));
    }

    /**
     * Matches on uid. An existing row keeps its id and its loginCount goes up by one, so a third
     * login of the same uid stores 3. A new uid starts at 1. When 5 or more rows already exist,
     * the row from dao.getLatestAccount is deleted first, so 5 stored accounts plus a new one
     * still leaves 5.
     */
    private static void upsertLoginAccount(AccountInfo loginAccount) {

        AccountInfo accountInfo = dao.findByUid(loginAccount.getUid());
        if (accountInfo != null) {
            loginAccount.setId(accountInfo.getId());
            loginAccount.setLoginCount(accountInfo.getLoginCount() + 1);
            loginAccount.setToken(DeviceUtil.encrypt(loginAccount.getToken()));
            dao.update(loginAccount);
        } else {
            List<AccountInfo> all = dao.getAll();
            if (all.size() >= 5) {
                dao.delete(dao.getLatestAccount());
            }
            loginAccount.setLoginCount(1);
            loginAccount.setToken(DeviceUtil.encrypt(loginAccount.getToken()));
            dao.insert(loginAccount);
        }
    }

    /**
     * Queued on the same executor, so it runs after any earlier saveLogin for the uid has written
     * its row.
     */
    public void updateLogin(LoginBean loginBean) {
        executor.execute(() -> updateAccountFromLogin(loginBean));

    }

    /**
     * Overwrites the fields of the stored row in place, so its id and loginCount stay as they
     * were. The token is encrypted before the update.
     */
    private static void updateAccountFromLogin(LoginBean loginBean) {
        AccountInfo accountInfo = dao.findByUid(loginBean.getUid());
        accountInfo.setUid(loginBean.getUid());
        accountInfo.setToken(DeviceUtil.encrypt(loginBean.getToken()));
        accountInfo.setName((loginBean.getUsername() == null ? "" : loginBean.getUsername()));
        accountInfo.setAvatar((loginBean.getAvatar() == null ? "" : loginBean.getAvatar()));
        accountInfo.setType(loginBean.getLoginType());
        accountInfo.setLastLoginTime(DateUtil.getCurrentTime());
        accountInfo.setCreateTime(loginBean.getCreateTime());
        dao.update(accountInfo);
    }

    /**
     * 查询数据
     */
    public void loadAccounts(Observer<List<AccountInfo>> observer) {
        // Subscribing inside this call starts the query on the worker thread, and the list is
        // delivered on the main thread.
        Observable.create((ObservableOnSubscribe<List<AccountInfo>>) DbManager::emitAccounts)
                .subscribeOn(Schedulers.from(executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Decrypts the token in each returned entity before emitting, so plain tokens exist only in
     * memory.
     */
    private static void emitAccounts(ObservableEmitter<List<AccountInfo>> emitter) throws Exception {
        List<AccountInfo> list = dao.getAccountList();
        for (AccountInfo accountInfo : list
        ) {
            accountInfo.setToken(DeviceUtil.decrypt(accountInfo.getToken()));
        }
        emitter.onNext(list);
        emitter.onComplete();
    }

    public void loadAllAccounts(Observer<List<AccountInfo>> observer) {
        Observable.create((ObservableOnSubscribe<List<AccountInfo>>) DbManager::emitAllAccounts)
                .subscribeOn(Schedulers.from(executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Works like emitAccounts, but uses the rows from dao.getAllByCreateTime.
     */
    private static void emitAllAccounts(ObservableEmitter<List<AccountInfo>> emitter) throws Exception {
        List<AccountInfo> all = dao.getAllByCreateTime();
        for (AccountInfo accountInfo : all
        ) {
            accountInfo.setToken(DeviceUtil.decrypt(accountInfo.getToken()));
        }
        emitter.onNext(all);
        emitter.onComplete();
    }

    /**
     * 删除当前对象
     *
     * @param del 要删除的账号信息
     */
    public void deleteAccount(AccountInfo del) {
        executor.execute(() -> deleteAccountInternal(del));
    }

    private static void deleteAccountInternal(AccountInfo del) {
        // A null account is ignored; otherwise Room deletes the row that matches the entity's
        // primary key.
        if (del != null) {
            dao.delete(del);
        }
    }

    public void deleteAccountByUid(String uid) {
        executor.execute(() -> deleteByUid(uid));
    }

    /**
     * Looks the row up first because delete takes an entity; an unknown uid does nothing.
     */
    private static void deleteByUid(String uid) {
        AccountInfo accountInfo = dao.findByUid(uid);
        if (accountInfo != null) dao.delete(accountInfo);
    }

    /**
     * 删除所有账户 渠道
     */
    public void deleteAllAccounts() {
        executor.execute(DbManager::deleteAllInternal);
    }

    /**
     * Deletes each row returned by dao.getAllByType with its own delete call.
     */
    private static void deleteAllInternal() {
        List<AccountInfo> list = dao.getAllByType();
        for (int i = 0; i < list.size(); i++) {
            dao.delete(list.get(i));
        }
    }

    public void loadLatestAccount(Observer<AccountInfo> observer) {
        Observable.create((ObservableOnSubscribe<AccountInfo>) DbManager::emitLatestAccount)
                .subscribeOn(Schedulers.from(executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * With fewer than 5 rows, or when dao.getLatestAccount finds none, a new empty AccountInfo is
     * emitted, because RxJava 2 does not allow onNext(null). Observers must treat a blank account
     * as no result.
     */
    private static void emitLatestAccount(ObservableEmitter<AccountInfo> emitter) throws Exception {
        AccountInfo account = null;
        List<AccountInfo> list = dao.getAll();
        //账户数大于等于5时, 返回最近的一个
        if (list.size() >= 5) {
            account = dao.getLatestAccount();
        }
        if (account == null) {
            account = new AccountInfo();
        }
        emitter.onNext(account);
        emitter.onComplete();
    }


    /**
     * Sorts the caller's list in place with compareLastLogin and returns element 0, all on the
     * calling thread. An empty list makes get(0) throw IndexOutOfBoundsException.
     */
    public AccountInfo getLatestAccount(List<AccountInfo> accounts) {
        sortByLastLogin(accounts);
        return accounts.get(0);
    }

    public void sortByLastLogin(List<AccountInfo> accounts) {
        Collections.sort(accounts, (t1, t2) -> compareLastLogin(t1, t2));
    }

    /**
     * Returns -1 when n1 has the larger lastLoginTime, and 0 for every other pair, including equal
     * times.
     */
    private static int compareLastLogin(AccountInfo n1, AccountInfo n2) {
        if (n1.getLastLoginTime() > n2.getLastLoginTime()) {
            return -1;
        } else return 0;
    }
}
