package com.selnofen.dfga.sdk;

import android.content.Context;

import com.selnofen.dfga.sdk.d.event.BaseEvent;
import com.selnofen.dfga.sdk.d.net.NetErrorEvent;
import com.selnofen.dfga.sdk.model.Event;
import com.selnofen.dfga.sdk.net.NetService;
import com.selnofen.dfga.sdk.runtime.queue.GenerateRequestQueue;
import com.selnofen.dfga.sdk.upload.UploadManager;
import com.selnofen.dfga.sdk.utils.GzipUtils;
import com.selnofen.dfga.sdk.utils.HashUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.GZIPInputStream;

import stubs.dfga.CollectorServer;

import static com.selnofen.dfga.sdk.DfgaTestSupport.config;
import static com.selnofen.dfga.sdk.DfgaTestSupport.storedEvent;
import static com.selnofen.dfga.sdk.DfgaTestSupport.uploadedEvent;
import static com.selnofen.dfga.sdk.DfgaTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the upload jobs rest on: signing, gzip, keeping what failed, and queue order.
 */
@RunWith(RobolectricTestRunner.class)
public class DfgaUploadRulesTest {
    private static final String COLLECTOR = "http://127.0.0.1:" + CollectorServer.PORT;
    private CollectorServer server;
    private Context context;

    @Before
    public void startCollector() throws Exception {
        server = CollectorServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopCollector() {
        server.stop();
    }

    @Test
    public void requestsAreSignedOverTheBytesSentGzippedOrNot() throws Exception {
        assertTrue(NetService.isSuccess(NetService.requestSync(context, COLLECTOR + "/event/error", "{\"event\":{}}")));
        List<Event> events = Collections.singletonList(new Event().setEventKey("signed"));
        assertTrue(NetService.isSuccess(NetService.uploadEventsSync(context, COLLECTOR + "/event/upload", events, true)));

        CollectorServer.Received plain = server.received("/event/error").get(0);
        assertEquals(HashUtils.hash(plain.query.get("ts") + "YOUR_SIGN_SECRET" + plain.body.getBytes().length),
                plain.query.get("key"));
        CollectorServer.Received zipped = server.received("/event/upload").get(0);
        assertEquals("gzip", zipped.headers.get("Content-encoding"));
        assertEquals(HashUtils.hash(zipped.query.get("ts") + "YOUR_SIGN_SECRET" + GzipUtils.gzipLength(zipped.body)),
                zipped.query.get("key"));
    }

    @Test
    public void gzipRoundTripsAcrossBufferChunksAndItsLengthIsTheLengthSent() throws Exception {
        StringBuilder sb = new StringBuilder();
        Random random = new Random(4);
        while (sb.length() < 20000) {
            sb.append(Integer.toString(random.nextInt(), 36));
        }
        String text = sb.toString();

        byte[] zipped = GzipUtils.gzipToBytes(text);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped));
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        assertEquals(text, out.toString());
        assertEquals(zipped.length, GzipUtils.gzipLength(text));
        assertEquals(0, GzipUtils.gzipToBytes("").length);
        assertEquals(0, GzipUtils.gzipLength(""));
    }

    @Test
    public void failedUploadsAreKeptAndSentOnTheNextRound() throws Exception {
        DfgaPlatform.getInstance().initAppInfo(context, config(context, 4, null));
        server.setFailing(true);
        Map<String, String> params = new HashMap<>();
        DfgaPlatform.getInstance().uploadNetError(context, 4, "http://127.0.0.1/pay", "502", "-1", "retrofit", "2.4.0", params);
        DfgaPlatform.getInstance().uploadEvent(context, 4, "payTo", params);
        waitFor("both stored", () -> storedEvent(context, "2", "NetError") != null
                && storedEvent(context, "1", "payTo") != null, false);

        UploadManager.getInstance().uploadAll(context);
        assertNotNull(storedEvent(context, "2", "NetError"));
        assertNotNull(storedEvent(context, "1", "payTo"));

        server.setFailing(false);
        UploadManager.getInstance().uploadAll(context);
        assertNotNull(uploadedEvent(server, "NetError", "/pay"));
        assertNotNull(uploadedEvent(server, "payTo", ""));
        assertNull(storedEvent(context, "2", "NetError"));
        assertNull(storedEvent(context, "1", "payTo"));
    }

    private BaseEvent netError(int priority) {
        return new NetErrorEvent.Builder().setContext(context).setTaskId(4).setPath("login")
                .setUrl("http://127.0.0.1").setPriority(priority).build();
    }

    @Test
    public void queueServesLowerPriorityValuesFirstThenInArrivalOrder() {
        GenerateRequestQueue queue = new GenerateRequestQueue();
        BaseEvent first = queue.enqueue(netError(2));
        BaseEvent urgent = queue.enqueue(netError(1));
        BaseEvent last = queue.enqueue(netError(2));

        List<BaseEvent> order = new ArrayList<>(Arrays.asList(last, first, urgent));
        Collections.sort(order);

        assertEquals(Arrays.asList(urgent, first, last), order);
        assertFalse(first.compareTo(last) > 0);
    }
}
