/*
 * Points requests that carry a "tag_group" header at the current domain for their group, taken
 * from DomainUtils, and removes the header before the request is sent. If the call throws, the
 * exception is logged and rethrown. Connection-level failures (timeouts, refused connections,
 * unknown hosts, SSL errors) first advance DomainUtils to the next domain of the request's group,
 * so later requests use it. Only the tags "user" and "activity" are routed, and any other tag
 * keeps the original URL.
 */
package com.selnofen.global.core.net.interceptor;

import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.core.utils.DomainUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.conn.ConnectTimeoutException;

public class BaseUrlInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // 获取请求头 tag_group 的值
        String urlTag = request.header("tag_group");
        // Requests without the header go out unchanged. The same header value also decides which
        // domain list rotates on failure.
        if (null != urlTag) {
            request = rewriteRequest(request, urlTag);
        }
        try {
            return chain.proceed(request);
        } catch (Exception e) {
            AppLog.errorWithThrowable("---BuildBaseUrlInterceptor---",e);
            // The current call is not retried here: rotation only changes the domain that later
            // requests will use, and the exception still reaches the caller.
            reportError(urlTag, e);
            throw e;
        }
    }

    private void reportError(String urlTag, Exception e) {
        // Only these network-level exception types rotate a domain. Any other exception is only
        // logged by the caller.
        if (e instanceof SocketTimeoutException || e instanceof ConnectException
                || e instanceof ConnectTimeoutException || e instanceof UnknownHostException || e instanceof SSLException) {
            // 没有 tag_group 头的请求按未分组处理
            switch (urlTag == null ? "" : urlTag) {
                case "user":
                    DomainUtils.getNextDomain();
                    break;
                case "activity":
                    DomainUtils.getActivityNextDomain();
                    break;
                default:
                    AppLog.error("---BuildBaseUrlInterceptor---未分组url_tag");
                    break;
            }
        }
    }

    private Request rewriteRequest(Request request, String urlTag) {
        AppLog.debug("---BuildBaseUrlInterceptor---getNewUrlRequest start: oldUrl:" + request.url().toString());

        HttpUrl httpUrl = null;
        // httpUrl stays null for an unknown tag, for "activity" when no activity domains exist, or
        // when HttpUrl.parse rejects the current domain.
        if (urlTag.equals("user")) {
            httpUrl = HttpUrl.parse(DomainUtils.getCurrentDomain());
        }
        if (urlTag.equals("activity")) {
            if (DomainUtils.hasActivityDomains()) {
                httpUrl = HttpUrl.parse(DomainUtils.getActivityCurrentDomain());
            }
        }

        if (null == httpUrl) {
            AppLog.error("---BuildBaseUrlInterceptor---HttpUrl parse error:current url is:");
            // The original request is returned with its tag_group header still attached.
            return request;
        }

        // Only the scheme, host and port are replaced, so the path and query of the original URL
        // are kept. If the current domain has no explicit port, HttpUrl.port() gives the scheme's
        // default, for example 443 for https.
        HttpUrl newUrl = request.url()
                .newBuilder()
                .scheme(httpUrl.scheme())
                .host(httpUrl.host())
                .port(httpUrl.port())
                .build();
        AppLog.debug("---BuildBaseUrlInterceptor---getNewUrlRequest start: newUrl:" + newUrl.toString());
        Request.Builder newRequestBuilder = request.newBuilder();
        // The header is only a routing marker for this interceptor, so it is removed before the
        // request leaves.
        newRequestBuilder.removeHeader("tag_group");
        Request newRequest = newRequestBuilder.url(newUrl).build();
        return newRequest;
    }
}
