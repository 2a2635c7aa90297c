package com.selnofen.global.login.naver;

import android.app.Activity;
import android.content.Intent;

import com.nhn.android.naverlogin.ui.OAuthLoginActivity;
import com.selnofen.global.login.LoginManager2;
import com.selnofen.global.login.LoginRecorder;
import com.selnofen.global.login.LoginType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NaverLoginPlatformTest {

    @Test
    public void naverLoginLoadsTheProfile() throws Exception {
        Activity activity = LoginRecorder.startedHost();
        LoginRecorder recorder = new LoginRecorder();
        LoginManager2.getInstance().login(activity, LoginType.NAVER, recorder);
        Intent login = shadowOf(activity).getNextStartedActivity();
        Robolectric.buildActivity(OAuthLoginActivity.class, login).setup();

        recorder.await();
        assertEquals("naver" + recorder.info.getThirdId().substring(0, 6), recorder.info.getThirdName());
        assertTrue(recorder.info.getThirdToken().startsWith("AAAA"));
        assertEquals("", recorder.info.getGoogleId());
    }

    @Test
    public void naverLoginLeftWithBackIsCancelled() throws Exception {
        Activity activity = LoginRecorder.startedHost();
        LoginRecorder recorder = new LoginRecorder();
        LoginManager2.getInstance().login(activity, LoginType.NAVER, recorder);
        Intent login = shadowOf(activity).getNextStartedActivity();
        Robolectric.buildActivity(OAuthLoginActivity.class, login).create().get().onBackPressed();

        assertTrue(recorder.await().cancelled);
    }
}
