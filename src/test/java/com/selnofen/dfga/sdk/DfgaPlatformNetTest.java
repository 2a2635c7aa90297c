package com.selnofen.dfga.sdk;

import android.content.Context;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import stubs.dfga.CollectorServer;

import static com.selnofen.dfga.sdk.DfgaTestSupport.APP_ID;
import static com.selnofen.dfga.sdk.DfgaTestSupport.config;
import static com.selnofen.dfga.sdk.DfgaTestSupport.uploadedEvent;
import static com.selnofen.dfga.sdk.DfgaTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The calls whose events go to the collector at once, without waiting for the upload loop.
 */
@RunWith(RobolectricTestRunner.class)
public class DfgaPlatformNetTest {
    private CollectorServer server;
    private Context context;

    @Before
    public void initSdk() throws Exception {
        server = CollectorServer.start();
        context = RuntimeEnvironment.getApplication();
        DfgaPlatform.getInstance().initAppInfo(context, config(context, 3, null));
        DfgaPlatform.getInstance().initAppInfo(context, config(context, 4, null));
    }

    @After
    public void stopCollector() {
        server.stop();
    }

    private JSONObject awaitNetError(final String urlPart) throws Exception {
        waitFor("NetError " + urlPart, () -> uploadedEvent(server, "NetError", urlPart) != null);
        return uploadedEvent(server, "NetError", urlPart);
    }

    private void sendNetError(String url) {
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", "7");
        DfgaPlatform.getInstance().uploadNetError(context, 4, url, "500", "-1001", "retrofit", "2.4.0", params);
    }

    @Test
    public void uploadNetErrorIsSentAtOnce() throws Exception {
        sendNetError("http://127.0.0.1/api/login");

        JSONObject event = awaitNetError("/api/login");
        assertEquals("2", event.getString("typ"));
        assertEquals("4", event.getString("tid"));
        assertEquals("7", new JSONObject(event.getString("hint")).getString("versionCode"));
        JSONObject netw = new JSONObject(event.getString("netw"));
        assertEquals("500", netw.getString("rcd"));
        assertEquals("-1001", netw.getString("nec"));
        assertEquals("retrofit", netw.getString("nlb"));
        assertEquals("2.4.0", netw.getString("nlv"));
        assertEquals("127.0.0.1", netw.getString("hoa"));
        assertEquals("127.0.0.1", netw.getString("ipl"));
    }

    @Test
    public void gameLoginAndUpdateErrorsAreSentAtOnceUnderTheirPaths() throws Exception {
        DfgaPlatform.getInstance().gameLoginError(context, 3, "http://127.0.0.1:9000/game", "", "");
        DfgaPlatform.getInstance().gameUpdateError(context, 3, "http://127.0.0.1:9001/res", "404", "not found");

        JSONObject login = new JSONObject(awaitNetError("/" + APP_ID + "/login").getString("netw"));
        assertEquals("http://127.0.0.1:9000/" + APP_ID + "/login", login.getString("url"));
        assertEquals("-1", login.getString("nec"));
        JSONObject update = new JSONObject(awaitNetError("/" + APP_ID + "/mxsupdate").getString("netw"));
        assertEquals("http://127.0.0.1:9001/" + APP_ID + "/mxsupdate", update.getString("url"));
        assertEquals("not found", update.getString("nem"));
    }

    @Test
    public void onRestartStartsANewWriteSession() throws Exception {
        sendNetError("http://127.0.0.1/before");
        String before = awaitNetError("/before").getString("we");

        DfgaPlatform.getInstance().onRestart(context);
        sendNetError("http://127.0.0.1/after");

        String after = awaitNetError("/after").getString("we");
        assertNotEquals(before, after);
    }
    @Test
    public void uncaughtExceptionIsReportedAsACrashAndTheProcessGoesOn() throws Exception {
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        thread.start();
        thread.join();

        waitFor("crash report", () -> !server.received("/event/error").isEmpty());
        JSONObject event = new JSONObject(server.received("/event/error").get(0).body).getJSONObject("event");
        assertEquals("2004", event.getString("code"));
        assertEquals("java.lang.IllegalStateException: boom", event.getString("msg"));
        assertTrue(event.getJSONObject("hint").getString("stackTrace").contains("boom"));
    }
}
