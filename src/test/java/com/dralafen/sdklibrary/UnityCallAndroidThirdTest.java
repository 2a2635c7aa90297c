package com.dralafen.sdklibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnofen.global.login.StandInNet;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

import static com.dralafen.sdklibrary.GameHost.server;
import static com.dralafen.sdklibrary.GameHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Third-party login and binding through the login platforms, Google's and Facebook's sign-in
 * screens played by the test: their answers come back through SDKActivity.onActivityResult.
 */
public class UnityCallAndroidThirdTest extends LoggedInGame {

    /** Google's sign-in screen answers with the account that signed in. */
    private void signInToGoogle(String id) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        GoogleSignInAccount account = GoogleSignInAccount.zaa(id, "id-token-" + id, id + "@gmail.example", "Name " + id,
                null, null, null, 0L, "obfuscated-" + id, Collections.<Scope>emptySet());
        shadowOf(game).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
    }

    @Test
    public void loginGoogleLogsIntoTheGoogleAccount() throws Exception {
        unity.LoginGoogle();
        signInToGoogle("g-1001");
        JsonObject login = JsonParser.parseString(waitFor("LoginSuccessCallBack")).getAsJsonObject();
        assertEquals("g-1001", server.user(login.get("uid").getAsString()).thirds.get(5));
    }

    @Test
    public void loginFaceBookLogsIntoTheFacebookAccount() throws Exception {
        // Facebook's Graph API is played by the login area's sign-in server stand-in
        StandInNet.startFacebook();
        unity.LoginFaceBook();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        LoginClient.Request request = started.intent.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
        AccessToken token = new AccessToken("fb-token-" + request.getAuthId(), FacebookSdk.getApplicationId(), "1001",
                request.getPermissions(), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        shadowOf(game).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.Companion.createTokenResult(request, token)));
        JsonObject login = JsonParser.parseString(waitFor("LoginSuccessCallBack")).getAsJsonObject();
        // bound to the id that Facebook's /me answered
        assertNotNull(server.user(login.get("uid").getAsString()).thirds.get(1));
    }

    @Test
    public void bindThirdBindsGoogleToTheGuest() throws Exception {
        unity.GetUserInfo();
        JsonObject guest = JsonParser.parseString(waitFor("GetUserInfoCallback")).getAsJsonObject();
        String uid = guest.get("uid").getAsString();
        UnityPlayer.messages.clear();
        // the game hands over the account to bind to
        unity.BindThird("google", uid, guest.get("token").getAsString());
        signInToGoogle("g-2002");
        JsonObject bound = JsonParser.parseString(waitFor("BindThirdSuccess")).getAsJsonObject();
        assertEquals(uid, bound.get("uid").getAsString());
        assertEquals("g-2002", server.user(uid).thirds.get(5));
        assertNotEquals(-1, UnityPlayer.messages.get(0).indexOf("GetUserInfoCallback"));
    }
}
