package com.selnofen.global.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dralafen.sdklibrary.GameHost;
import com.dralafen.sdklibrary.SDKActivity;
import com.dralafen.sdklibrary.UnityCallAndroid;
import com.selnofen.activity.PageTestBase;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.dfga.CollectorServer;
import stubs.sdk.SdkServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game's start: SDKActivity is Unity's activity, InitSDK and a guest login go through UnityCallAndroid
 * against the SDK server stand-in. A page opened through openUrlByGame is played by the test: it hands the
 * bridge's yy:// urls to the WebView's client and reads what native evaluates back.
 */
public abstract class GameTestBase {
    static SdkServer server;
    static CollectorServer collector;
    protected Activity activity;
    protected org.robolectric.android.controller.ActivityController<SDKActivity> game;
    private int callbackIds;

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
    public void startGameAndLogin() throws Exception {
        long started = System.currentTimeMillis();
        GameHost.createProviders(RuntimeEnvironment.getApplication());
        game = Robolectric.buildActivity(SDKActivity.class, launchIntent()).setup();
        activity = game.get();
        UnityPlayer.currentActivity = activity;
        UnityPlayer.messages.clear();
        UnityCallAndroid.instance.InitSDK();
        waitFor("InitSuccess");
        UnityCallAndroid.instance.LoginGuest();
        waitFor("LoginSuccessCallBack");
        waitOutRepeatedClicks(started);
    }

    /**
     * The SDK's repeated-click filter reads the wall clock: a test's first call comes at least 600 ms after
     * its start, so that it is not taken for a repeat of the last test's same call.
     */
    public static void waitOutRepeatedClicks(long started) throws InterruptedException {
        Thread.sleep(Math.max(0, started + 600 - System.currentTimeMillis()));
    }

    /** The intent that starts the game. */
    protected Intent launchIntent() {
        return null;
    }

    /** The game ends: SDKActivity's onDestroy releases the SDK. */
    @After
    public void endGame() {
        game.pause().stop().destroy();
    }

    /** The argument of the first SDKManager message to Unity with that method, waited for up to 16 s. */
    protected static String waitFor(String method) throws Exception {
        final String[] found = new String[1];
        waitUntil(method, () -> {
            synchronized (UnityPlayer.messages) {
                for (String m : UnityPlayer.messages) {
                    if (m.startsWith("SDKManager." + method + "(")) {
                        found[0] = m.substring(m.indexOf('(') + 1, m.length() - 1);
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    /** Polls for up to 16 s, moving the main looper on by 200 ms between tries. */
    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 80; i++) {
            if (condition.call()) {
                return;
            }
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        fail("timed out waiting for " + what + "; Unity got " + UnityPlayer.messages);
    }

    /** Opens the page as the game does and plays its load. */
    protected WebView openPage(String url) throws Exception {
        GlobalSDKGamePlatform.getInstance().openUrlByGame(activity, url, true);
        return page(url);
    }

    /** Waits for the page's dialog and plays the page's load. */
    protected WebView page(String url) throws Exception {
        final WebView[] view = new WebView[1];
        waitUntil("the page", () -> (view[0] = webView()) != null);
        WebViewClient client = shadowOf(view[0]).getWebViewClient();
        client.onPageStarted(view[0], url, null);
        client.onPageFinished(view[0], url);
        shadowOf(Looper.getMainLooper()).idle();
        return view[0];
    }

    /** The bodies of the event batches the dfga collector received, in order. */
    protected static String collectorEvents() {
        StringBuilder all = new StringBuilder();
        for (CollectorServer.Received r : collector.received("/event/upload")) {
            all.append(r.body);
        }
        return all.toString();
    }

    /** Whether dfga keeps the event with that key, or has uploaded it to the collector. */
    protected boolean recorded(String key) {
        for (com.selnofen.dfga.sdk.model.Event event : com.selnofen.dfga.sdk.db.EventStore.getInstance().queryEvents(activity, "1", 500)) {
            if (key.equals(event.getEventKey())) {
                return true;
            }
        }
        return collectorEvents().contains("\"" + key + "\"");
    }

    /** The class of the activity started last, and drops the ones started before. */
    protected static String lastStartedActivity() {
        String last = null;
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            last = intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
        }
        return last;
    }

    private WebView webView() {
        android.app.Fragment dialog = activity.getFragmentManager().findFragmentByTag("activity");
        return dialog == null || dialog.getView() == null ? null : find(dialog.getView());
    }

    private static WebView find(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page calls callWmNative with the action; native's answer, waited for up to 16 s, or null. */
    protected String jsAction(WebView view, String json) throws Exception {
        return jsAction(view, json, null);
    }

    /** As jsAction, with what the user or another app does before native answers. */
    protected String jsAction(WebView view, String json, Runnable meanwhile) throws Exception {
        String before = shadowOf(view).getLastEvaluatedJavascript();
        WebViewClient client = shadowOf(view).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(view, "yy://__QUEUE_MESSAGE__/"));
        String callbackId = "cb_" + (++callbackIds);
        JSONObject message = new JSONObject().put("handlerName", "callWmNative").put("data", json).put("callbackId", callbackId);
        String queue = new JSONArray().put(message).toString();
        assertTrue(client.shouldOverrideUrlLoading(view, "yy://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8")));
        if (meanwhile != null) {
            shadowOf(Looper.getMainLooper()).idle();
            meanwhile.run();
        }
        final String[] js = new String[1];
        try {
            waitUntil("the page's answer", () -> {
                js[0] = shadowOf(view).getLastEvaluatedJavascript();
                return js[0] != null && !js[0].equals(before);
            });
        } catch (AssertionError noAnswer) {
            return null;
        }
        JSONObject answer = new JSONObject(PageTestBase.jsString(js[0]));
        return answer.getString("responseId").equals(callbackId) ? answer.getString("responseData") : null;
    }
}
