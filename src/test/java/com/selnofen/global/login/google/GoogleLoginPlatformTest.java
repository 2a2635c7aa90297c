package com.selnofen.global.login.google;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.selnofen.global.login.LoginManager2;
import com.selnofen.global.login.LoginRecorder;
import com.selnofen.global.login.LoginType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoogleLoginPlatformTest {

    /** Google's sign-in screen answers with the account of the user who signed in. */
    private static Intent signedIn(String id) {
        GoogleSignInAccount account = GoogleSignInAccount.zaa(id, "id-token-" + id, id + "@gmail.example", "Name " + id,
                null, null, null, 0L, "obfuscated-" + id, Collections.<Scope>emptySet());
        return new Intent().putExtra("googleSignInAccount", account);
    }

    @Test
    public void googleLoginReportsTheSignedInAccount() throws Exception {
        Activity activity = LoginRecorder.startedHost();
        LoginRecorder recorder = new LoginRecorder();
        LoginManager2.getInstance().login(activity, LoginType.Google, recorder);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10001, started.requestCode);
        LoginManager2.getInstance().onActivityResult(10001, Activity.RESULT_OK, signedIn("1001"));

        recorder.await();
        assertEquals("1001", recorder.info.getThirdId());
        assertEquals("id-token-1001", recorder.info.getThirdToken());
        assertEquals("1001@gmail.example", recorder.info.getThirdEmail());
        assertEquals("", recorder.info.getGoogleId());
    }

    @Test
    public void playGamesLoginUsesThePlayerIdAndKeepsTheGoogleId() throws Exception {
        Activity activity = LoginRecorder.startedHost();
        LoginRecorder recorder = new LoginRecorder();
        LoginManager2.getInstance().login(activity, LoginType.GooglePlay, recorder);

        assertEquals(10002, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        LoginManager2.getInstance().onActivityResult(10002, Activity.RESULT_OK, signedIn("2002"));

        recorder.await();
        assertEquals("g2002", recorder.info.getThirdId());
        assertEquals("2002", recorder.info.getGoogleId());
    }

    @Test
    public void cancelledAndFailedSignInsReachTheirCallbacks() throws Exception {
        Activity activity = LoginRecorder.startedHost();
        LoginRecorder cancelled = new LoginRecorder();
        LoginManager2.getInstance().login(activity, LoginType.Google, cancelled);
        LoginManager2.getInstance().onActivityResult(10001, Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
        assertTrue(cancelled.await().cancelled);

        LoginRecorder failed = new LoginRecorder();
        LoginManager2.getInstance().login(activity, LoginType.GooglePlay, failed);
        LoginManager2.getInstance().onActivityResult(10002, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInStatus", new Status(GoogleSignInStatusCodes.SIGN_IN_FAILED)));
        assertNotNull(failed.await().error);
        assertNull(failed.info);
    }
}
