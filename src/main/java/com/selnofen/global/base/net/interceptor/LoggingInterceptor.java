/*
 * Logs each outgoing request and its response for debugging, and stops the call early when the
 * device has no network. Before proceeding, it builds one text block from the URL, timeouts, POST
 * body and headers. If NetworkUtil reports no connection, it throws NetworkDisconnectedException
 * instead of calling the server. After the response arrives, it logs status, elapsed time and
 * headers, then reads a copy of the body, unzipping it when gzip-encoded, so the response returned
 * to the caller still has its body unread.
 */
package com.selnofen.global.base.net.interceptor;

import com.selnofen.global.base.AppContext;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.NetworkUtil;
import com.selnofen.global.base.log.StringCodec;
import com.selnofen.global.base.net.exception.NetworkDisconnectedException;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

/**
 * 网络请求日志拦截器
 */
public class LoggingInterceptor implements Interceptor {

    private static final Charset CHARSET_UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {

        // Taken before request logging, so the logged time also covers building that log and the
        // network check.
        long t1 = System.nanoTime();

        Request request = chain.request();

        String paramsStr;

        //获取post请求参数
        if ("POST".equals(request.method()) && null != request.body()) {


            Buffer buffer = new Buffer();
            RequestBody requestBody = request.body();
            // Copies the body bytes into a separate buffer for logging; the request passed on to
            // the chain is the same object.
            request.body().writeTo(buffer);
            Charset charset = Charset.forName("UTF-8");
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                // Uses the charset from the Content-Type header, falling back to UTF-8 when the
                // header names none.
                charset = contentType.charset(CHARSET_UTF8);
            }
            if (charset != null) {
                paramsStr = buffer.readString(charset);
            } else {
                paramsStr = "GET";
            }

        } else {

            paramsStr = "GET";
        }


        String logString = "------request log------";
        logString = logString.concat("\nurl->  ").concat(request.url().toString());
        logString = logString.concat("\nconnectTimeout->  ").concat(Integer.toString(chain.connectTimeoutMillis()));
        logString = logString.concat("\nreadTimeout->  ").concat(Integer.toString(chain.readTimeoutMillis()));
        // Puts each form field on its own line, e.g. "a=1&b=2" logs as "a=1" followed by a second
        // paramsStr line holding "b=2".
        logString = logString.concat("\nparamsStr->  ").concat(paramsStr.replace("&", "\nparamsStr->  "));
        logString = logString.concat("\n\nrequest headers->  \n");
        logString = logString.concat(request.headers().toString());
        logString = logString.concat("\n\nrequest headers decode->  \n");
        logString = logString.concat(StringCodec.urlDecode(request.headers().toString()));
        AppLog.debug(logString);



        //NetWorkDisconnect
        if(!NetworkUtil.isNetworkAvailable(AppContext.getContext())){

            // Thrown before proceed, so no connection is attempted; ApiException maps this type to
            // code 1007.
            throw new NetworkDisconnectedException("network is disabled");
        }

        Response response = chain.proceed(request);


        long t2 = System.nanoTime();

        //只记录get和post方式请求的响应
        if (("get".equalsIgnoreCase(request.method()) || "post".equalsIgnoreCase(request.method()))
                &&response.body() != null) {

            logString = "------response log------";
            logString = logString.concat("\nurl->  ").concat(request.url().toString());
            logString = logString.concat("\nnetwork code->  ").concat(String.valueOf(response.code()));
            // Converts nanoseconds to milliseconds with one decimal, e.g. 12,345,678 ns logs as
            // "12.3ms".
            logString = logString.concat("\ntime->  ").concat(String.format(Locale.getDefault(), "%.1fms", (t2 - t1) / 1e6d));
            logString = logString.concat("\n\nrequest headers->  \n");
            logString = logString.concat(response.headers().toString());
            logString = logString.concat("\n\nrequest headers decode->  \n");
            logString = logString.concat(StringCodec.urlDecode(response.headers().toString()));
            AppLog.debug(logString);


            BufferedSource source = response.body().source();

            // Loads the whole body into the source's buffer without consuming it, so later reads
            // by the caller still see every byte.
            source.request(Long.MAX_VALUE); // Buffer the entire body.

            Buffer buffer = source.buffer();

            //获取content的压缩类型
            String encoding = response.header("Content-Encoding");

            // Reading from a clone leaves the original buffer intact for the caller.
            Buffer clone = buffer.clone();

            //解析response content
            if ("gzip".equalsIgnoreCase(encoding) && HttpHeaders.hasBody(response)) {

                GzipSource gzippedResponseBody = new GzipSource(clone);
                clone = new Buffer();
                try {
                    clone.writeAll(gzippedResponseBody);
                } finally {
                    clone.close();
                }
            }

            String jsonString = clone.clone().readString(CHARSET_UTF8);
            if(response.code() == 200){
                AppLog.debugJson(jsonString);
            } else {
                AppLog.debug(jsonString);
            }

        }

        return response;

    }
}
