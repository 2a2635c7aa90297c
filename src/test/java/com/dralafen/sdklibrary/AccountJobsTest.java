package com.dralafen.sdklibrary;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubs.dfga.CollectorServer;
import stubs.sdk.SdkServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private static SdkServer server;
    private static CollectorServer collector;
    private final UnityCallAndroid unity = UnityCallAndroid.instance;

    @BeforeClass
    public static void startServers() throws Exception {
        server = SdkServer.start();
        collector = CollectorServer.start();
    }

    @AfterClass
    public static void stopServers() {
        server.stop();
        collector.stop();
    }

    @Before
    public void startGame() throws Exception {
        GameHost.startGame();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        com.selnofen.global.base.log.AppLog.setConsoleEnabled(true);
    }

    @Test
    public void loginGuest() throws Exception {
        System.out.println("FBINIT " + com.facebook.FacebookSdk.isInitialized());
        unity.InitSDK();
        String init = waitFor("InitSuccess");
        unity.LoginGuest();
        String login = waitFor("LoginSuccessCallBack");
        System.out.println("PATHS " + server.paths());
    }

    static String waitFor(String method) throws Exception {
        for (int i = 0; i < 80; i++) {
            synchronized (UnityPlayer.messages) {
                for (String m : UnityPlayer.messages) {
                    if (m.startsWith("SDKManager." + method + "(")) {
                        return m.substring(m.indexOf('(') + 1, m.length() - 1);
                    }
                }
            }
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        fail("no " + method + " in " + UnityPlayer.messages);
        return null;
    }
}
