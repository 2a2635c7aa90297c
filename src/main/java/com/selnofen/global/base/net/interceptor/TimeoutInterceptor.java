/*
 * Lets a single request override the client's connect and read timeouts through two private
 * headers given in milliseconds. For example, a connect_timeout header of "5000" sets a 5-second
 * connect timeout for that call only, and an absent or empty header keeps the chain's value.
 */
package com.selnofen.global.base.net.interceptor;

import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 超时拦截器
 */
public class TimeoutInterceptor implements Interceptor {

    public TimeoutInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        int connectTimeout = chain.connectTimeoutMillis();
        int readTimeout = chain.readTimeoutMillis();

        String connNew = request.header("connect_timeout");

        String readOut = request.header("read_timeout");

        int connectNew = connectTimeout;
        if (!TextUtils.isEmpty(connNew)) {
            // A non-numeric header value makes parseInt throw NumberFormatException out of
            // intercept.
            connectNew = Integer.parseInt(connNew);
        }
        int readNew = readTimeout;
        if (!TextUtils.isEmpty(readOut)) {
            readNew = Integer.parseInt(readOut);
        }

        Request.Builder builder = request.newBuilder();
        // Strips both headers so they are not sent to the server.
        builder.removeHeader("connect_timeout");
        builder.removeHeader("read_timeout");

        return chain.withConnectTimeout(connectNew, TimeUnit.MILLISECONDS)
                .withReadTimeout(readNew, TimeUnit.MILLISECONDS)
                .proceed(builder.build());
    }
}
