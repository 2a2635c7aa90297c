package com.selnofen.dfga.sdk;

import android.content.Context;
import android.os.Looper;

import com.selnofen.dfga.sdk.db.EventStore;
import com.selnofen.dfga.sdk.model.Event;
import com.selnofen.framework.base.device.MiitSDKListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.dfga.CollectorServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The config the game's recorders give DfgaPlatform (domains from the dfga_* resources), and
 * waiting for the SDK's threads while the main looper's clock moves on.
 */
final class DfgaTestSupport {
    static final int APP_ID = 1001;

    private DfgaTestSupport() {
    }

    static DfgaConfig config(Context context, int taskId, MiitSDKListener listener) {
        int domains = context.getResources().getIdentifier("dfga_client_domains", "string", context.getPackageName());
        int logx = context.getResources().getIdentifier("dfga_logx_domains", "array", context.getPackageName());
        return new DfgaConfig.Builder()
                .setTaskId(taskId)
                .setAppId(APP_ID)
                .setOneAppId(APP_ID)
                .setChannelId(7)
                .setPlatform("0")
                .setMediaId(7)
                .setTaskVersion("2.3.1")
                .setAccessType(AccessType.OVERSEA)
                .setClientLogDomain(context.getString(domains))
                .setLogxDomain(context.getResources().getStringArray(logx))
                .setMiitSDKListener(listener)
                .build();
    }

    /**
     * Polls for up to 20 s, moving the main looper on by 500 ms between tries.
     */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        waitFor(what, condition, true);
    }

    /**
     * Without advanceClock the main looper's clock stands still, so no scheduled upload runs.
     */
    static void waitFor(String what, Callable<Boolean> condition, boolean advanceClock) throws Exception {
        for (int i = 0; i < 80; i++) {
            if (condition.call()) {
                return;
            }
            Thread.sleep(250);
            if (advanceClock) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            }
        }
        fail("timed out waiting for " + what);
    }

    static Event storedEvent(Context context, String type, String key) {
        for (Event event : EventStore.getInstance().queryEvents(context, type, 50)) {
            if (key.equals(event.getEventKey())) {
                return event;
            }
        }
        return null;
    }

    /**
     * Every event the collector received on the batch endpoint, in order.
     */
    static List<JSONObject> uploadedEvents(CollectorServer server) throws Exception {
        List<JSONObject> events = new ArrayList<>();
        for (CollectorServer.Received r : server.received("/event/upload")) {
            JSONArray array = new JSONObject(r.body).getJSONArray("events");
            for (int i = 0; i < array.length(); i++) {
                events.add(array.getJSONObject(i));
            }
        }
        return events;
    }

    /**
     * The first uploaded event with the key whose netw holds the given text.
     */
    static JSONObject uploadedEvent(CollectorServer server, String key, String netwPart) throws Exception {
        for (JSONObject event : uploadedEvents(server)) {
            if (key.equals(event.getString("k")) && event.optString("netw").contains(netwPart)) {
                return event;
            }
        }
        return null;
    }
}
