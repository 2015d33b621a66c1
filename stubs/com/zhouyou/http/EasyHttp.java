// Stand-in for RxEasyHttp (com.zhouyou.http): the shared client configuration. Requests go out
// through OkHttp; the settings that MainApplication makes at start are applied to every request.
package com.zhouyou.http;

import android.app.Application;
import android.util.Log;

import backend.BackendRedirect;

import com.zhouyou.http.cache.converter.SerializableDiskConverter;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.request.PostRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class EasyHttp {

    private static final long DEFAULT_TIMEOUT_MILLIS = 60_000L;
    private static volatile EasyHttp instance;
    private static Application context;

    private String baseUrl;
    private String logTag;
    private long readTimeOut = DEFAULT_TIMEOUT_MILLIS;
    private long writeTimeOut = DEFAULT_TIMEOUT_MILLIS;
    private long connectTimeout = DEFAULT_TIMEOUT_MILLIS;
    private int retryCount;
    private int retryDelay;
    private int retryIncreaseDelay;
    private SerializableDiskConverter cacheDiskConverter;
    private long cacheMaxSize;
    private int cacheVersion;
    private final HttpHeaders commonHeaders = new HttpHeaders();
    private final List<Interceptor> interceptors = new ArrayList<>();
    private OkHttpClient client;

    private EasyHttp() {
    }

    public static void init(Application app) {
        context = app;
    }

    public static EasyHttp getInstance() {
        if (instance == null) {
            synchronized (EasyHttp.class) {
                if (instance == null) {
                    instance = new EasyHttp();
                }
            }
        }
        return instance;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /** Logs every request and response under the given tag. */
    public synchronized EasyHttp debug(String tag) {
        logTag = tag;
        client = null;
        return this;
    }

    public synchronized EasyHttp setReadTimeOut(long millis) {
        readTimeOut = millis;
        client = null;
        return this;
    }

    public synchronized EasyHttp setWriteTimeOut(long millis) {
        writeTimeOut = millis;
        client = null;
        return this;
    }

    public synchronized EasyHttp setConnectTimeout(long millis) {
        connectTimeout = millis;
        client = null;
        return this;
    }

    /** How many more times a request is sent after it failed to reach the server. */
    public EasyHttp setRetryCount(int count) {
        retryCount = count;
        return this;
    }

    /** The wait before the first retry, in milliseconds. */
    public EasyHttp setRetryDelay(int millis) {
        retryDelay = millis;
        return this;
    }

    /** Added to the wait before each further retry, in milliseconds. */
    public EasyHttp setRetryIncreaseDelay(int millis) {
        retryIncreaseDelay = millis;
        return this;
    }

    public EasyHttp setBaseUrl(String url) {
        baseUrl = url;
        return this;
    }

    /**
     * The converter, size and version are held for a response cache; no request here asks for a
     * cache mode, so responses always come from the network.
     */
    public EasyHttp setCacheDiskConverter(SerializableDiskConverter converter) {
        cacheDiskConverter = converter;
        return this;
    }

    public EasyHttp setCacheMaxSize(long maxSize) {
        cacheMaxSize = maxSize;
        return this;
    }

    public EasyHttp setCacheVersion(int version) {
        cacheVersion = version;
        return this;
    }

    /** Headers sent with every request; a request's own header of the same name wins. */
    public synchronized EasyHttp addCommonHeaders(HttpHeaders headers) {
        commonHeaders.putAll(headers);
        return this;
    }

    /** Each call adds one more interceptor; the ones added earlier stay. */
    public synchronized EasyHttp addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        client = null;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getRetryDelay() {
        return retryDelay;
    }

    public int getRetryIncreaseDelay() {
        return retryIncreaseDelay;
    }

    public synchronized HttpHeaders getCommonHeaders() {
        return new HttpHeaders(commonHeaders);
    }

    /** A relative url is resolved against the base url; an absolute one is used as given. */
    public HttpUrl resolveUrl(String url) {
        HttpUrl absolute = HttpUrl.parse(url);
        if (absolute != null) {
            return absolute;
        }
        HttpUrl base = baseUrl == null ? null : HttpUrl.parse(baseUrl);
        HttpUrl resolved = base == null ? null : base.resolve(url);
        if (resolved == null) {
            throw new IllegalArgumentException("Cannot make a url of \"" + url + "\" with base url " + baseUrl);
        }
        return resolved;
    }

    /** The client for the current settings, built again after any setting changed. */
    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            // The stand-in backend's redirect comes first, as in the app's other OkHttp clients.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .addInterceptor(new BackendRedirect())
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeOut, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
            if (logTag != null) {
                final String tag = logTag;
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> Log.d(tag, message));
                logging.setLevel(HttpLoggingInterceptor.Level.BODY);
                builder.addInterceptor(logging);
            }
            client = builder.build();
        }
        return client;
    }
}
