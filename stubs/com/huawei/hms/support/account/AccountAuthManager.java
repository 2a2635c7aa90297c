// Stand-in for HMS account kit's manager (HMS Core is not served; sign-in is not rebuilt). The
// signed-in account is the one of the app's package; no answer (the user backed out) or an answer
// without the request fails as HMS does, with status 2012 (cancelled) or 2001 (error).
package com.huawei.hms.support.account;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

import java.util.UUID;

public final class AccountAuthManager {

    private AccountAuthManager() {
    }

    public static AccountAuthService getService(Context context, AccountAuthParams params, int theme) {
        return new AccountAuthService(context, params);
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        if (data == null) {
            return new Task<>(null, new Exception("2012: sign in cancelled"));
        }
        String pkg = data.getStringExtra(AccountAuthService.EXTRA_PACKAGE);
        if (pkg == null) {
            return new Task<>(null, new Exception("2001: sign in failed"));
        }
        String unionId = UUID.nameUUIDFromBytes(pkg.getBytes()).toString().replace("-", "");
        String code = data.getBooleanExtra(AccountAuthService.EXTRA_AUTH_CODE, false)
                ? UUID.randomUUID().toString() : null;
        return new Task<>(new AuthAccount(unionId, "HW" + unionId.substring(0, 8),
                unionId.substring(0, 8) + "@huawei.example", "", code), null);
    }
}
