package com.selnofen.global.login;

import android.Manifest;
import android.app.Application;

import com.facebook.FacebookSdk;
import com.selnofen.global.core.net.ApiRetrofit;
import com.selnofen.global.login.http.HttpClientManager;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import stubs.login.SignInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Points the HTTPS calls of the login code and of the platform SDKs at the stand-in servers on
 * this machine: OkHttp through the login HttpClientManager and the SDK's ApiRetrofit, and every
 * https URL connection of the JVM. The original host goes along in X-Forwarded-Host.
 */
public final class StandInNet {

    private static SignInServer server;

    private StandInNet() {
    }

    public static synchronized SignInServer server() throws Exception {
        if (server == null) {
            server = new SignInServer();
            final int port = server.getPort();
            try {
                URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                    @Override
                    protected URLConnection openConnection(URL u) throws IOException {
                        URLConnection c = new URL("http", "127.0.0.1", port, u.getFile()).openConnection();
                        c.setRequestProperty("X-Forwarded-Host", u.getHost());
                        // Facebook sets chunked streaming on every request; unlike Android's, the
                        // JDK's connection then opens the request body even for a GET.
                        c.setDoOutput(true);
                        return c;
                    }
                });
            } catch (Error alreadySet) {
                // another sandbox of this JVM set it, to the same server's port
            }
            redirectOkHttp(port);
        }
        return server;
    }

    /**
     * Facebook started as the game's merged manifest starts it (Facebook's init provider), online
     * through the stand-ins.
     */
    public static void startFacebook() throws Exception {
        server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        FacebookSdk.sdkInitialize(app);
    }

    private static void redirectOkHttp(final int port) throws Exception {
        Interceptor toStandIns = chain -> {
            Request request = chain.request();
            if (!request.isHttps()) {
                return chain.proceed(request);
            }
            HttpUrl local = request.url().newBuilder().scheme("http").host("127.0.0.1").port(port).build();
            return chain.proceed(request.newBuilder().url(local).header("X-Forwarded-Host", request.url().host()).build());
        };
        Field field = HttpClientManager.class.getDeclaredField("client");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(HttpClientManager.getInstance());
        field.set(HttpClientManager.getInstance(), client.newBuilder().addInterceptor(toStandIns).build());
        // the SDK's own client: its https calls (Google's translation) go to the stand-ins too
        Field retrofit = ApiRetrofit.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        Retrofit sdk = (Retrofit) retrofit.get(ApiRetrofit.getInstance());
        OkHttpClient sdkClient = ((OkHttpClient) sdk.callFactory()).newBuilder().addInterceptor(toStandIns).build();
        retrofit.set(ApiRetrofit.getInstance(), sdk.newBuilder().client(sdkClient).build());
    }
}
