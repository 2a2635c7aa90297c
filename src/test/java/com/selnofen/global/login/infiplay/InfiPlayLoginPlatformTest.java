package com.selnofen.global.login.infiplay;

import android.app.Activity;

import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.login.LoginManager2;
import com.selnofen.global.login.LoginRecorder;
import com.selnofen.global.login.LoginType;
import com.selnofen.global.login.base.WebLoginScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InfiPlayLoginPlatformTest {

    @Test
    public void infiPlayLoginReadsTheUserFromTheCallbackQuery() {
        Activity host = LoginRecorder.startedHost();
        LoginRecorder recorder = new LoginRecorder();
        LoginManager2.getInstance().login(host, LoginType.INFIPLAY, recorder);

        WebLoginScreen screen = new WebLoginScreen(host);
        assertEquals(ResourceHelper.getString(host, "infi_play_login_url"), screen.loadedUrl());
        assertTrue(screen.navigate("https://portal.example/oauth/callNative?id=4711&fauth=f-token&login=player&flag"));
        screen.deliverResult();

        assertEquals("4711", recorder.info.getThirdId());
        assertEquals("f-token", recorder.info.getThirdToken());
        assertEquals("player", recorder.info.getThirdName());
    }

    @Test
    public void infiPlayCallbackWithoutTheUserFails() {
        Activity host = LoginRecorder.startedHost();
        LoginRecorder recorder = new LoginRecorder();
        LoginManager2.getInstance().login(host, LoginType.INFIPLAY, recorder);
        WebLoginScreen screen = new WebLoginScreen(host);
        assertTrue(screen.navigate("https://portal.example/oauth/callNative?error=denied"));
        screen.deliverResult();

        assertNotNull(recorder.error);
        assertNull(recorder.info);
    }

    @Test
    public void infiPlayScreenLeftWithBackCancels() {
        Activity host = LoginRecorder.startedHost();
        LoginRecorder recorder = new LoginRecorder();
        LoginManager2.getInstance().login(host, LoginType.INFIPLAY, recorder);
        WebLoginScreen screen = new WebLoginScreen(host);
        screen.activity.onBackPressed();
        screen.deliverResult();

        assertTrue(recorder.cancelled);
    }
}
