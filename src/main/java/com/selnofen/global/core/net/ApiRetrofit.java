package com.selnofen.global.core.net;

import com.selnofen.global.base.net.interceptor.LoggingInterceptor;
import com.selnofen.global.base.net.interceptor.TimeoutInterceptor;
import com.selnofen.global.core.net.interceptor.BaseUrlInterceptor;
import com.selnofen.global.core.net.interceptor.RequestMetricsListener;
import com.selnofen.global.core.utils.DomainUtils;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the SDK server. Its base url is the sdk_domain string; requests tagged
 * with a tag_group header are moved to the current host of that group (sdk_domain, then the
 * config's domains) by BaseUrlInterceptor.
 */
public class ApiRetrofit {

    private final Retrofit retrofit;

    private ApiRetrofit() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new TimeoutInterceptor())
                .addInterceptor(new BaseUrlInterceptor())
                .addInterceptor(new LoggingInterceptor())
                .eventListenerFactory(RequestMetricsListener.factory)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(DomainUtils.getSdkDomain())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    private static class SingletonHolder {
        private static final ApiRetrofit INSTANCE = new ApiRetrofit();
    }

    public static ApiRetrofit getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
