package com.selnofen.global.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.selnofen.global.base.AppContext;
import com.selnofen.global.base.log.PreferenceUtil;
import com.selnofen.global.core.bean.GetConfigBean;
import com.selnofen.global.core.bean.ShareCode;
import com.selnofen.global.core.net.observer.ConfigObserver;
import com.selnofen.global.core.net.observer.common.GameObserver;
import com.selnofen.global.core.utils.DomainUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The SDK server's requests: form POSTs to the current SDK domain, signed with appId, timestamp and
 * md5(values sorted by key + game_key).
 */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceManagerTest {

    private final MockWebServer server = new MockWebServer();
    private Application app;
    private Object answer;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // The config's domain follows sdk_domain; failing over to it sends requests to the server.
        String host = server.url("/").toString();
        DomainUtils.updateDomains(Collections.singletonList(host));
        while (!DomainUtils.getCurrentDomain().equals(host)) {
            DomainUtils.getNextDomain();
        }
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void emptyOptionalFieldsAreLeftOutOfTheSignedForm() throws Exception {
        PreferenceUtil.put(app, "preference_param_time_d_value", 1000L);
        server.enqueue(json("{\"code\":0,\"message\":\"\",\"result\":{\"shareCode\":\"S-1\"}}"));
        long before = System.currentTimeMillis() / 1000 + 1000;

        ApiServiceManager.generateShareCode(app, "42", "tok", "", "3", new GameObserver<ShareCode>(app) {
            @Override
            protected String setTag() {
                return "test";
            }

            @Override
            protected void onSuccess(ShareCode result) {
                answer = result;
            }

            @Override
            protected void onError(int code, String msg) {
                answer = code + ":" + msg;
            }
        });
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        long after = System.currentTimeMillis() / 1000 + 1000;
        awaitAnswer();

        assertEquals("POST", request.getMethod());
        assertEquals("/generateShareCode", request.getPath());
        assertNull(request.getHeader("tag_group"));
        Map<String, String> form = form(request);
        assertFalse(form.containsKey("expireTimeFromNow"));
        assertEquals("3", form.get("deviceCountMax"));
        assertEquals("1", form.get("appId"));
        long timestamp = Long.parseLong(form.get("timestamp"));
        assertTrue(before <= timestamp && timestamp <= after);
        assertSigned(form);
        assertEquals("S-1", ((ShareCode) answer).getShareCode());
    }

    @Test
    public void theConfigsServerTimeSignsLaterRequests() throws Exception {
        long serverTime = System.currentTimeMillis() / 1000 + 5000;
        server.enqueue(json("{\"code\":0,\"message\":\"\",\"result\":{\"timestamp\":" + serverTime
                + ",\"adidFacebook\":\"100000000000000\",\"appsFlyerConfig\":{\"devKey\":\"afdevkey0000000000000\"}}}"));
        server.enqueue(json("{\"code\":0,\"message\":\"\",\"result\":{}}"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ApiServiceManager.fetchConfig(activity, false).subscribe(new ConfigObserver(activity, new ConfigObserver.ConfigCallback() {
            @Override
            public void onFailure(int code, String msg) {
                answer = code + ":" + msg;
            }

            @Override
            public void onSuccess(GetConfigBean configBean) {
                answer = configBean;
            }
        }));
        assertSigned(form(server.takeRequest(5, TimeUnit.SECONDS)));
        awaitAnswer();
        assertEquals(serverTime, ((GetConfigBean) answer).getTimestamp());

        ApiServiceManager.tokenDelete(app, "tok", "42", new GameObserver<Object>(app) {
            @Override
            protected String setTag() {
                return "test";
            }

            @Override
            protected void onSuccess(Object result) {
            }

            @Override
            protected void onError(int code, String msg) {
            }
        });
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/tokenDelete", request.getPath());
        Map<String, String> form = form(request);
        long timestamp = Long.parseLong(form.get("timestamp"));
        assertTrue(serverTime <= timestamp && timestamp <= serverTime + 10);
        assertSigned(form);
    }

    private void awaitAnswer() throws InterruptedException {
        for (int i = 0; i < 500 && answer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    private static Map<String, String> form(RecordedRequest request) throws Exception {
        Map<String, String> form = new TreeMap<>();
        for (String pair : request.getBody().readUtf8().split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return form;
    }

    /** sign = md5 of the other values in key order, then game_key. */
    private static void assertSigned(Map<String, String> form) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (!e.getKey().equals("sign")) sb.append(e.getValue());
        }
        sb.append("0123456789abcdef0123456789abcdef");
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        assertEquals(hex.toString(), form.get("sign"));
    }
}
