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
import static com.selnofen.dfga.sdk.DfgaTestSupport.storedEvent;
import static com.selnofen.dfga.sdk.DfgaTestSupport.uploadedEvent;
import static com.selnofen.dfga.sdk.DfgaTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class DfgaPlatformUploadEventTest {
    private CollectorServer server;

    @Before
    public void startCollector() throws Exception {
        server = CollectorServer.start();
    }

    @After
    public void stopCollector() {
        server.stop();
    }

    @Test
    public void uploadEventIsStoredThenUploadedAndRemoved() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        DfgaPlatform.getInstance().initAppInfo(context, config(context, 3, null));
        Map<String, String> map = new HashMap<>();
        map.put("roleId", "r1");

        DfgaPlatform.getInstance().uploadEvent(context, 3, "roleLoginSDK", map);

        // The clock stands still until the event is in the database, so no upload runs before.
        waitFor("event stored", () -> storedEvent(context, "1", "roleLoginSDK") != null, false);
        waitFor("upload", () -> uploadedEvent(server, "roleLoginSDK", "") != null);
        JSONObject event = uploadedEvent(server, "roleLoginSDK", "");
        assertEquals(String.valueOf(APP_ID), event.getString("aid"));
        assertEquals("3", event.getString("tid"));
        assertEquals("r1", new JSONObject(event.getString("hint")).getString("roleId"));
        assertNotNull(server.received("/event/upload").get(0).headers.get("Cl-eve"));
        waitFor("removal", () -> storedEvent(context, "1", "roleLoginSDK") == null);
    }
}
