package com.dralafen.sdklibrary;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnofen.global.core.GameTestBase;
import com.selnofen.global.core.ui.ActivityLogin;
import com.selnofen.global.core.ui.FragmentTokenErrorGame;
import com.unity3d.player.UnityPlayer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.sdk.SdkServer;

import static com.dralafen.sdklibrary.GameHost.server;
import static com.dralafen.sdklibrary.GameHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs as Unity runs them after InitSDK, against the SDK server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityCallAndroidAccountTest {
    /** Unity's instance keeps the first activity it finds, so each test (a new game) has its own. */
    private final UnityCallAndroid unity = new UnityCallAndroid();
    private Activity game;

    @BeforeClass
    public static void startServers() throws Exception {
        GameHost.startServers();
    }

    @AfterClass
    public static void stopServers() {
        GameHost.stopServers();
    }

    @Before
    public void initSdk() throws Exception {
        long started = System.currentTimeMillis();
        game = GameHost.startGame();
        unity.InitSDK();
        waitFor("InitSuccess");
        UnityPlayer.messages.clear();
        GameTestBase.waitOutRepeatedClicks(started);
    }

    private JsonObject loginGuest() throws Exception {
        unity.LoginGuest();
        JsonObject login = json(waitFor("LoginSuccessCallBack"));
        UnityPlayer.messages.clear();
        // the account is saved on the SDK's database thread
        Thread.sleep(300);
        return login;
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** The server forgets every token, as after a restart. */
    private static void restartServer() throws Exception {
        server.stop();
        server = SdkServer.start();
    }

    @Test
    public void initSdkFetchesTheServerConfig() throws Exception {
        for (int i = 0; i < 50 && !server.paths().contains("getKg"); i++) {
            Thread.sleep(100);
        }
        assertTrue(server.paths().contains("getConfig"));
        assertTrue(server.paths().contains("getKg"));
    }

    @Test
    public void loginGuestGivesAServerAccount() throws Exception {
        JsonObject login = loginGuest();
        assertEquals("guest", login.get("loginMethod").getAsString());
        assertNotNull(server.user(login.get("uid").getAsString()));
    }

    @Test
    public void autoLoginUsesTheSavedToken() throws Exception {
        JsonObject guest = loginGuest();
        unity.AutoLogin();
        JsonObject login = json(waitFor("LoginSuccessCallBack"));
        assertEquals(guest.get("uid"), login.get("uid"));
        assertEquals(guest.get("token"), login.get("token"));
        assertTrue(server.paths().contains("tokenLogin"));
    }

    @Test
    public void autoLoginWithNoSavedTokenFails() throws Exception {
        unity.AutoLogin();
        assertEquals("auto_no_token", waitFor("AutoLoginFail"));
    }

    @Test
    public void autoLoginWithATokenTheServerForgotOpensTheTokenErrorScreen() throws Exception {
        loginGuest();
        restartServer();
        unity.AutoLogin();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            waitForLooper();
            next = shadowOf(game).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());
        assertEquals(FragmentTokenErrorGame.class, next.getSerializableExtra("fragmentClazz"));
        assertNull(GameHost.received("LoginSuccessCallBack"));
    }

    private static void waitForLooper() throws Exception {
        Thread.sleep(50);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    @Test
    public void getUserInfoAnswersTwiceInARow() throws Exception {
        JsonObject guest = loginGuest();
        unity.GetUserInfo();
        unity.GetUserInfo();
        assertEquals(2, UnityPlayer.messages.size());
        JsonObject info = json(waitFor("GetUserInfoCallback"));
        assertEquals(guest.get("uid"), info.get("uid"));
        assertEquals("ge", info.get("type").getAsString());
        assertEquals(UnityPlayer.messages.get(0), UnityPlayer.messages.get(1));
    }

    @Test
    public void loginOutEndsTheSession() throws Exception {
        loginGuest();
        unity.LoginOut();
        waitFor("onLogoutSuccess");
        unity.GetUserInfo();
        assertNull(GameHost.received("GetUserInfoCallback"));
    }

    @Test
    public void loginOutFailureReachesUnity() throws Exception {
        loginGuest();
        restartServer();
        unity.LoginOut();
        JsonObject fail = json(waitFor("onLogoutFail"));
        assertEquals(SdkServer.TOKEN_ERROR, fail.get("code").getAsInt());
    }

    @Test
    public void createShareCodeGivesACode() throws Exception {
        loginGuest();
        unity.CreateShareCode("3600", "2");
        JsonObject code = json(waitFor("CreateShareCodeSuccess"));
        assertEquals(2, code.get("sharecode_device_max").getAsInt());
        assertEquals(0, code.get("sharecode_device_used").getAsInt());
        assertTrue(code.get("sharecode_expire_time").getAsLong() > System.currentTimeMillis() / 1000 + 3500);
    }

    private String createShareCode() throws Exception {
        unity.CreateShareCode("3600", "2");
        String code = json(waitFor("CreateShareCodeSuccess")).get("sharecode").getAsString();
        UnityPlayer.messages.clear();
        return code;
    }

    @Test
    public void getShareShareCodeGivesTheLiveCode() throws Exception {
        loginGuest();
        String code = createShareCode();
        unity.GetShareShareCode();
        assertEquals(code, json(waitFor("CreateShareCodeSuccess")).get("sharecode").getAsString());
    }

    @Test
    public void invalidateShareCodeEndsTheCode() throws Exception {
        loginGuest();
        String code = createShareCode();
        unity.InvalidateShareCode();
        waitFor("InvalidateShareCodeSuccess");
        unity.LoginByShareCode(code);
        assertEquals(String.valueOf(SdkServer.SHARE_CODE_ERROR), waitFor("LoginFailCallBack"));
    }

    @Test
    public void loginByShareCodeLogsIntoTheSharedAccount() throws Exception {
        JsonObject owner = loginGuest();
        String code = createShareCode();
        unity.LoginOut();
        waitFor("onLogoutSuccess");
        unity.LoginByShareCode(code);
        JsonObject login = json(waitFor("LoginSuccessCallBack"));
        assertEquals(owner.get("uid"), login.get("uid"));
        assertEquals("share", login.get("loginMethod").getAsString());
    }

    @Test
    public void autoLoginWithAShareCodeAccountTellsUnity() throws Exception {
        loginGuest();
        String code = createShareCode();
        unity.LoginByShareCode(code);
        waitFor("LoginSuccessCallBack");
        Thread.sleep(300);
        unity.AutoLogin();
        assertEquals("share_code", waitFor("AutoLoginFail"));
    }

    @Test
    public void loginByAnEmptyShareCodeFails() throws Exception {
        unity.LoginByShareCode("");
        assertEquals(String.valueOf(SdkServer.PARAM_ERROR), waitFor("LoginFailCallBack"));
    }
}
