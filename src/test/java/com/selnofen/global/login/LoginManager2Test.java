package com.selnofen.global.login;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules every login rests on: an unknown type starts nothing and fails, and an outcome ends
 * the session.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginManager2Test {

    @Test
    public void unknownTypeStartsNothingAndReportsAFailure() {
        Activity host = LoginRecorder.startedHost();
        LoginRecorder recorder = new LoginRecorder();
        LoginManager2.getInstance().startLogin(host, "no-such-platform", recorder);
        LoginManager2.getInstance().handleActivityResult(10001, Activity.RESULT_OK, new Intent());

        assertNull(shadowOf(host).getNextStartedActivityForResult());
        assertNotNull(recorder.error);
    }

    @Test
    public void resultsAfterTheOutcomeNoLongerReachTheListener() {
        Activity host = LoginRecorder.startedHost();
        LoginRecorder recorder = new LoginRecorder();
        LoginManager2.getInstance().authorize(host, LoginType.LINE, recorder);
        ShadowActivity.IntentForResult login = shadowOf(host).getNextStartedActivityForResult();
        LoginManager2.getInstance().handleActivityResult(10001, Activity.RESULT_OK, login.intent);
        assertNotNull(recorder.info);

        LoginManager2.getInstance().handleActivityResult(10001, Activity.RESULT_CANCELED, null);
        assertFalse(recorder.cancelled);
    }
}
