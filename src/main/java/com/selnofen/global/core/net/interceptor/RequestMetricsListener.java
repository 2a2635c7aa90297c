/*
 * Times each OkHttp call through its lifecycle events and reports failures, non-2xx responses and
 * slow calls to RecordServices. The static factory builds one listener per Call with a sequential
 * id, the URL the call is routed to, and a start time in nanoseconds. Each event callback calls
 * recordEvent, which appends the elapsed seconds to a text log and to an ordered timings map. Only
 * the callFailed and callEnd events trigger reports. The URL is resolved with the same tag_group
 * rules as BaseUrlInterceptor, so reports name the routed host.
 */
package com.selnofen.global.core.net.interceptor;

import android.text.TextUtils;

import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.net.exception.NetworkDisconnectedException;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.moudle.record.RecordServices;
import com.selnofen.global.core.utils.DomainUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class RequestMetricsListener extends EventListener {
    /**
     * idCounter is shared by every listener this factory creates. AtomicLong keeps ids unique
     * across threads, starting at 1.
     */
    public final static EventListener.Factory factory = new EventListener.Factory() {
        final AtomicLong idCounter = new AtomicLong(1);

        @Override
        public EventListener create(Call call) {

            // The start time is taken when the listener is created, so every recorded offset also
            // counts the time from Call creation to each event.
            return new RequestMetricsListener(idCounter.getAndIncrement(),
                    resolveUrl(call),
                    System.nanoTime());
        }
    };

    /**
     * The factory runs when the Call is created, before any interceptor. The tag_group header is
     * therefore still present here, and the rewrite is recomputed from DomainUtils at that moment.
     */
    private static HttpUrl resolveUrl(Call call) {
        String urlTag = call.request().header("tag_group");
        // Unlike the interceptor, an empty header value is treated the same as a missing one.
        if (TextUtils.isEmpty(urlTag)) {
            return call.request().url();
        }

        HttpUrl httpUrl = null;
        if (urlTag.equals("user")) {
            httpUrl = HttpUrl.parse(DomainUtils.getCurrentDomain());
        }
        if (urlTag.equals("activity")) {
            if (DomainUtils.hasActivityDomains()) {
                httpUrl = HttpUrl.parse(DomainUtils.getActivityCurrentDomain());
            }
        }

        // For an unknown tag, "activity" with no activity domains, or an unparsable domain, the
        // original URL is reported.
        if (null == httpUrl) {
            return call.request().url();
        }

        return call.request().url()
                .newBuilder()
                .scheme(httpUrl.scheme())
                .host(httpUrl.host())
                .port(httpUrl.port())
                .build();
    }

    private IOException failure;
    private Response response;
    private final long startNanos;
    private StringBuilder log;
    /**
     * LinkedHashMap keeps events in the order they first fired, so the reported timings read as a
     * timeline. A repeated event, such as a second connectStart, overwrites its value but keeps
     * its first position.
     */
    private Map<String, String> timings = new LinkedHashMap<>();
    /**
     * extras is only filled on callFailed.
     */
    private Map<String, String> extras = new HashMap<>();
    private String url;
    private int slowThreshold;

    private RequestMetricsListener(long id, HttpUrl url, long startNanos) {
        this.startNanos = startNanos;
        // 耗时超过该阈值（毫秒）认为是慢请求
        this.slowThreshold = SdkState.getInstance().getTimeoutMillis();

        this.url = url.toString();
        // The log starts with a header line holding the URL and the call id, followed by one line
        // per event.
        log = new StringBuilder(url.toString())
                .append(" ")
                .append(id)
                .append("\n");
    }

    private void recordEvent(String event) {
        long now = System.nanoTime();
        long consumeNanos = now - startNanos;
        // The elapsed time is formatted in seconds with three decimals. For example, 1,234,567,890
        // ns gives "1.235", and the log line becomes "1.235-dnsEnd".
        String value = String.format(Locale.CHINA, "%.3f", consumeNanos / 1e9);
        log.append(String.format(Locale.CHINA, "%s-%s", value, event))
                .append("\n");

        timings.put(event, value);

        // 记录调用失败的情况
        if (event.equalsIgnoreCase("callFailed")) {
            // A NetworkDisconnectedException produces no report at all, not even a slow-request
            // report.
            if (!(failure instanceof NetworkDisconnectedException)) {
                extras.put("error", failure.getMessage());
                extras.put("url", url);
                RecordServices.getRecordReporter().reportNetError(url, "", extras);
                RecordServices.getRecordReporter().reportNetworkError(url, "", failure.getMessage(), timings);
                // 超时上报数据
                if (consumeNanos / 1e6 > slowThreshold) {
                    AppLog.error(log.toString());
                    RecordServices.getRecordReporter().reportSlowRequest(url, timings);
                }
            }
        }

        // 记录调用结束后的情况
        if (event.equalsIgnoreCase("callEnd") && response != null) {
            // Any status outside 200–299 in the last response seen is reported twice: once through
            // reportNetErrorWithoutParams and once with the timings.
            if (response.code() < 200 || response.code() >= 300) {
                // 错误上报
                RecordServices.getRecordReporter().reportNetErrorWithoutParams(url, String.valueOf(response.code()));
                // 记录失败
                RecordServices.getRecordReporter().reportNetworkError(url, String.valueOf(response.code()), "", timings);
            }
            // 超时上报数据
            if (consumeNanos / 1e6 > slowThreshold) {
                AppLog.error(log.toString());
                RecordServices.getRecordReporter().reportSlowRequest(url, timings);
            }
        }
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        recordEvent("callStart");
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        recordEvent("dnsStart");
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        recordEvent("dnsEnd");
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        recordEvent("connectStart");
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        recordEvent("secureConnectStart");
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        recordEvent("secureConnectEnd");
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        recordEvent("connectEnd");
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        recordEvent("connectFailed");
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        recordEvent("connectionAcquired");
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        recordEvent("connectionReleased");
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        recordEvent("requestHeadersStart");
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        recordEvent("requestHeadersEnd");
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        recordEvent("requestBodyStart");
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        recordEvent("requestBodyEnd");
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        recordEvent("responseHeadersStart");
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        // The response must be stored before recordEvent runs, because the callEnd check reads it.
        // A later responseHeadersEnd on the same call overwrites it.
        this.response = response;
        recordEvent("responseHeadersEnd");
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        recordEvent("responseBodyStart");
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        recordEvent("responseBodyEnd");
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        recordEvent("callEnd");

    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        // This assignment must come before recordEvent, which reads failure when the event is
        // "callFailed".
        this.failure = ioe;
        recordEvent("callFailed");
    }

}
