package com.selnofen.global.login.mailru;

import android.app.Activity;
import android.content.Intent;

import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.login.LoginManager2;
import com.selnofen.global.login.LoginRecorder;
import com.selnofen.global.login.LoginType;
import com.selnofen.global.login.StandInNet;
import com.selnofen.global.login.base.WebLoginScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.login.SignInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MailRuLoginPlatformTest {

    @Test
    public void mailRuLoginReadsTheRedirectAndLoadsTheSignedUser() throws Exception {
        SignInServer server = StandInNet.server();
        Activity host = LoginRecorder.startedHost();
        server.register(ResourceHelper.getString(host, "mail_ru_client_id"), ResourceHelper.getString(host, "mail_ru_private_key"));
        LoginRecorder recorder = new LoginRecorder();
        LoginManager2.getInstance().login(host, LoginType.MAILRU, recorder);

        WebLoginScreen screen = new WebLoginScreen(host);
        String redirect = server.authorizeMailRu(screen.loadedUrl());
        assertTrue(screen.navigate(redirect));
        assertTrue(screen.activity.isFinishing());
        screen.deliverResult();

        recorder.await();
        assertTrue(redirect.endsWith("x_mailru_vid=" + recorder.info.getThirdId()));
        assertTrue(redirect.contains("access_token=" + recorder.info.getThirdToken() + "&"));
        assertEquals("mail" + recorder.info.getThirdId(), recorder.info.getThirdName());
    }

    @Test
    public void mailRuScreenLeftWithBackCancelsAndForgottenPasswordOpensTheBrowser() throws Exception {
        Activity host = LoginRecorder.startedHost();
        LoginRecorder recorder = new LoginRecorder();
        LoginManager2.getInstance().login(host, LoginType.MAILRU, recorder);
        WebLoginScreen screen = new WebLoginScreen(host);

        assertTrue(screen.navigate("http://e.mail.ru/cgi-bin/passremind"));
        Intent browser = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertFalse(screen.navigate("https://connect.mail.ru/oauth/other"));

        screen.activity.onBackPressed();
        screen.deliverResult();
        assertTrue(recorder.cancelled);
    }

    @Test
    public void mailRuSessionTheServerRefusesReportsAFailure() throws Exception {
        StandInNet.server();
        Activity host = LoginRecorder.startedHost();
        LoginRecorder recorder = new LoginRecorder();
        LoginManager2.getInstance().login(host, LoginType.MAILRU, recorder);
        WebLoginScreen screen = new WebLoginScreen(host);
        screen.navigate("https://connect.mail.ru/oauth/success.html#access_token=forged&x_mailru_vid=1");
        screen.deliverResult();

        assertNotNull(recorder.await().error);
    }
}
