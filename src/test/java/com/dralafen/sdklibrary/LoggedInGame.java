package com.dralafen.sdklibrary;

import android.app.Activity;
import android.os.Looper;

import com.selnofen.global.core.GameTestBase;
import com.unity3d.player.UnityPlayer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubs.dfga.CollectorServer;

import static com.dralafen.sdklibrary.GameHost.collector;
import static com.dralafen.sdklibrary.GameHost.waitFor;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * A game after InitSDK and a guest login, with the servers' stand-ins running. dfga schedules its
 * uploads once per process on the main looper, which Robolectric empties between tests, so each
 * job that must reach the collector runs in a test class (a JVM) of its own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LoggedInGame {
    /** Unity's instance keeps the first activity it finds, so each test (a new game) has its own. */
    final UnityCallAndroid unity = new UnityCallAndroid();
    Activity game;

    @BeforeClass
    public static void startServers() throws Exception {
        GameHost.startServers();
    }

    @AfterClass
    public static void stopServers() {
        GameHost.stopServers();
    }

    @Before
    public void initAndLogin() throws Exception {
        long started = System.currentTimeMillis();
        game = GameHost.startGame();
        unity.InitSDK();
        waitFor("InitSuccess");
        unity.LoginGuest();
        waitFor("LoginSuccessCallBack");
        UnityPlayer.messages.clear();
        GameTestBase.waitOutRepeatedClicks(started);
    }

    /** Waits up to 30 s, the main looper's clock running on, for an upload naming the event and text. */
    static void waitForUpload(String eventKey, String text) throws Exception {
        for (int i = 0; i < 60; i++) {
            for (CollectorServer.Received r : collector.received("/event/upload")) {
                if (r.body.contains("\"" + eventKey + "\"") && r.body.contains(text)) {
                    return;
                }
            }
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        fail("no upload of " + eventKey + " with " + text);
    }
}
