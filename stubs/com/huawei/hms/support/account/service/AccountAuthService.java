// Stand-in for HMS account kit's sign-in service (HMS Core is not served; sign-in is not rebuilt).
// Its sign-in intent carries the request: the HMS sign-in screen answers RESULT_OK with it when the
// user signs in, and AccountAuthManager reads the account from that answer.
package com.huawei.hms.support.account.service;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.request.AccountAuthParams;

public class AccountAuthService {

    public static final String ACTION_SIGN_IN = "com.huawei.hms.account.SIGN_IN";
    public static final String EXTRA_PACKAGE = "hms_package";
    public static final String EXTRA_AUTH_CODE = "hms_auth_code";

    private final Context context;
    private final AccountAuthParams params;

    public AccountAuthService(Context context, AccountAuthParams params) {
        this.context = context;
        this.params = params;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN)
                .putExtra(EXTRA_PACKAGE, context.getPackageName())
                .putExtra(EXTRA_AUTH_CODE, params.isAuthorizationCode());
    }

    public Task<Void> signOut() {
        return new Task<>(null, null);
    }
}
