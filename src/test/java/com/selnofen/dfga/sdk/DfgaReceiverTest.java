package com.selnofen.dfga.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.selnofen.dfga.sdk.model.Event;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.dfga.CollectorServer;

import static com.selnofen.dfga.sdk.DfgaTestSupport.config;
import static com.selnofen.dfga.sdk.DfgaTestSupport.storedEvent;
import static com.selnofen.dfga.sdk.DfgaTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The package receiver that initAppInfo registers.
 */
@RunWith(RobolectricTestRunner.class)
public class DfgaReceiverTest {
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
    public void installedAndRemovedAppsAreTrackedUnderTheCurrentTask() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        DfgaPlatform.getInstance().initAppInfo(context, config(context, 3, null));

        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.added")));
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.removed")));
        shadowOf(Looper.getMainLooper()).idle();

        waitFor("both events stored", () -> storedEvent(context, "1", "appIns") != null
                && storedEvent(context, "1", "appUnins") != null, false);
        Event installed = storedEvent(context, "1", "appIns");
        assertEquals("3", installed.getTaskId());
        assertEquals("com.example.added", new JSONObject(installed.getHint()).getString("pn"));
        assertEquals("com.example.removed", new JSONObject(storedEvent(context, "1", "appUnins").getHint()).getString("pn"));
    }
}
