/*
 * Signs a user in through the Naver OAuth SDK and turns the result into a LoginInfo for the base
 * platform's listener. prepareSignIn initializes the shared OAuthLogin from two string resources
 * and installs a handler plus a callback bound to the current instance; launchSignIn then opens
 * the SDK's login activity. The SDK reports back through NaverLoginHandler, which forwards to
 * onLoginResult. On success the access token is used to fetch the profile on an IO thread, the
 * reply is parsed into UserInfoResponseBean, and it is checked on the main thread before the
 * listener hears success or failure. The OAuthLogin, handler and callback are static, so all
 * instances share them and they hold whatever the last prepareSignIn set.
 */
package com.selnofen.global.login.naver;

import android.app.Activity;
import android.content.Intent;

import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;
import com.nhn.android.naverlogin.data.OAuthErrorCode;
import com.selnofen.global.base.log.AppInfoUtil;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.JsonUtil;
import com.selnofen.global.base.log.LoadingDialogUtil;
import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.base.ui.view.LoadingDialog;
import com.selnofen.global.login.LoginInfo;
import com.selnofen.global.login.platform.BaseLoginPlatform;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

//Naver login strings:
// <string name="naver_oauth_client_id">your_id</string>
// <string name="naver_oauth_client_secret">your_secret</string>
public class NaverLoginPlatform extends BaseLoginPlatform {

    /**
     * Static and set only in prepareSignIn; launchSignIn and onLoginResult dereference it, so
     * prepareSignIn must run first, while logout checks for null.
     */
    private static OAuthLogin oauthLogin;
    /**
     * Set in onSubscribe of loadUserInfo and dismissed on each terminal path of that request.
     */
    private LoadingDialog loadingDialog;

    /**
     * Static so the static NaverLoginHandler class and the SDK share one handler; replaced on each
     * prepareSignIn.
     */
    private static NaverLoginHandler loginHandler;
    /**
     * Holds onLoginResult of the instance that last ran prepareSignIn, letting the static handler
     * reach that instance's context and listener.
     */
    private static ResultCallback resultCallback;

    @Override
    protected boolean isAvailable() {
        // Both string resources must exist; getString throwing on either marks the platform
        // unavailable.
        try {
            ResourceHelper.getString(context, "naver_oauth_client_id");
            ResourceHelper.getString(context, "naver_oauth_client_secret");
            return true;
        } catch (Exception e) {
            AppLog.error("-----NaverLoginPlatform------" + "naver_oauth_client_id or naver_oauth_client_secret is not config");
            return false;
        }
    }

    @Override
    protected void prepareSignIn() {
        oauthLogin = OAuthLogin.getInstance();
        oauthLogin.init(context,
                ResourceHelper.getString(context, "naver_oauth_client_id"),
                ResourceHelper.getString(context, "naver_oauth_client_secret"),
                AppInfoUtil.getAppName(context));

        // The cast requires context to be an Activity; the handler keeps it only through a weak
        // reference.
        loginHandler = new NaverLoginHandler((Activity) context);
        resultCallback = this::onLoginResult;
    }

    /**
     * Called with the SDK's success flag. On success the stored access token drives the profile
     * request; otherwise the SDK's last error code decides between cancel and failure.
     */
    private void onLoginResult(boolean b) {
        if (b) {
            String token = oauthLogin.getAccessToken(context);
            AppLog.error("-----NaverLoginPlatform------" + "Naver token received");
            loadUserInfo(token);
        } else {
            String err = oauthLogin.getLastErrorCode(context).getCode();
            String errorDesc = oauthLogin.getLastErrorDesc(context);
            // Only the user-cancel code maps to onLoginCancel; any other code becomes a failure
            // whose message joins code and description, so code C with description D gives "C:D".
            if (OAuthErrorCode.CLIENT_USER_CANCEL.getCode().equals(err)) {
                listener.onLoginCancel();
            } else {
                listener.onLoginFail(new Exception(err + ":" + errorDesc));
            }
        }
    }

    @Override
    protected void launchSignIn() {
        // Logs the SDK's current login state before starting; oauthLogin must already be set by
        // prepareSignIn.
        AppLog.error("-----NaverLoginPlatform------" + "naver state:" + oauthLogin.getState(context).name());
        oauthLogin.startOauthLoginActivity((Activity) context, loginHandler);
    }

