/*
 * Runs Google Play Games sign-in in two asynchronous stages. After the same client-id check as the
 * Google platform, prepareSignIn builds a client on the games sign-in defaults that requests
 * profile, id, ID token and email, and launchSignIn starts its activity. onActivityResult first
 * reads the Google account from the result, then asks the Games players client for the current
 * player. The listener is called only when that second task completes. The resulting LoginInfo
 * uses the player id as thirdId and keeps the Google account id in googleId.
 */
package com.selnofen.global.login.google;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.login.LoginInfo;
import com.selnofen.global.login.platform.BaseLoginPlatform;

public class GooglePlayLoginPlatform extends BaseLoginPlatform {

    /**
     * Distinct from the Google platform's 10001; onActivityResult handles only this code.
     */
    private static final int RC_GP_SIGN_IN = 10002;

    /**
     * Created once and reused; logout signs this client out and needs it to be built.
     */
    private GoogleSignInClient client;

    @Override
    protected boolean isAvailable() {
        try {
            // An exception here means the id is not configured, and start then skips sign-in.
            ResourceHelper.getString(context, "google_web_client_id");
        } catch (Exception e) {
            AppLog.error("---GPLoginPlatform---google_web_client_id is not config");
            return false;
        }
        return true;
    }

    @Override
    protected void prepareSignIn() {
        // Keeps the first client, so later starts reuse its options.
        if (client != null) {
            return;
        }
        String googleWebClientId = ResourceHelper.getString(context, "google_web_client_id");
        AppLog.debug("---GPLoginPlatform---google_web_client_id: " + googleWebClientId);
        // An empty id throws out of prepareSignIn and start, and reaches start's caller.
        if (googleWebClientId.length() == 0) {
            throw new IllegalArgumentException("google login parameter is null or empty.");
        }
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).requestProfile().requestId().requestIdToken(googleWebClientId).requestEmail().build();
        client = GoogleSignIn.getClient(context, gso);
    }

    @Override
    protected void launchSignIn() {
        // The context must be an Activity so that the result can be routed back to
        // onActivityResult.
        Intent signInIntent = client.getSignInIntent();
        ((Activity) context).startActivityForResult(signInIntent, RC_GP_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_GP_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // A failed first stage throws ApiException here and is handled by the outer catch.
                final GoogleSignInAccount account = task.getResult(ApiException.class);
                if (account != null) {
                    // The second stage runs on its own task, and the listener hears nothing until
                    // that task completes. account is final so that the callback can read it.
                    Games.getPlayersClient(context, account).getCurrentPlayer().addOnCompleteListener(new OnCompleteListener<Player>() {
                        @Override
                        public void onComplete(Task<Player> task) {
                            try {
                                Player player = task.getResult(ApiException.class);
                                if (player != null) {
                                    // The player id, not the account id, becomes thirdId; the
                                    // account fields come from the first stage.
                                    String gpPlayerId = player.getPlayerId();
                                    String gpToken = account.getIdToken();
                                    String gpName = account.getDisplayName();
                                    String gpEmail = account.getEmail();
                                    String gpAvatar = account.getPhotoUrl() == null ? "" : account.getPhotoUrl().toString();
                                    String googleId = account.getId();

                                    AppLog.debug("---GPLoginPlatform---Google Play User Info: \ngpPlayerId: " + gpPlayerId + "\ngpToken: " + "***" + "\ngpName: " + gpName + "\ngpEmail: " + gpEmail + "\ngpAvatar: " + gpAvatar + "\ngoogleId: " + googleId);
                                    // Null fields from the account are turned into empty strings
                                    // by of.
                                    LoginInfo thirdLoginInfo = LoginInfo.of(gpPlayerId, gpToken, gpName, gpEmail, gpAvatar, googleId);
                                    listener.onLoginSuccess(thirdLoginInfo);
                                } else {
                                    AppLog.error("---GPLoginPlatform---player = null");
                                    listener.onLoginFail(new RuntimeException("Player is null"));
                                }
                            } catch (ApiException e) {
                                AppLog.errorWithThrowable("---GPLoginPlatform---", e);
                                // A failure while loading the player is always reported as a fail,
                                // never as a cancel.
                                listener.onLoginFail(e);
                            }
                        }
                    });
                } else {
                    AppLog.error("---GPLoginPlatform---account = null");
                    listener.onLoginFail(new RuntimeException("GoogleSignInAccount is null"));
                }
            } catch (ApiException e) {
                AppLog.error("---GPLoginPlatform---GP login fail/cancel, status code : " + e.getStatusCode() + " message : " + e.getMessage());
                AppLog.errorWithThrowable("---GPLoginPlatform---", e);
                // A cancel is recognised only here, from the sign-in status code.
                if (e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                    listener.onLoginCancel();
                } else {
                    listener.onLoginFail(e);
                }
            } catch (Exception e) {
                // Other exceptions from the first stage are reported as failures.
                AppLog.error("---GPLoginPlatform---GP login fail/cancel, status code :  message : " + e.getMessage());
                AppLog.errorWithThrowable("---GPLoginPlatform---", e);
                listener.onLoginFail(e);
            }
        }
    }

    @Override
    public void logout() {
        // Completion of the asynchronous sign-out is only logged.
        client.signOut().addOnCompleteListener((Activity) context, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                AppLog.debug("---GPLoginPlatform---Google Logout Success.");
            }
        });
    }
}
