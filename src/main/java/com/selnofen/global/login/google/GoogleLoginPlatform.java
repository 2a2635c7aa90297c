/*
 * Runs Google account sign-in within the base platform flow. isAvailable checks that the
 * google_web_client_id resource can be read, prepareSignIn builds a client that requests email and
 * an ID token for that id, and launchSignIn opens the sign-in activity. LoginManager2 forwards the
 * Activity result to onActivityResult, whose handler reports success, cancel or fail, and
 * LoginManager2 calls logout after each of these outcomes.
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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.login.LoginInfo;
import com.selnofen.global.login.platform.BaseLoginPlatform;

public class GoogleLoginPlatform extends BaseLoginPlatform {

    /**
     * Marks this platform's sign-in result; onActivityResult ignores any other code, and Google
     * Play uses 10002.
     */
    private static final int RC_G_SIGN_IN = 10001;

    /**
     * Built once by prepareSignIn and reused on later starts; logout needs it to be set.
     */
    private GoogleSignInClient client;

    @Override
    protected boolean isAvailable() {
        // Any exception from the lookup counts as an unconfigured id, and start then skips prepare
        // and launch.
        try {
            ResourceHelper.getString(context, "google_web_client_id");
        } catch (Exception e) {
            AppLog.error("GoogleLoginPlatform---google_web_client_id is not config");
            return false;
        }
        return true;
    }

    @Override
    protected void prepareSignIn() {
        // A client from an earlier start is kept, so the id below is read only the first time.
        if (client != null) {
            return;
        }
        String googleWebClientId = ResourceHelper.getString(context, "google_web_client_id");
        AppLog.debug("GoogleLoginPlatform---google_web_client_id: " + googleWebClientId);
        // An empty id throws; neither prepareSignIn nor start catches it, so the exception reaches
        // start's caller.
        if (googleWebClientId.length() == 0) {
            throw new IllegalArgumentException("google login parameter is null or empty.");
        }
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestIdToken(googleWebClientId).build();
        client = GoogleSignIn.getClient(context, gso);
    }

    @Override
    protected void launchSignIn() {
        // The context given to start must be an Activity, since the result has to come back
        // through its onActivityResult.
        Intent signInIntent = client.getSignInIntent();
        ((Activity) context).startActivityForResult(signInIntent, RC_G_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_G_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    @Override
    public void logout() {
        client.signOut().addOnCompleteListener((Activity) context, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                AppLog.debug("GoogleLoginPlatform---Google Logout Success.");
            }
        });
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult rethrows a failed sign-in as an ApiException that carries a status code,
            // which is handled below.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (account != null) {
                String googleId = account.getId();
                String googleToken = account.getIdToken();
                String googleName = account.getDisplayName();
                String googleEmail = account.getEmail();
                // A missing photo URL becomes an empty avatar; other null fields are emptied by
                // LoginInfo.of.
                String googleAvatar = account.getPhotoUrl() == null ? "" : account.getPhotoUrl().toString();
                AppLog.debug("GoogleLoginPlatform---Google User Info: \ngoogleId: " + googleId + "\ngoogleToken: " + "***" + "\ngoogleName: " + googleName + "\ngoogleEmail: " + googleEmail + "\ngoogleAvatar: " + googleAvatar);

                // The account id becomes thirdId and googleId stays empty, unlike on the Google
                // Play path.
                LoginInfo thirdLoginInfo = LoginInfo.of(googleId, googleToken, googleName, googleEmail, googleAvatar, "");
                listener.onLoginSuccess(thirdLoginInfo);
            } else {
                AppLog.error("GoogleLoginPlatform---handleSignInResult:error  GoogleSignInAccount is null");
                listener.onLoginFail(new RuntimeException("GoogleSignInAccount is null"));
            }
        } catch (ApiException e) {
                AppLog.errorWithThrowable("GoogleLoginPlatform---", e);
            // Only SIGN_IN_CANCELLED is reported as a cancel; every other status code is a
            // failure.
            if (e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                listener.onLoginCancel();
            } else {
                listener.onLoginFail(e);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable("GoogleLoginPlatform---", e);
            listener.onLoginFail(e);
        }
    }
}
