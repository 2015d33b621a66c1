/*
 * Builds one OkHttp client and one Retrofit on first use and shares them, so every service
 * interface made through createApiServer uses the same connection pool, interceptors and timeouts.
 * The instance is created lazily with double-checked locking.
 */
package com.obdafen.commonlib.retrofitmvp;

import com.obdafen.commonlib.BuildConfig;
import com.obdafen.commonlib.http.interceptor.HeaderInterceptor;

import java.util.concurrent.TimeUnit;

import backend.BackendRedirect;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the app's server (BuildConfig.BASEURL): JSON through Gson, calls as RxJava 2
 * observables, the common headers on every request.
 */
public class ApiRetrofit {

    private static final long TIMEOUT_SECONDS = 10;
    /**
     * Declared volatile so that a thread seeing a non-null reference also sees the fully built
     * Retrofit.
     */
    private static volatile ApiRetrofit sInstance;

    private final Retrofit mRetrofit;

    private ApiRetrofit() {
        // Application interceptors run in the order they are added, so BackendRedirect sees each
        // request before HeaderInterceptor adds the headers.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new BackendRedirect())
                .addInterceptor(new HeaderInterceptor())
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
        mRetrofit = new Retrofit.Builder()
                .baseUrl(BuildConfig.BASEURL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static ApiRetrofit getInstance() {
        if (sInstance == null) {
            synchronized (ApiRetrofit.class) {
                if (sInstance == null) {
                    sInstance = new ApiRetrofit();
                }
            }
        }
        return sInstance;
    }

    /**
     * Each call returns a new proxy for the interface; calls made on it run through the shared
     * client.
     */
    public <T> T createApiServer(Class<T> service) {
        return mRetrofit.create(service);
    }
}
