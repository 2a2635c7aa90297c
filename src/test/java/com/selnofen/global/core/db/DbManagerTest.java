package com.selnofen.global.core.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.google.gson.Gson;
import com.selnofen.global.base.AppContext;
import com.selnofen.global.core.bean.LoginBean;
import com.selnofen.global.core.bean.TokenList;
import com.selnofen.global.core.utils.DeviceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The account DB (Room file win_speed.db): at most five accounts, the one whose last login lies
 * furthest back given up first; tokens stored encrypted and read back in plain.
 */
@RunWith(RobolectricTestRunner.class)
public class DbManagerTest {

    private final List<Object> results = new ArrayList<>();

    @Test
    public void keepsTheLatestFiveAccountsWithEncryptedTokens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        Gson gson = new Gson();
        StringBuilder tokens = new StringBuilder();
        for (int i = 1; i <= 5; i++) {
            tokens.append(i > 1 ? "," : "").append("{\"token\":\"t").append(i).append("\",\"loginType\":1,\"uid\":")
                    .append(i).append(",\"lastLoginTime\":").append(i * 100).append(",\"loginCount\":1}");
        }
        DbManager.getInstance().importTokensObservable(gson.fromJson("{\"tokens\":[" + tokens + "]}", TokenList.class), collect());
        assertEquals(true, await(1));

        LoginBean login = gson.fromJson("{\"uid\":\"6\",\"token\":\"t6\",\"username\":\"six\",\"loginType\":5}", LoginBean.class);
        DbManager.getInstance().saveLogin(login);
        DbManager.getInstance().saveLogin(login);
        DbManager.getInstance().loadAccounts(collect());
        List<AccountInfo> accounts = (List<AccountInfo>) await(2);

        assertEquals(5, accounts.size());
        assertEquals("6", accounts.get(0).getUid());
        assertEquals("t6", accounts.get(0).getToken());
        assertEquals(2, accounts.get(0).getLoginCount());
        assertEquals("t5", accounts.get(1).getToken());
        for (AccountInfo account : accounts) {
            assertNotEquals("1", account.getUid());
        }

        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("win_speed.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("SELECT token FROM account_info WHERE uid = ?", new String[]{"6"})) {
            assertTrue(cursor.moveToFirst());
            assertNotEquals("t6", cursor.getString(0));
            assertEquals("t6", DeviceUtil.decrypt(cursor.getString(0)));
        } finally {
            db.close();
        }
    }

    private <T> Observer<T> collect() {
        return new Observer<T>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(T t) {
                results.add(t);
            }

            @Override
            public void onError(Throwable e) {
                results.add(e);
            }

            @Override
            public void onComplete() {
            }
        };
    }

    private Object await(int count) throws InterruptedException {
        for (int i = 0; i < 500 && results.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return results.get(count - 1);
    }
}
