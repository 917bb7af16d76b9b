/*
 * Builds Retrofit service implementations for interfaces that declare their endpoint in a public
 * static String field named BASE_URL. Each create or create1 call assembles a fresh OkHttpClient
 * and Retrofit, so services share no client or connection pool. Both variants add the RxJava call
 * adapter and differ only in how response bodies are converted.
 */
package com.baidu.processor.util;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class NetManager {

    /**
     * Seconds, applied alike to the connect, write and read timeouts.
     */
    private static final int DEFAULT_TIMEOUT = 10;

    private NetManager() {

    }

    public static NetManager getInstance() {
        return NetManager.SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialization makes that lazy and thread-safe.
     */
    private static class SingletonHolder {
        private static final NetManager INSTANCE = new NetManager();
    }

    private OkHttpClient getOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        return builder.build();
    }

    /**
     * Reads the static field reflectively, so the argument passed to get is ignored. A missing or
     * non-public field, or a non-String value, is printed and leaves the empty string, which
     * Retrofit's baseUrl then rejects with an exception.
     */
    private <S> String getBaseUrl(Class<S> service) {
        String url = "";
        try {
            Field sdk = service.getField("BASE_URL");
            Object value = sdk.get(service);
            url = (String) value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public <S> S create(Class<S> service) {
        return new Retrofit.Builder()
                .client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(getBaseUrl(service))
                .build().create(service);
    }

    /**
     * Same chain as create except for the converter factory (scalars instead of Gson).
     */
    public <S> S create1(Class<S> service) {
        return new Retrofit.Builder()
                .client(getOkHttpClient())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(getBaseUrl(service))
                .build().create(service);
    }
}
