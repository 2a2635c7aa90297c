package com.selnofen.dfga.sdk;

import android.content.Context;

import com.selnofen.dfga.sdk.config.UploadManager;
import com.selnofen.dfga.sdk.model.Event;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.dfga.CollectorServer;

import static com.selnofen.dfga.sdk.DfgaTestSupport.APP_ID;
import static com.selnofen.dfga.sdk.DfgaTestSupport.config;
import static com.selnofen.dfga.sdk.DfgaTestSupport.storedEvent;
import static com.selnofen.dfga.sdk.DfgaTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DfgaPlatformInitTest {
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
    public void initAppInfoForGameAndSdkTasksFetchesTheUploadConfig() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        server.setClientInterval(5);
        final List<String> uuids = new CopyOnWriteArrayList<>();

        DfgaPlatform.getInstance().initAppInfo(context, config(context, 3, uuids::add));
        DfgaPlatform.getInstance().initAppInfo(context, config(context, 4, uuids::add));

        waitFor("identity and client config", () -> uuids.size() == 2
                && UploadManager.getInstance().getClientInterval(context) == 5);
        assertTrue(DfgaPlatform.getInstance().isInit());
        assertTrue(DfgaPlatform.getInstance().hasFinishedInit());
        assertFalse(uuids.get(0).isEmpty());
        assertEquals(uuids.get(0), uuids.get(1));
        CollectorServer.Received request = server.received("/config/client").get(0);
        assertEquals("3", request.query.get("tid"));
        assertEquals(String.valueOf(APP_ID), request.query.get("aid"));
        assertEquals(1, server.received("/config/monitor").size());

        // Task 4 is set up too: its events carry the app id instead of being dropped.
        Map<String, String> extras = new HashMap<>();
        DfgaPlatform.getInstance().uploadEvent(context, 4, "startSDK", extras);
        waitFor("task 4 event stored", () -> storedEvent(context, "1", "startSDK") != null);
        Event event = storedEvent(context, "1", "startSDK");
        assertEquals("4", event.getTaskId());
        assertEquals(String.valueOf(APP_ID), event.getAppId());
    }
}
