package com.dralafen.sdklibrary;

import com.unity3d.player.UnityPlayer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dralafen.sdklibrary.GameHost.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A call before InitSDK: SdkConfigChecker stops it, so nothing is asked of the server and Unity
 * gets nothing. Its own class (JVM), as the SDK stays initialised once InitSDK ran.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityCallAndroidBeforeInitTest {

    @BeforeClass
    public static void startServers() throws Exception {
        GameHost.startServers();
    }

    @AfterClass
    public static void stopServers() {
        GameHost.stopServers();
    }

    @Test
    public void callsBeforeInitSdkAreStopped() throws Exception {
        GameHost.startGame();
        UnityCallAndroid unity = new UnityCallAndroid();
        unity.LoginGuest();
        unity.GetUserInfo();
        unity.AutoLogin();
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertTrue(server.paths().isEmpty());
        assertEquals(0, UnityPlayer.messages.size());
    }
}
