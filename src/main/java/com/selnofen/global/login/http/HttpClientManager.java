/*
 * Keeps one process-wide OkHttpClient with a logging interceptor and creates Calls from it for the
 * WeChat platform's requests.
 */
package com.selnofen.global.login.http;

import com.selnofen.global.base.net.interceptor.LoggingInterceptor;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 通用http管理工具类
 */
public class HttpClientManager {
    private OkHttpClient client;

    private HttpClientManager() {
        initClient();
    }

    public static HttpClientManager getInstance() {
        return InstanceHolder.instance;
    }

    private void initClient() {
        client = new OkHttpClient.Builder().addInterceptor(new LoggingInterceptor())
                .build();
    }

    /**
     * The returned Call has not run yet; the caller chooses execute or enqueue.
     */
    public Call newCall(Request request) {
        return client.newCall(request);
    }

    /**
     * The JVM initializes the holder class only on the first getInstance call, which makes
     * creating the instance lazy and thread-safe.
     */
    private static final class InstanceHolder {

        private static HttpClientManager instance = new HttpClientManager();
    }
}
