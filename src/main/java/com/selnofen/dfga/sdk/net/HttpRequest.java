package com.selnofen.dfga.sdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selnofen.dfga.sdk.utils.GzipUtils;
import com.selnofen.dfga.sdk.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One HTTP request over HttpURLConnection. A POST body is sent gzipped (Content-Encoding: gzip)
 * when gzip is on, so its length is the one NetService signs. Only a 2xx answer counts as success.
 */
public class HttpRequest {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new NamedThreadFactory("DfgaHttp-Thread"));
    private static final int TIMEOUT_MS = 15000;

    public enum HttpMethod {
        GET, POST
    }

    private final StringBuilder url;
    private final HttpMethod method;
    private final boolean gzip;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String body;
    private Context context;

    public HttpRequest(String url, HttpMethod method) {
        this(url, method, false);
    }

    public HttpRequest(String url, HttpMethod method, boolean gzip) {
        this.url = new StringBuilder(url);
        this.method = method;
        this.gzip = gzip;
    }

    /**
     * With a context, a request fails at once when the device has no connected network.
     */
    public HttpRequest withContext(Context context) {
        this.context = context;
        return this;
    }

    public HttpRequest setBody(String body) {
        this.body = body;
        return this;
    }

    public HttpRequest addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /**
     * Appends a URL-encoded query parameter.
     */
    public HttpRequest addParam(String name, String value) {
        url.append(url.indexOf("?") < 0 ? '?' : '&').append(name).append('=').append(URLEncoder.encode(String.valueOf(value)));
        return this;
    }

    private void checkNetwork() throws IOException {
        if (context == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            throw new IOException("no network");
        }
    }

    private String send() throws IOException {
        checkNetwork();
        HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod(method.name());
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            if (method == HttpMethod.POST) {
                byte[] data = body == null ? new byte[0] : gzip ? GzipUtils.gzipToBytes(body) : body.getBytes();
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                if (gzip) {
                    conn.setRequestProperty("Content-Encoding", "gzip");
                }
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(data);
                }
            }
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Sends on the calling thread; the answer's body, or null when the request failed.
     */
    public String execute() {
        try {
            return send();
        } catch (IOException e) {
            Logger.warn("request " + url + " failed: " + e);
            return null;
        }
    }

    /**
     * Sends on a background thread and reports to the callback there.
     */
    public void enqueue(final ResponseCallback<String> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String response;
                try {
                    response = send();
                } catch (IOException e) {
                    Logger.warn("request " + url + " failed: " + e);
                    callback.onFailure(e);
                    return;
                }
                callback.onSuccess(response);
            }
        });
    }
}