    /**
     * Naver results come back through loginHandler rather than through activity results, so
     * nothing is forwarded here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //do nothing
    }

    @Override
    public void logout() {
        if (oauthLogin != null) {
            oauthLogin.logout(context);
        }
    }

    /**
     * Builds a chain in which the HTTP call and JSON parsing run on an IO thread and the observer
     * runs on the main thread. An exception thrown by requestProfile or parseUserInfo reaches
     * onError instead of onNext.
     */
    private void loadUserInfo(String token) {
        Observable.<String>create(emitter -> requestProfile(token, emitter))
                .map(NaverLoginPlatform::parseUserInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfoResponseBean>() {
                    // Called synchronously during subscribe on the calling thread, so the dialog
                    // appears before the request starts.
                    @Override
                    public void onSubscribe(Disposable d) {
                        loadingDialog = LoadingDialogUtil.showLoadingDialog(context);
                    }

                    @Override
                    public void onNext(UserInfoResponseBean userInfoResponseBean) {
                        handleUserInfo(userInfoResponseBean);
                    }

                    // Accepts the profile only when resultcode is "00", message is "success" and a
                    // response object exists; otherwise it fails with "resultcode:message", so
                    // "01" with "denied" gives "01:denied".
                    private void handleUserInfo(UserInfoResponseBean b) {
                        if (b == null
                                || !"00".equals(b.getResultCode())
                                || !"success".equals(b.getMessage())
                                || b.getResponse() == null) {
                            String msg = b == null ? "naver userInfo is null" :
                                    b.getResultCode() + ":" + b.getMessage();
                            listener.onLoginFail(new Exception(msg));
                            if (b != null) {
                                AppLog.error("-----NaverLoginPlatform------" + "UserInfoResponseBean error:" + b.toString());
                            }
                            AppLog.error("-----NaverLoginPlatform------" + "getNaverUserInfo:" + msg);
                            LoadingDialogUtil.dismissLoadingDialog(loadingDialog);
                            return;
                        }
                        UserInfoResponseBean.UserInfo2 response = b.getResponse();
                        String naverId = response.getUserId();
                        String naverNickName = response.getNickname();
                        String naverEmail = response.getEmail();
                        String naverAvatar = response.getProfileImage();
                        // The Naver name field is not read, so the sixth LoginInfo argument is
                        // always empty here.
                        String naverName = "";
                        AppLog.debug("-----NaverLoginPlatform------" + "Naver User Info: \n" +
                                "naverId: " + naverId + "\n" +
                                "naverNickName: " + naverNickName + "\n" +
                                "naverEmail: " + naverEmail + "\n" +
                                "naverAvatar: " + naverAvatar);
                        // The nickname fills the third argument and the empty name the sixth.
                        LoginInfo info = LoginInfo.of(naverId, token, naverNickName, naverEmail, naverAvatar, naverName);
                        listener.onLoginSuccess(info);
                        LoadingDialogUtil.dismissLoadingDialog(loadingDialog);
                    }

                    // Covers network and parse exceptions; the dialog is dismissed after the
                    // listener is told.
                    @Override
                    public void onError(Throwable e) {
                        AppLog.error("-----NaverLoginPlatform------" + "getNaverUserInfo:" + e.getMessage() + e.toString() + e.getLocalizedMessage());
                        listener.onLoginFail(e);
                        LoadingDialogUtil.dismissLoadingDialog(loadingDialog);
                    }

                    // Left empty because onNext already finishes the login and closes the dialog.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    //request naver http
    private void requestProfile(String token, ObservableEmitter emitter) throws Exception {
        // The call blocks and runs on the IO scheduler chosen in loadUserInfo; the body text it
        // returns is emitted as one item and the stream then completes.
        String url = "https://openapi.naver.com/v1/nid/me";
        String json = oauthLogin.requestApi(context, token, url);
        emitter.onNext(json);
        emitter.onComplete();
    }

    // parse userInfo from http-body
    private static UserInfoResponseBean parseUserInfo(String json) throws Exception {
        // The raw profile JSON is logged at debug level before Gson binding into
        // UserInfoResponseBean.
        AppLog.debug("-----NaverLoginPlatform------" + json);
        UserInfoResponseBean bean = JsonUtil.fromJsonClass(json, UserInfoResponseBean.class);
        return bean;
    }

    /**
     * Lets the static handler call back into an instance without holding the platform itself.
     */
    private interface ResultCallback {
        void onResult(boolean success);
    }

    /**
     * Static, so it holds no implicit reference to the platform; the SDK invokes run with the
     * login outcome.
     */
    private static class NaverLoginHandler extends OAuthLoginHandler {

        private WeakReference<Activity> activityRef;

        private NaverLoginHandler(Activity context) {
            activityRef = new WeakReference<>(context);
        }

        @Override
        public void run(boolean success) {
            // The Activity reference serves only as a liveness check: if it has been collected,
            // the result is logged and dropped and the listener hears nothing.
            Activity context = activityRef.get();
            if (context != null) {
                resultCallback.onResult(success);
            } else {
                AppLog.error("-----NaverLoginPlatform------" + "Naver login error:context is null");
            }
        }
    }
}
