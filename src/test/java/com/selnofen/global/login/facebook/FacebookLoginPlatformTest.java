package com.selnofen.global.login.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.selnofen.global.login.LoginManager2;
import com.selnofen.global.login.LoginRecorder;
import com.selnofen.global.login.LoginType;
import com.selnofen.global.login.StandInNet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FacebookLoginPlatformTest {

    private Activity host;

    @Before
    public void setUp() throws Exception {
        StandInNet.startFacebook();
        host = LoginRecorder.startedHost();
    }

    /** Starts a login and answers it as Facebook's login screen does, with the result made from its request. */
    private LoginRecorder loginAnswered(int resultCode, boolean signIn) throws Exception {
        LoginRecorder recorder = new LoginRecorder();
        LoginManager2.getInstance().login(host, LoginType.Facebook, recorder);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        LoginClient.Request request = started.intent.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
        LoginClient.Result result;
        if (signIn) {
            AccessToken token = new AccessToken("fb-token-" + request.getAuthId(), FacebookSdk.getApplicationId(), "1001",
                    request.getPermissions(), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
            result = LoginClient.Result.Companion.createTokenResult(request, token);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            result = LoginClient.Result.Companion.createCancelResult(request, "User canceled log in.");
        } else {
            result = LoginClient.Result.Companion.createErrorResult(request, "Login attempt failed.", "server error");
        }
        LoginManager2.getInstance().onActivityResult(started.requestCode, resultCode,
                new Intent().putExtra(LoginFragment.RESULT_KEY, result));
        return recorder.await();
    }

    @Test
    public void facebookLoginLoadsMeAndLogsOut() throws Exception {
        LoginRecorder recorder = loginAnswered(Activity.RESULT_OK, true);

        String id = recorder.info.getThirdId();
        assertTrue(recorder.info.getThirdToken().startsWith("fb-token-"));
        assertEquals("fb" + id, recorder.info.getThirdName());
        assertEquals("fb" + id + "@facebook.example", recorder.info.getThirdEmail());
        assertEquals("https://graph.facebook.com/" + id + "/picture?width=200&height=150", recorder.info.getThirdAvatar());
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void facebookCancelAndErrorReachTheirCallbacks() throws Exception {
        assertTrue(loginAnswered(Activity.RESULT_CANCELED, false).cancelled);
        assertTrue(loginAnswered(Activity.RESULT_OK, false).error.getMessage().contains("Login attempt failed."));
    }
}
