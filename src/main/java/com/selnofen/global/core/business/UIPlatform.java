/*
 * Static entry points that open the SDK's login, user-center and account-bind screens and handle
 * account switching, all reading and updating the shared SdkState singleton. The login and
 * user-center calls first drop repeated taps through ClickFilter, then stop unless
 * SdkConfigChecker reports the SDK initialized, and record an analytics event through
 * RecordServices before any UI work. showLogin hands off to LoginAssist, either directly or after
 * a legal-terms step chosen by the login state. switchAccount clears the user held in SdkState,
 * which later makes openUserCenter and showAccountBind refuse to open.
 */
package com.selnofen.global.core.business;

import android.content.Context;
import android.os.Bundle;

import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.ClickFilter;
import com.selnofen.global.base.log.PreferenceUtil;
import com.selnofen.global.core.IGlobalSdkAPICallback;
import com.selnofen.global.core.account.LoginAssist;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.moudle.record.RecordServices;
import com.selnofen.global.core.ui.ActivityUserCenter;
import com.selnofen.global.core.ui.FragmentAccountBind;
import com.selnofen.global.core.ui.FragmentLegalTerms;
import com.selnofen.global.core.ui.FragmentUserCenter;
import com.selnofen.global.core.utils.SdkConfigChecker;

public class UIPlatform {

    /**
     * 显示登录页面。
     * <p>如果 isAutoLogin 返回 true，直接登录；否则先检查法律条款再登录。</p>
     */
    public static void showLogin(Context context) {
        // A repeated tap returns silently, with no analytics event and no state change.
        if (ClickFilter.isRepeatedClick("loginBySdkView")) {
            return;
        }

        if (!SdkConfigChecker.checkInitialized(context, "loginBySdkView")) {
            return;
        }

        // The offline-mode flag works as a re-entry guard here: it is set to true just below
        // before login begins, so another call while it is still true does nothing.
        if (SdkState.getInstance().isOfflineMode()) {
            return;
        }

        SdkState.getInstance().setOfflineMode(true);
        RecordServices.getRecordReporter().loginBegin();

        // Auto-login skips the legal-terms step entirely; otherwise the stored login state picks
        // the path.
        if (SdkState.getInstance().isAutoLogin()) {
            LoginAssist.loginBySdkView(context);
        } else {

            checkLegalTermsThenLogin(context);
        }
    }

    /**
     * <p>显示用戶中心页面</p>
     *
     * @param context
     */
    public static void openUserCenter(Context context, IGlobalSdkAPICallback.IOpenUserCenterCallback openUserCenterCallback) {
        if (ClickFilter.isRepeatedClick("openUserCenterBySdkView")) {
            return;
        }

        if (!SdkConfigChecker.checkInitialized(context, "openUserCenterBySdkView")) {
            return;
        }

        /**
         * 埋点
         */
        RecordServices.getRecordReporter().openUserCenterBySdk();

        // Both an initialized SDK and a logged-in user are needed to open; the callback must be
        // non-null because exactly one of its methods is called here, while the earlier early
        // returns call neither.
        if (SdkState.getInstance().isInitialized() && SdkState.getInstance().getUserInfo() != null) {
            context.startActivity(ActivityUserCenter.getIntent(context, FragmentUserCenter.class));
            openUserCenterCallback.onOpenSuccess();
        } else {
            AppLog.debug("---UIPlatform---is Init? " + SdkState.getInstance().isInitialized());
            openUserCenterCallback.onOpenFail();
        }
    }

    /**
     * <p>切换账号：标记强制显示登录页，清空用户信息并回调登出</p>
     *
     * @param context
     */
    public static void switchAccount(Context context) {
        if (!SdkConfigChecker.checkInitialized(context, "uiSwitchAccount")) {
            return;
        }

        /**
         * 埋点：切换账号
         */
        RecordServices.getRecordReporter().recordSwitchAccount();

        // 标记强制显示登录页
        PreferenceUtil.put(context, "preference_param_show_login_token", true);

        // 清空用户信息
        SdkState.getInstance().clearUserInfo();

        // 回调 logout
        if (SdkState.getInstance().getLogoutCallback() != null) {
            // "ui_switch" is passed as the logout reason; the login flag and the cleared user are
            // already set when the listener runs.
            SdkState.getInstance().getLogoutCallback().onLogoutSuccess("ui_switch");
        }
    }

    /**
     * <p> 弹出账号绑定页面，需在登录后调用 </p>
     */
    public static void showAccountBind(Context context) {
        // Only a logged-in user is checked; unlike the other entry points there is no
        // initialization or repeated-tap check.
        if (SdkState.getInstance().getUserInfo() == null) {
            AppLog.error("---UIPlatform---showBindByGlobalView must call after login");
            return;
        }
        Bundle param = new Bundle();
        param.putBoolean("from_js_call", true);
        context.startActivity(
                ActivityUserCenter.getIntent(context, FragmentAccountBind.class, param));
    }

    // 登录状态为 0 或 2 时直接登录；为 1 时先确认法律条款再登录
    private static void checkLegalTermsThenLogin(Context context) {
        // Any login state other than 0, 1 or 2 matches neither branch, so nothing opens and login
        // is not started.
        if (SdkState.getInstance().getLoginState() == 0
                || SdkState.getInstance().getLoginState() == 2) {
            LoginAssist.loginBySdkView(context);
        } else if (SdkState.getInstance().getLoginState() == 1) {
            // Login waits for onAgreed; if the user never agrees, loginBySdkView is not called
            // from this path.
            LoginAssist.checkLegalTerms(context, new FragmentLegalTerms.LegalTermsCallback() {
                @Override
                public void onAgreed() {
                    LoginAssist.loginBySdkView(context);
                }
            });
        }
    }
}
