package com.selnofen.global.base.net.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.selnofen.global.base.AppContext;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.net.exception.ApiException;
import com.selnofen.global.base.net.exception.NetworkDisconnectedException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.GzipSink;
import okio.Okio;

@RunWith(RobolectricTestRunner.class)
public class InterceptorTest {

    /** Stands where the network would be: records what reaches it and answers gzip'd JSON. */
    private static class Server implements Interceptor {
        Request request;
        int connectTimeout;
        int readTimeout;

        @Override
        public Response intercept(Chain chain) throws IOException {
            request = chain.request();
            connectTimeout = chain.connectTimeoutMillis();
            readTimeout = chain.readTimeoutMillis();
            Buffer zipped = new Buffer();
            try (okio.BufferedSink sink = Okio.buffer(new GzipSink(zipped))) {
                sink.writeUtf8("{\"ok\":true}");
            }
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .header("Content-Encoding", "gzip")
                    .body(ResponseBody.create(MediaType.get("application/json"), zipped.readByteArray()))
                    .build();
        }
    }

    private final Server server = new Server();
    private OkHttpClient client;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        AppLog.setTag("net");
        AppLog.setConsoleEnabled(true);
        client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new TimeoutInterceptor()).addInterceptor(new LoggingInterceptor())
                .addInterceptor(server).build();
    }

    private Request.Builder post() {
        return new Request.Builder().url("http://sdk.test/api/login")
                .post(RequestBody.create(MediaType.get("application/x-www-form-urlencoded"), "uid=1&token=t"));
    }

    @Test
    public void timeoutHeadersSetTheCallTimeoutsAndAreNotSent() throws IOException {
        client.newCall(post().header("connect_timeout", "1234").header("read_timeout", "4321").build()).execute();
        assertEquals(1234, server.connectTimeout);
        assertEquals(4321, server.readTimeout);
        assertNull(server.request.header("connect_timeout"));
        assertNull(server.request.header("read_timeout"));

        client.newCall(post().build()).execute();
        assertEquals(10000, server.connectTimeout);
        assertEquals(10000, server.readTimeout);
    }

    @Test
    public void loggingLeavesTheBodiesIntactAndLogsTheUnzippedAnswer() throws IOException {
        ShadowLog.clear();
        Response response = client.newCall(post().build()).execute();
        Buffer sent = new Buffer();
        server.request.body().writeTo(sent);
        assertEquals("uid=1&token=t", sent.readUtf8());
        Buffer body = new Buffer();
        body.writeAll(new okio.GzipSource(response.body().source()));
        assertEquals("{\"ok\":true}", body.readUtf8());

        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("net")) {
            log.append(item.msg).append('\n');
        }
        assertTrue(log.toString(), log.toString().contains("paramsStr->  uid=1\nparamsStr->  token=t"));
        assertTrue(log.toString(), log.toString().contains("{\n  \"ok\": true\n}"));
    }

    @Test
    public void offlineTheCallFailsBeforeTheNetworkWithCode1007() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            client.newCall(post().build()).execute();
            fail();
        } catch (IOException e) {
            assertTrue(e instanceof NetworkDisconnectedException);
            assertEquals(1007, ApiException.handleException(e).getCode());
            assertNull(server.request);
        }
    }
}
