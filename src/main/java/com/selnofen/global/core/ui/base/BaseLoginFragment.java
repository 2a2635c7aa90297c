/*
 * Shared login flows for the login screens: third-party authorization followed by a server login,
 * phone login, guest login and migration-code login. Each successful path ends in
 * processServerOnSuccess, which either opens the account-recovery screen for an account marked
 * deleted or records the success, stores the LoginBean and finishes the screen. Failures are
 * logged, reported through RecordServices with a code prefix and, for some, shown as a toast. The
 * loginType integer passed along selects special handling: 13 clears saved accounts, and 7
 * suppresses the success record.
 */
package com.selnofen.global.core.ui.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.ToastUtil;
import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.core.account.LoginAssist;
import com.selnofen.global.core.account.ThirdAssistPlatform;
import com.selnofen.global.core.bean.LoginBean;
import com.selnofen.global.core.bean.ThirdInfo;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.db.DbManager;
import com.selnofen.global.core.moudle.record.RecordServices;
import com.selnofen.global.core.net.ApiServiceManager;
import com.selnofen.global.core.net.observer.common.UIObserver;
import com.selnofen.global.core.ui.ActivityMigrationCodeLogin;
import com.selnofen.global.core.ui.FragmentAccountRecovery;
import com.selnofen.global.core.ui.FragmentPhone;
import com.selnofen.global.core.utils.ConvertUtil;
import com.selnofen.global.login.LoginInfo;
import com.selnofen.global.login.LoginManager2;
import com.selnofen.global.login.ThirdLoginListener;

public abstract class BaseLoginFragment extends BaseLanguageFragment {

    public static final String TAG = "-----BaseLoginFragment-----";

    /**
     * serverLoginType is the server-side login kind; ConvertUtil maps it to the SDK login type for
     * authorization and to a record type for reporting, and the same value is then sent to the
     * server login.
     */
    public void thirdAuth(final Activity activity, final Fragment fragment, final int serverLoginType) {
        LoginManager2.getInstance().login(activity, ConvertUtil.toThirdLoginType(serverLoginType),
                new ThirdLoginListener() {
                    @Override
                    public void onLoginSuccess(LoginInfo variety) {
                        // The authorization result is saved first, then thirdLogin is given
                        // whatever third info SdkState now holds, so this order must stay.
                        ThirdAssistPlatform.saveThirdInfo(ConvertUtil.toThirdLoginType(serverLoginType), variety);
                        thirdLogin(activity, fragment, serverLoginType, SdkState.getInstance().getThirdInfo());
                    }

                    @Override
                    public void onLoginFail(Throwable e) {
                        AppLog.error(TAG + "third onLoginFail: " + e.getMessage());
                        ToastUtil.show(ResourceHelper.getString(activity, "global_lib_authority_fail"));
                        // Report codes distinguish the client-side outcomes: 102 for authorization
                        // failure and 101 for user cancel; neither outcome reaches the server
                        // login.
                        RecordServices.getRecordReporter().loginFail(ConvertUtil.toRecordType(serverLoginType), "user", "102:third_auth_fail : " + e.getMessage());
                    }

                    @Override
                    public void onLoginCancel() {
                        AppLog.error(TAG + "third onLoginCancel");
                        ToastUtil.show(ResourceHelper.getString(activity, "global_lib_login_cancel"));
                        RecordServices.getRecordReporter().loginFail(ConvertUtil.toRecordType(serverLoginType), "user", "101:third_auth_cancel");
                    }
                });
    }

    private void thirdLogin(final Activity activity, final Fragment fragment, final int thirdKind, final ThirdInfo info) {
        ApiServiceManager.thirdLogin(activity, thirdKind, info, new UIObserver<LoginBean>(activity) {

            @Override
            protected String setTag() {
                return fragment.toString();
            }

            @Override
            protected void onError(int code, String errorMsg) {
                AppLog.error("---UIObserver---   thirdLogin fail: code:" + code + "  errorMsg:" + errorMsg);
                // Only code -1 shows the generic hint toast; other server codes are only logged
                // and reported.
                if (code == -1) {
                    ToastUtil.show(ResourceHelper.getString(activity, "global_lib_warm_prompt_hint"));
                }
                RecordServices.getRecordReporter().loginFail(ConvertUtil.toRecordType(thirdKind), "user", code + ":" + errorMsg);
            }

            @Override
            protected void onSuccess(LoginBean bean) {
                // The login type comes from the server response here, not from thirdKind, so the
                // response decides the special cases in processServerOnSuccess.
                processServerOnSuccess(activity, bean, bean.getLoginType());
            }
        });
    }

