package com.selnofen.global.login.line;

import android.app.Activity;
import android.content.Intent;

import com.selnofen.global.login.LoginManager2;
import com.selnofen.global.login.LoginRecorder;
import com.selnofen.global.login.LoginType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LineLoginPlatformTest {

    @Test
    public void lineLoginReportsProfileTokenAndEmail() {
        Activity activity = LoginRecorder.startedHost();
        LoginRecorder recorder = new LoginRecorder();
        LoginManager2.getInstance().login(activity, LoginType.LINE, recorder);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10001, login.requestCode);
        LoginManager2.getInstance().onActivityResult(10001, Activity.RESULT_OK, login.intent);

        assertTrue(recorder.info.getThirdId().startsWith("U"));
        assertTrue(recorder.info.getThirdEmail().endsWith("@line.example"));
        assertTrue(recorder.info.getThirdAvatar().endsWith(recorder.info.getThirdId()));
    }

    @Test
    public void lineCancelErrorAndForeignResultsReachTheirCallbacks() {
        Activity activity = LoginRecorder.startedHost();
        LoginRecorder cancelled = new LoginRecorder();
        LoginManager2.getInstance().login(activity, LoginType.LINE, cancelled);
        LoginManager2.getInstance().onActivityResult(10001, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.cancelled);

        LoginRecorder failed = new LoginRecorder();
        LoginManager2.getInstance().login(activity, LoginType.LINE, failed);
        LoginManager2.getInstance().onActivityResult(10001, Activity.RESULT_OK, new Intent());
        assertTrue(failed.error.getMessage().contains("LineApiError"));

        LoginRecorder foreign = new LoginRecorder();
        LoginManager2.getInstance().login(activity, LoginType.LINE, foreign);
        LoginManager2.getInstance().onActivityResult(4242, Activity.RESULT_OK, new Intent());
        assertNotNull(foreign.error);
    }
}
