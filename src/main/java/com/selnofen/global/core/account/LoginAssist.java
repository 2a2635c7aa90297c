/*
 * Runs the SDK login flow. loginBySdkView first reads saved accounts from the local database. If
 * there are none, it fetches this device's token list from the server and imports it into the
 * database. It then shows the manual login page, shows the token-picker page, or logs in silently
 * with a stored token. A successful token login leads to account recovery, a bind hint, or
 * saveLoginBean. saveLoginBean updates SdkState and deletes the previous account's server token,
 * then finishLogin saves the account, records events, fires the login callback and syncs logged
 * events. The "preference_param_show_login_token" preference is shared state that chooses between
 * the token-picker page and silent login.
 */
package com.selnofen.global.core.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.DateUtil;
import com.selnofen.global.base.log.JsonUtil;
import com.selnofen.global.base.log.PreferenceUtil;
import com.selnofen.global.base.net.observer.DataObserver;
import com.selnofen.global.core.IGlobalSdkAPICallback;
import com.selnofen.global.core.bean.DeviceToken;
import com.selnofen.global.core.bean.EventLogGetBean;
import com.selnofen.global.core.bean.LoginBean;
import com.selnofen.global.core.bean.TokenList;
import com.selnofen.global.core.cache.CacheStore;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.db.AccountInfo;
import com.selnofen.global.core.db.DbManager;
import com.selnofen.global.core.moudle.record.RecordServices;
import com.selnofen.global.core.net.ApiServiceManager;
import com.selnofen.global.core.net.observer.PrivacyStateObserver;
import com.selnofen.global.core.net.observer.common.GameObserver;
import com.selnofen.global.core.net.observer.common.UIObserver;
import com.selnofen.global.core.ui.ActivityLogin;
import com.selnofen.global.core.ui.FragmentAccountRecovery;
import com.selnofen.global.core.ui.FragmentBindHint;
import com.selnofen.global.core.ui.FragmentLegalTerms;
import com.selnofen.global.core.ui.FragmentLogin;
import com.selnofen.global.core.ui.FragmentLoginToken;
import com.selnofen.global.core.ui.FragmentTokenErrorUI;
import com.selnofen.global.core.utils.ConvertUtil;
import com.selnofen.global.core.utils.DeviceUtil;
import com.selnofen.global.core.utils.FileCacheUtil.Callback2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class LoginAssist {

    /**
     * Entry point for the SDK login view. Account rows are handed to handleAccountList. A database
     * read error ends the flow with code 201 "db_error" on the registered login callback.
     */
    public static void loginBySdkView(final Context context) {
        Observer<List<AccountInfo>> observer = new Observer<List<AccountInfo>>() {

            private void handleAccounts(List<AccountInfo> accounts) {
                AppLog.debug("DB Info：" + accounts.toString());
                LoginAssist.handleAccountList(accounts, context);
            }

            @Override
            public void onNext(List<AccountInfo> accounts) {
                handleAccounts(accounts);
            }

            @Override
            public void onError(Throwable e) {
                AppLog.error("loginBySdkViewInternal:" + e.getMessage());
                // The login callback may not be registered yet; in that case a database failure is
                // only logged.
                if (SdkState.getInstance().getLoginCallback() != null) {
                    SdkState.getInstance().getLoginCallback().onLoginFail(201, "db_error", SdkState.getInstance().getApiHost());
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) { }
        };

        //read local login info from database
        DbManager.getInstance().loadAccounts(observer);
    }

    /**
     * With no local accounts (null or empty), the server's token list for this device identifier
     * decides the next screen. With local accounts, the show-login-token preference chooses
     * between the token page and silent login with the latest account.
     */
    private static void handleAccountList(List<AccountInfo> accounts, Context context) {
        if (accounts == null || accounts.isEmpty()) {
            UIObserver<TokenList> observer = new UIObserver<TokenList>(context) {

                @Override
                protected String setTag() {
                    return context.toString();
                }

                //show login page or auto login
                @Override
                protected void onSuccess(TokenList tokenList) {
                    handleTokenList(tokenList);
                }

                private void handleTokenList(TokenList tokenList) {
                    // A null response, a null token list and an empty token list are all treated
                    // as "nothing to auto-login with".
                    boolean isEmpty = (tokenList == null || tokenList.getTokens() == null || tokenList.getTokens().isEmpty());
                    //if token is empty or null list, show sdk login page
                    if (isEmpty) {
                        showLoginPage(context);
                    } else {
                        handleServerTokens(context, tokenList);
                    }
                }

                @Override
                protected void onError(int errorCode, String errorMsg) {
                    AppLog.error("---UIObserver---    code = " + errorCode + " errorMsg = " + errorMsg);
                    // Any server error falls back to the manual login page rather than failing the
                    // login callback.
                    showLoginPage(context);
                }
            };

            //get token list from server
            ApiServiceManager.getTokenList(context, DeviceUtil.getDeviceIdentifier(context), observer);
        } else {
            // This lookup defaults to true, so when the preference was never written, saved
            // accounts lead to the token-picker page instead of silent login.
            if (PreferenceUtil.getBoolean(context, "preference_param_show_login_token", true)) {
                showLoginTokenPage(context);
            } else {
                // getLatestAccount chooses which stored account is used. Its token, uid and type
                // are passed unchanged to the server token login.
                AccountInfo account = DbManager.getInstance().getLatestAccount(accounts);
                loginByToken(context, account.getToken(), account.getUid(), account.getType());
            }
        }
    }

    //handle server tokens
    private static void handleServerTokens(final Context context, final TokenList tokenList) {
        // The server tokens are imported into the local database before any decision is made. The
        // screen choice waits for that import's Boolean result, so the later login flow sees them
        // as saved accounts.
        Observer<Boolean> observer = new Observer<Boolean>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            private void uiHandleServerTokens(Boolean success) {
                if (success) {
                    // The first element of this sorted list is the token used for silent login.
                    // Its uid is converted to a String because tokenLogin takes the uid as text.
                    List<TokenList.Token> sortedTokens = tokenList.sortByTimeDesc();
                    //show sdk login page if tokens are empty
                    if (sortedTokens.isEmpty()) {
                        LoginAssist.showLoginPage(context);
                    } else if (PreferenceUtil.getBoolean(context, "preference_param_show_login_token", false)) {
                        showLoginTokenPage(context);
                    } else {
                        //get last login token to login
                        LoginAssist.loginByToken(context, sortedTokens.get(0).getToken(), String.valueOf(sortedTokens.get(0).getUid()), sortedTokens.get(0).getLoginType());
                    }
                } else {
                    // A false import result, like an import error below, sends the user to the
                    // manual login page.
                    LoginAssist.showLoginPage(context);
                }
            }

            @Override
            public void onNext(Boolean success) {
                uiHandleServerTokens(success);
            }

            @Override
            public void onError(Throwable e) {
                AppLog.error("---LoginAssistPlatform--- uiHandleServerTokens error : " + e.getMessage());
                LoginAssist.showLoginPage(context);
            }

            @Override
            public void onComplete() {
            }
        };

        //write server tokens data to local db
        DbManager.getInstance().importTokensObservable(tokenList, observer);
    }

    private static void showLoginPage(final Context context) {
        Intent intent = ActivityLogin.getIntent(context, FragmentLogin.class, null);
        context.startActivity(intent);
    }

    private static void showLoginTokenPage(final Context context) {
        Intent intent = ActivityLogin.getIntent(context, FragmentLoginToken.class, null);
        context.startActivity(intent);
    }

    /**
     * Logs in with a stored token and routes the result. A deleted account opens recovery. An
     * older guest account may get the bind hint. Anything else finishes through saveLoginBean.
     * Failures open either the token-error page or the token-picker page.
     */
    private static void loginByToken(final Context context, final String token, String uid, final int loginType) {
        UIObserver<LoginBean> observer = new UIObserver<LoginBean>(context) {

            @Override
            protected String setTag() {
                return mContext.toString();
            }

            @Override
            protected void onSuccess(LoginBean data) {
                handleLogin(data);
            }

            private void handleLogin(LoginBean data) {
                // A client-deleted account (flag 1) goes to the recovery page and returns early.
                // The loginSuccess record at the end of this method is therefore skipped for it.
                if (data.getClientDeleted() == 1) {
                    startAccountRecovery(mContext, data);
                    return;
                } else {
                    //support guest login third account
                    if (data.getUseOpenBindLogic() == 1 && data.getLoginType() == 0 && PreferenceUtil.getBoolean(context, "preference_param_show_bind_hint", true) && DateUtil.currentTimeSeconds() - data.getCreateTime() > 3 * 24 * 60 * 60) {
                        // Reached only for a guest login (type 0) with the open-bind flag set, the
                        // bind-hint preference unset or true, and an account older than 3*24*60*60
                        // = 259200 seconds. For example, createTime 300000 seconds before now
                        // qualifies, while 200000 seconds does not. SdkState and the database are
                        // updated here directly, without saveLoginBean, and the bean travels to
                        // the bind hint page.
                        SdkState.getInstance().updateUserInfo(data);
                        DbManager.getInstance().updateLogin(data);
                        // Clearing this flag makes the next start with saved accounts take the
                        // silent-login branch in handleAccountList.
                        PreferenceUtil.put(context, "preference_param_show_login_token", false);

                        Bundle extras = new Bundle();
                        extras.putParcelable("bind_hint_loginbean", data);
                        Intent intent = ActivityLogin.getIntent(mContext, FragmentBindHint.class, extras);
                        mContext.startActivity(intent);
                    } else {
                        // The normal path: this saves the account, fires the login callback and
                        // syncs events.
                        LoginAssist.saveLoginBean(mContext, data);
                    }
                }

                //record report
                RecordServices.getRecordReporter().loginSuccess(ConvertUtil.toRecordLoginType(loginType), data.getUid(), "token");
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                AppLog.error("---UIObserver---   auth tokenLogin fail: code:" + errorCode + "  errorMsg" + errorMsg);
                Intent intent;
                // Error 20001 opens the token-error page with the login type. Any other error
                // shows the token-picker page so the user can choose again. Both cases are then
                // reported as a token login failure.
                if (errorCode == 20001) { // token error
                    Bundle extras = new Bundle();
                    extras.putInt("login_type", loginType);
                    intent = ActivityLogin.getIntent(mContext, FragmentTokenErrorUI.class, extras);
                    mContext.startActivity(intent);
                } else {
                    intent = ActivityLogin.getIntent(mContext, FragmentLoginToken.class, null);
                    mContext.startActivity(intent);
                }

                //record report
                RecordServices.getRecordReporter().loginFail(ConvertUtil.toRecordLoginType(loginType), "token", errorCode + ":" + errorMsg);
            }
        };

        ApiServiceManager.tokenLogin(context, token, uid, loginType, observer, false);
    }

    //get device login token logic

    /**
     * load device tokens from db, or from server if db is empty
     */
    public static void getDeviceTokens(Context context, IGlobalSdkAPICallback.IGetDeviceTokenCallback callback) {

        // onGetFail is reached only when the database read fails. Every other outcome, including
        // server errors, ends in onGetSuccess.
        Observer<List<AccountInfo>> observer = new Observer<List<AccountInfo>>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            private void handleAccounts(List<AccountInfo> accounts) {
                AppLog.debug("数据库数据：" + accounts.toString());

                //collect device tokens
                collectDeviceTokens(accounts, callback, context);
            }

            @Override
            public void onNext(List<AccountInfo> accounts) {
                handleAccounts(accounts);
            }

            @Override
            public void onError(Throwable e) {
                AppLog.debug("---LoginAssistPlatform---getDeviceTokens:" + e.getMessage());
                callback.onGetFail();
            }

            @Override
            public void onComplete() {
            }
        };

        //load all account, include login success account and logout account
        DbManager.getInstance().loadAllAccounts(observer);
    }


    /**
     * Converts stored accounts into DeviceToken entries. Type 0 becomes "ge" with an empty third
     * type; any other type becomes "third" with its converted name. Null names and avatars become
     * "". When the database has no rows, the list is filled from the server instead. The list is
     * final so the anonymous observer can append to it.
     */
    private static void collectDeviceTokens(List<AccountInfo> accounts, IGlobalSdkAPICallback.IGetDeviceTokenCallback callback, Context context) {

        final List<DeviceToken> deviceTokenList = new ArrayList<>();
        //if db has no data, load server token record
        if (accounts != null && accounts.size() > 0) {
            for (AccountInfo account : accounts) {
                DeviceToken token = new DeviceToken();
                token.setUid(account.getUid());
                token.setToken(account.getToken());
                token.setLastLoginTime(account.getLastLoginTime());
                token.setLoginCount(account.getLoginCount());
                token.setUsername(account.getName() == null ? "" : account.getName());
                token.setAvatar(account.getAvatar() == null ? "" : account.getAvatar());
                if (account.getType() == 0) {
                    token.setType("ge");
                    token.setThirdType("");
                } else {
                    token.setType("third");
                    token.setThirdType(ConvertUtil.toThirdType(account.getType()));
                }

                deviceTokenList.add(token);
            }

            callback.onGetSuccess(deviceTokenList);
        } else {
            //get device token from server and db
            ApiServiceManager.getTokenList(context, DeviceUtil.getDeviceIdentifier(context), new GameObserver<TokenList>(context) {

                @Override
                protected String setTag() {
                    return context.toString();
                }

                @Override
                protected void onSuccess(TokenList tokenList) {
                    handleTokenList(tokenList);
                }

                @Override
                protected void onError(int errorCode, String errorMsg) {
                    AppLog.error("---GameObserver---gameHandleDbInfo code = " + errorCode + " errorMsg = " + errorMsg);
                    // This branch runs only when the database was empty, so the list is still
                    // empty. A server failure is therefore reported as success with no tokens.
                    callback.onGetSuccess(deviceTokenList);
                }

                private void handleTokenList(TokenList tokenList) {
                    // Only a non-null token list is imported and converted. A null response still
                    // reports success with an empty list.
                    if (tokenList != null && tokenList.getTokens() != null) {
                        //write server login token list to Db
                        DbManager.getInstance().importTokens(tokenList);
                        List<TokenList.Token> tokens = tokenList.getTokens();
                        for (TokenList.Token token : tokens) {
                            DeviceToken deviceToken = token.toDeviceToken();
                            deviceTokenList.add(deviceToken);
                        }
                    }
                    callback.onGetSuccess(deviceTokenList);
                }
            });
        }
    }

    //  check legal terms
    public static void checkLegalTerms(Context context, FragmentLegalTerms.LegalTermsCallback callback) {
        // The callback is stored in SdkState before the request starts, so the privacy-state
        // observer can find it when the response arrives.
        SdkState.getInstance().setLegalTermsCallback(callback);
        ApiServiceManager.fetchPrivacyState(context, new PrivacyStateObserver(context));
    }

    /**
     * Completes a successful login. The user info is set first. The latest stored account is then
     * loaded before the new bean is written, so it is the previous account, and that account's
     * token is deleted on the server. finishLogin runs exactly once, from onComplete on success or
     * from onError if the load fails. The context must be an Activity, because finishLogin casts
     * it.
     */
    public static void saveLoginBean(Context context, LoginBean bean) {
        //update current user info
        SdkState.getInstance().updateUserInfo(bean);
        //obtain latest loading account info
        DbManager.getInstance().loadLatestAccount(new Observer<AccountInfo>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            private void handleLatestAccount(AccountInfo accountInfo) {
                //delete the token of the previously stored account
                if (accountInfo.getId() != 0) {
                    // An id of 0 is treated as "no previous account", so no delete request is
                    // sent. The application context is used so the fire-and-forget request does
                    // not hold the Activity.
                    LoginAssist.deleteTokenSilently(context.getApplicationContext(), accountInfo);
                }
            }

            @Override
            public void onNext(AccountInfo accountInfo) {
                handleLatestAccount(accountInfo);
            }

            @Override
            public void onError(Throwable e) {
                //finish login even if db load failed
                finishLogin(context, bean);
            }

            @Override
            public void onComplete() {
                finishLogin(context, bean);
            }
        });
    }

    /**
     * The show-login-token flag is set to false after saving, so the next launch logs in silently.
     * A newly created account (flag 1) is also recorded as a new login and a registration, before
     * the general login records.
     */
    private static void finishLogin(Context context, LoginBean bean) {
        //write new account to Db
        DbManager.getInstance().saveLogin(bean);
        //record show login token
        PreferenceUtil.put(context, "preference_param_show_login_token", false);
        //new account created
        if (bean.getIsNewCreate() == 1) {
            RecordServices.getRecordManager().recordNewLogin(bean.getUid());
            RecordServices.getRecordReporter().reportNewLogin(bean.getUid());
            RecordServices.getRecordManager().recordRegistration(bean.getUid(), ConvertUtil.toRecordLoginType(bean.getLoginType()));
        }
        //login success
        RecordServices.getRecordManager().recordLogin(bean.getUid());
        RecordServices.getRecordReporter().loginSdk(bean.getUid());
        //pay assist report
        PayAssistPlatform.reportEvent((Activity) context, bean.getUid());
        //call back
        if (SdkState.getInstance().getLoginCallback() != null) {
            // The login callback receives the uid, the token and the current API host. It is
            // skipped when no callback is registered.
            SdkState.getInstance().getLoginCallback().onLoginSuccess(bean.getUid(), bean.getToken(), SdkState.getInstance().getApiHost());
        }
        //logged event
        syncLoggedEvents(context.getApplicationContext(), bean.getUid(), bean.getToken());
    }

    /**
     * Loads the cached names of events that were already logged, then asks the server for the
     * rest. An empty cache and a failed cache load are both passed on as null.
     */
    private static void syncLoggedEvents(final Context context, final String uid, final String token) {
        Callback2<List<String>> loggedCallback = new Callback2<List<String>>() {

            private void handleLoggedJson(List<String> loggedJson) {
                AppLog.debug("---LoginAssistPlatform---loggedJson = " + loggedJson);
                if (loggedJson == null || loggedJson.isEmpty()) {
                    postLoggedEvents(context, uid, token, null);
                } else {
                    postLoggedEvents(context, uid, token, loggedJson);
                }
            }

            @Override
            public void onSuccess(List<String> loggedEvents) {
                handleLoggedJson(loggedEvents);
            }

            @Override
            public void onFail(Throwable e) {
                AppLog.errorWithThrowable("---LoginAssistPlatform---", e);
                postLoggedEvents(context, uid, token, null);
            }
        };
        CacheStore.getInstance().loadLoggedEvents(context, loggedCallback);
    }

    /**
     * Sends the already-logged event names and handles the server's unlogged events. Each event
     * with a non-empty name is reported, recorded and added to the merged list, which is then
     * saved back. For example, cached ["a"] plus returned events "b" and one with an empty name
     * reports "b" and saves ["a","b"]. The cache is rewritten only when the server returns at
     * least one event, and errors are only logged.
     */
    private static void postLoggedEvents(final Context context, String uid, String token, final List<String> loggedEvents) {
        GameObserver<EventLogGetBean> observer = new GameObserver<EventLogGetBean>(context) {

            @Override
            protected String setTag() {
                return context.toString();
            }

            @Override
            protected void onSuccess(EventLogGetBean eventLogGetBean) {
                handleEventLog(eventLogGetBean);
            }

            private void handleEventLog(EventLogGetBean data) {
                if (data != null) {
                    AppLog.debug("---GameObserver---onSuccess : " + data);
                    List<EventLogGetBean.UnLoggedEvent> unLoggedEvents = data.getEventsUnLogged();
                    if (unLoggedEvents != null && unLoggedEvents.size() > 0) {
                        List<String> allLogged = new ArrayList<>();
                        if (loggedEvents != null && !loggedEvents.isEmpty()) {
                            allLogged.addAll(loggedEvents);
                        }
                        for (EventLogGetBean.UnLoggedEvent unLoggedEvent : unLoggedEvents) {
                            if (unLoggedEvent != null && !TextUtils.isEmpty(unLoggedEvent.getEventName())) {
                                //record unlogged event
                                RecordServices.getRecordReporter().reportEvent(unLoggedEvent.getEventName(), unLoggedEvent.getEventValue());
                                RecordServices.getRecordManager().recordEvent(unLoggedEvent.getEventName(), unLoggedEvent.getEventValueForRecord());
                                allLogged.add(unLoggedEvent.getEventName());
                            }
                        }
                        updateLoggedEvents(context, allLogged);
                    }
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                AppLog.error("---GameObserver---onError " + errorCode + " : " + errorMsg);
            }
        };

        // A null list is sent as the empty JSON array "[]", so the server always receives an
        // array.
        ApiServiceManager.eventLogGet(context, uid, token, loggedEvents == null ? "[]" : JsonUtil.toJson(loggedEvents), observer);
    }

    private static void updateLoggedEvents(Context context, List<String> loggedEvents) {
        AppLog.debug("---LoginAssistPlatform---updateLoggedEvents loggedEvents " + loggedEvents);
        CacheStore.getInstance().saveLoggedEvents(context, loggedEvents);
    }

    /**
     * Deletes a token on the server without any UI. Success and failure are only logged, and the
     * login flow never waits for it.
     */
    private static void deleteTokenSilently(Context context, AccountInfo accountInfo) {
        DataObserver<Object> tokenDeleteObserver = new GameObserver<Object>(context) {

            @Override
            protected String setTag() {
                return context.toString();
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                AppLog.error("---LoginAssistPlatform---tokenDeleteNoLoading error: code:" + errorCode + "errorMsg:" + errorMsg);
            }

            @Override
            protected void onSuccess(Object o) {
                AppLog.debug("---LoginAssistPlatform---tokenDeleteNoLoading onSuccess");
            }
        };
        ApiServiceManager.tokenDeleteAsync(context, accountInfo.getToken(), accountInfo.getUid(), tokenDeleteObserver);
    }

    //delete all account and reset guest
    public static void resetToGuest(Context mContext, LoginBean data) {
        // Every stored account is removed before the new guest bean is saved, so the guest becomes
        // the only local account. SdkState user info is then cleared rather than set to the new
        // guest.
        DbManager.getInstance().deleteAllAccounts();
        DbManager.getInstance().saveLogin(data);

        PreferenceUtil.put(mContext, "preference_param_show_login_token", false);
        SdkState.getInstance().clearUserInfo();
        //new guest account created
        RecordServices.getRecordManager().recordNewLogin(data.getUid());
        RecordServices.getRecordReporter().reportNewLogin(data.getUid());
        RecordServices.getRecordManager().recordRegistration(data.getUid(), ConvertUtil.toRecordLoginType(data.getLoginType()));

        if (SdkState.getInstance().getLogoutCallback() != null) {
            // The logout callback, when registered, receives "new_guest" as its reason.
            SdkState.getInstance().getLogoutCallback().onLogoutSuccess("new_guest");
        }
    }

    //load recovery page
    public static void startAccountRecovery(Context mContext, LoginBean mLoginBean) {
        // The recovery page receives the expiry message, uid and token from the login bean under
        // fixed bundle keys.
        Bundle extras = new Bundle();
        extras.putString("recovery_account_hint_text", mLoginBean.getRecoverExpireMessage());
        extras.putString("recovery_account_uid", mLoginBean.getUid());
        extras.putString("recovery_account_token", mLoginBean.getToken());
        mContext.startActivity(ActivityLogin.getIntent(mContext, FragmentAccountRecovery.class, extras));
    }
}
