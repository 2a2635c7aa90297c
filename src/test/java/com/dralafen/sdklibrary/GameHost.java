package com.dralafen.sdklibrary;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import com.selnofen.global.core.db.DbManager;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;

import stubs.dfga.CollectorServer;
import stubs.sdk.SdkServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the device and the game do around the SDK: the servers' stand-ins, the manifest's content
 * providers (Android creates them at the process start, Robolectric doesn't), the game's
 * activity, and waiting for what Unity receives while the main looper runs.
 */
public final class GameHost {
    static SdkServer server;
    static CollectorServer collector;

    private GameHost() {
    }

    static void startServers() throws IOException {
        server = SdkServer.start();
        collector = CollectorServer.start();
    }

    static void stopServers() {
        server.stop();
        collector.stop();
    }

    public static void createProviders(Context app) throws Exception {
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
    }

    /**
     * Starts the game's activity, as Unity's player, with no saved accounts, and forgets earlier
     * messages.
     */
    static Activity startGame() throws Exception {
        createProviders(RuntimeEnvironment.getApplication());
        // Each test is a fresh install, but the SDK's database stays open in the JVM between tests.
        DbManager.getInstance().deleteAllAccounts();
        Thread.sleep(200);
        Activity activity = Robolectric.buildActivity(SDKActivity.class).setup().get();
        UnityPlayer.messages.clear();
        return activity;
    }

    /** The payload of the first message to SDKManager.method, waiting up to 10 s for it. */
    static String waitFor(String method) throws Exception {
        for (int i = 0; i < 100; i++) {
            String payload = received(method);
            if (payload != null) {
                return payload;
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        fail("no " + method + " in " + UnityPlayer.messages);
        return null;
    }

    static String received(String method) {
        synchronized (UnityPlayer.messages) {
            for (String m : UnityPlayer.messages) {
                if (m.startsWith("SDKManager." + method + "(")) {
                    return m.substring(m.indexOf('(') + 1, m.length() - 1);
                }
            }
        }
        return null;
    }
}
