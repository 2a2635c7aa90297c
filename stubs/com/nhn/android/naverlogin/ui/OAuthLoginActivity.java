// Stand-in for the Naver login SDK 4.x's login screen (the Naver SDK is not served; sign-in is not
// rebuilt): once shown, the user signs in; backing out cancels; a request without a client id fails.
package com.nhn.android.naverlogin.ui;

import android.app.Activity;
import android.os.Bundle;

import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.data.OAuthErrorCode;

public class OAuthLoginActivity extends Activity {

    public static final String EXTRA_CLIENT_ID = "naver_client_id";

    private boolean done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getStringExtra(EXTRA_CLIENT_ID) == null) {
            finishWith(null, OAuthErrorCode.INVALID_REQUEST, "client id is missing");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!done) {
            finishWith(getIntent().getStringExtra(EXTRA_CLIENT_ID), OAuthErrorCode.NONE, "");
        }
    }

    @Override
    public void onBackPressed() {
        finishWith(null, OAuthErrorCode.CLIENT_USER_CANCEL, "user cancelled");
    }

    private void finishWith(String clientId, OAuthErrorCode code, String desc) {
        if (done) {
            return;
        }
        done = true;
        OAuthLogin.getInstance().complete(clientId, code, desc);
        finish();
    }
}