    public void phoneLogin(final Activity activity) {
        ThirdAssistPlatform.showPhoneLoginTransparent(activity, new FragmentPhone.PhoneResultListener() {
            @Override
            public void onCancel() {
                AppLog.error(TAG + "phoneLogin onCancel");
            }

            @Override
            public void onSuccess(LoginBean bean) {
                AppLog.debug(TAG + "phoneLogin onSuccess : ");
                // Phone login passes 7, which makes processServerOnSuccess skip the success
                // record.
                processServerOnSuccess(activity, bean, 7);
            }
        });
    }

    public void guestLogin(final Activity activity, final Fragment fragment) {
        ApiServiceManager.guestLogin(activity, new UIObserver<LoginBean>(activity) {

            @Override
            protected String setTag() {
                return fragment.toString();
            }

            @Override
            protected void onError(int code, String errorMsg) {
                AppLog.error("---UIObserver---   guestLogin fail: code:" + code + "  errorMsg:" + errorMsg);
                if (code == -1) {
                    ToastUtil.show(ResourceHelper.getString(activity, "global_lib_warm_prompt_hint"));
                }
                // Guest failures are reported under the fixed record type "ge" rather than through
                // ConvertUtil.
                RecordServices.getRecordReporter().loginFail("ge", "user", code + ":" + errorMsg);
            }

            @Override
            protected void onSuccess(LoginBean bean) {
                // Guest login passes type 0, so processServerOnSuccess records the success and
                // saves the bean with no special case.
                processServerOnSuccess(activity, bean, 0);
            }

        }, true);
    }

    public void migrationCodeLogin(final Activity activity) {
        ThirdAssistPlatform.showMigrationCodeLogin(activity, true,
                new ActivityMigrationCodeLogin.MCodeLoginListener() {

                    @Override
                    public void onSuccess(LoginBean bean) {
                        processServerOnSuccess(activity, bean, 13);
                    }

                    @Override
                    public void onFail(int ret, String msg) {
                        // Failures are reported without a toast; cancel is only logged.
                        RecordServices.getRecordReporter().loginFail(ConvertUtil.toRecordType(13), "user", ret + " : " + msg);
                    }

                    @Override
                    public void onCancel() {
                        AppLog.debug(TAG + "migrationCode login onCancel.");
                    }
                });
    }

    /**
     * Example: a migration-code bean with clientDeleted 0 first wipes the stored accounts, then is
     * reported as a success, saved, and the screen finished; with clientDeleted 1 the accounts are
     * still wiped, but the user is taken to recovery instead, with nothing recorded or saved.
     */
    private void processServerOnSuccess(final Activity activity, LoginBean bean, int loginType) {

        // 13: migration code login
        if (loginType == 13) {
            DbManager.getInstance().deleteAllAccounts();
        }

        if (bean.getClientDeleted() == 1) {
            // The recovery screen receives the hint text, uid, token and a flag marking that it
            // was opened from this UI.
            Bundle arguments = new Bundle();
            arguments.putString("recovery_account_hint_text", bean.getRecoverExpireMessage());
            arguments.putString("recovery_account_uid", bean.getUid());
            arguments.putString("recovery_account_token", bean.getToken());
            arguments.putBoolean("recovery_account_from_ui", true);
            switchFragment(FragmentAccountRecovery.class, arguments);
        } else {
            // 7: phone login
            if (loginType != 7) {
                RecordServices.getRecordReporter().loginSuccess(ConvertUtil.toRecordType(loginType), bean.getUid(), "user");
            }

            LoginAssist.saveLoginBean(activity, bean);

            finishSelf();
        }
    }

}
