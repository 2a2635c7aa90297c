/*
 * Signs a user in with Twitter and reports the result through the inherited listener. isAvailable
 * checks that the key and secret string resources exist. prepareSignIn initializes the SDK with
 * them and creates, once, a TwitterLoginButton that is never shown; launchSignIn clicks it in
 * code, and onActivityResult passes the result to it. When authorization succeeds, a
 * verifyCredentials call fetches the profile, and its fields plus the session token become the
 * LoginInfo. logout does nothing.
 */
package com.selnofen.global.login.twitter;

import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.services.AccountService;
import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.login.LoginInfo;
import com.selnofen.global.login.platform.BaseLoginPlatform;

public class TwitterLoginPlatform extends BaseLoginPlatform {
    private TwitterLoginButton loginButton;

    @Override
    protected boolean isAvailable() {
        // Both reads are made only to see whether they throw; any exception here is treated as
        // missing configuration.
        try {
            ResourceHelper.getString(context, "twitter_key");
            ResourceHelper.getString(context, "twitter_secret");
            return true;
        } catch (Exception e) {
            AppLog.error("-----TwitterPlatform-----twitter_key or twitter_secret is not config");
            return false;
        }
    }

    @Override
    protected void prepareSignIn() {
        // The SDK is initialized on every prepareSignIn call, while the button and its callback
        // are created only once.
        TwitterConfig config = new TwitterConfig.Builder(context)
                .twitterAuthConfig(new TwitterAuthConfig(ResourceHelper.getString(context, "twitter_key"), ResourceHelper.getString(context, "twitter_secret")))
                .build();
        Twitter.initialize(config);

        // A single button keeps a single callback, so repeated prepareSignIn calls do not stack
        // callbacks.
        if (loginButton == null) {
            loginButton = new TwitterLoginButton(context);
            loginButton.setCallback(new Callback<TwitterSession>() {
                @Override
                public void success(Result<TwitterSession> result) {
                    AppLog.debug("-----TwitterPlatform-----" + result.data.getUserName());
                    // after twitter login success from there invoke api to fetch userInfo
                    TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
                    final TwitterAuthToken authToken = session.getAuthToken();
                    TwitterApiClient twitterClient = new TwitterApiClient(session);
                    AccountService accountService = twitterClient.getAccountService();
                    boolean isIncludeEntities = false;
                    // The arguments are includeEntities, skipStatus and includeEmail; only the
                    // last one, true, asks for the email address.
                    accountService.verifyCredentials(isIncludeEntities, isIncludeEntities, true)
                            .enqueue(new Callback<com.twitter.sdk.android.core.models.User>() {
                                @Override
                                public void success(Result<com.twitter.sdk.android.core.models.User> result) {
                                    // user related info.
                                    com.twitter.sdk.android.core.models.User user = result.data;
                                    String twitterId = user.idStr;
                                    String twitterToken = authToken.token;
                                    String userName = user.screenName;
                                    // Email is null when the account gives none, so an empty
                                    // string is passed instead.
                                    String email = user.email == null?"":user.email;
                                    String userAvatarBig = user.profileImageUrl;
                                    // remove "_normal" in url to get the big image
                                    String userAvatar = userAvatarBig.replace("_normal", "");

                                    LoginInfo loginInfo = LoginInfo.of(twitterId, twitterToken, userName, email, userAvatar, "");

                                    listener.onLoginSuccess(loginInfo);
                                }

                                @Override
                                public void failure(TwitterException exception) {
                                    listener.onLoginFail(exception);
                                }
                            });
                }

                @Override
                public void failure(TwitterException exception) {
                    AppLog.errorWithThrowable("-----TwitterPlatform-----", exception);
                    listener.onLoginFail(exception);
                }
            });
        }
    }

    @Override
    protected void launchSignIn() {
        // loginButton is only set by prepareSignIn, so that must run first or this throws
        // NullPointerException.
        loginButton.performClick();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before the button exists are ignored.
        if (loginButton != null) {
            loginButton.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void logout() {
    }
}
