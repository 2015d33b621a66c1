/*
 * Builds and caches one Retrofit instance whose OkHttp client rewrites cache headers, adds an
 * access token to every GET and POST, tags every request with os and app headers, and logs full
 * bodies. getService creates the API proxy from that instance, and setting reInitRetrofit makes
 * the next getRetrofit call rebuild the client and reread the base URL. For GET the token goes
 * into the query string; for POST it goes into a multipart part, a form field, a JSON property or
 * an appended form pair, depending on the body.
 */
package com.dornemex.re.housekeeper.improve.common.retrofit;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.dornemex.lib.httplib.NullStringToEmptyAdapterFactory;
import com.dornemex.lib.utils.Utils;
import com.dornemex.re.housekeeper.improve.api.ApiServices;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;

import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import backend.BackendRedirect;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {
    /**
     * Read and cleared only inside getRetrofit, so setting it true affects only the next build;
     * proxies created earlier keep the old instance.
     */
    public static boolean reInitRetrofit = false;
    private static final String encryptKey = "ENCRYPT_KEY_PLACEHOLDER";
    private static final String encryptParams = "&ENCRYPT_PARAMS_PLACEHOLDER";
    private static Retrofit retrofit;

    /**
     * Added first among the application interceptors, so it sees the request before the token is
     * added and rewrites the final response last. Requests marked no-cache pass through unchanged.
     * Otherwise an offline request is forced to use the cache, and the response's Cache-Control is
     * replaced with max-age=0 when online, or with only-if-cached and max-stale of 4*24*60*60 =
     * 345600 seconds when offline. Connectivity is checked again after the call, so the header
     * reflects the state when the response returns.
     */
    private static Interceptor cacheInterceptor = chain -> {
        Request request = chain.request();
        // 请求头为no-cache时直接走网络
        if ("no-cache".equals(request.header("Cache-Control"))) {
            return chain.proceed(request);

        } else {
            // 如果当前没有网络,强制使用缓存
            if (!Utils.isNetWorkAvailable()) {
                request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
            }

            int onlineCacheTime = 0;// 在线时缓存时间,单位:秒
            int offlineCacheTime = 4 * 24 * 60 * 60;// 离线时缓存时间,单位:秒
            Response originalResponse = chain.proceed(request);
            if (Utils.isNetWorkAvailable()) {
                // 在线时缓存时间
                return originalResponse.newBuilder()
                        .header("Cache-Control", "public, max-age=" + onlineCacheTime)
                        .removeHeader("Pragma")
                        .build();
            } else {
                // 离线时缓存时间
                return originalResponse.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + offlineCacheTime)
                        .build();
            }
        }
    };

    public static Retrofit getRetrofit() {
        // Rebuilds when nothing is cached yet or a rebuild was requested; the flag is cleared
        // first so that one request causes one rebuild.
        if (retrofit == null || RetrofitManager.reInitRetrofit) {
            RetrofitManager.reInitRetrofit = false;
            Interceptor interceptor = chain -> {
                Request oldRequest = chain.request();
                // 添加accessToken
                String method = oldRequest.method();
                RequestBody requestBody = oldRequest.body();
                // Starts from a copy of the original request. Each branch below replaces the URL
                // or body only where the token must go, and any method other than GET or POST is
                // forwarded with just the two extra headers.
                Request.Builder requestBuilder = oldRequest.newBuilder().method(oldRequest.method(), requestBody);
                String accessToken = LoginStoreUtil.getAccessToken(KingdeeApp.getContext());
                LogUtils.e("accessToken=" + (TextUtils.isEmpty(accessToken) ? "empty" : "***"));
                if ("GET".equals(method)) {
                    LogUtils.e("get");
                    // Scheme and host are set to their existing values, so only the access_token
                    // parameter changes the URL; for example, /list?page=1 becomes
                    // /list?page=1&access_token=t.
                    HttpUrl.Builder urlBuilder = oldRequest.url().newBuilder().scheme(oldRequest.url().scheme()).host(oldRequest.url().host());
                    // accessToken为空时不添加该参数
                    if (!TextUtils.isEmpty(accessToken)) {
                        urlBuilder.addQueryParameter("access_token", accessToken);
                    }
                    requestBuilder = requestBuilder.url(urlBuilder.build());

                } else if ("POST".equals(method)) {
                    LogUtils.e("post");
                    if (requestBody == null) {
                        addPostParam(null, requestBuilder, accessToken);
                    } else if (requestBody instanceof MultipartBody) {// 文件上传
                        // The token part is added before the original parts, which are then copied
                        // in their original order.
                        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
                        // accessToken为空时不添加该参数
                        if (!TextUtils.isEmpty(accessToken)) {
                            multipartBodyBuilder.addFormDataPart("access_token", accessToken);
                        }
                        List<MultipartBody.Part> oldParts = ((MultipartBody) requestBody).parts();
                        for (MultipartBody.Part part : oldParts) {
                            multipartBodyBuilder.addPart(part);
                        }
                        requestBuilder.post(multipartBodyBuilder.build());

                    } else if (requestBody instanceof FormBody) {
                        FormBody.Builder formBodyBuilde = new FormBody.Builder();
                        // accessToken为空时不添加该参数
                        if (!TextUtils.isEmpty(accessToken)) {
                            formBodyBuilde.add("access_token", accessToken);
                        }
                        // The original body is read back as encoded text, and the token pair,
                        // encoded by FormBody, is appended to it. For example, a=1&b=2 with token
                        // t becomes a=1&b=2&access_token=t, and an empty form becomes just
                        // access_token=t.
                        String originParams = bodyToString(requestBody);
                        StringBuilder newParams = new StringBuilder(originParams);

                        if (originParams.length() > 0) {
                            newParams.append("&");
                        }
                        newParams.append(bodyToString(formBodyBuilde.build()));

                        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8");
                        RequestBody newFormBody = RequestBody.create(mediaType, newParams.toString());

                        requestBuilder.post(newFormBody);

                    } else {
                        addPostParam(requestBody, requestBuilder, accessToken);
                    }

                }
                requestBuilder.addHeader("os", "android");
                requestBuilder.addHeader("app", "housekeeper");
                return chain.proceed(requestBuilder.build());
            };

            // Application interceptors run in the order added (cache, token, BackendRedirect), and
            // the logging interceptor runs at network level, so the logged bodies already include
            // the token.
            OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(cacheInterceptor)
                    .addNetworkInterceptor(new HttpLoggingInterceptor(LogUtils::d).setLevel(HttpLoggingInterceptor.Level.BODY))
                    .addInterceptor(interceptor)
                    .addInterceptor(new BackendRedirect())
                    .build();

            retrofit = new Retrofit.Builder()
                    .baseUrl(ConstantUtil.getNET_URL())
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                            .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>())
                            .create()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }

        return retrofit;
    }

    /**
     * Handles a POST body that is absent or is neither multipart nor form. With no content type,
     * the text is sent as url-encoded form data. A JSON type whose text starts with { gets
     * access_token as a JSON property. Anything else, including JSON that fails to parse, gets
     * &access_token=... appended as raw text under its original type; for example, a text/plain
     * body x=1 with token t becomes x=1&access_token=t. With an empty token, a non-empty body only
     * gains a trailing &.
     */
    private static void addPostParam(RequestBody requestBody, Request.Builder requestBuilder, String accessToken) {
        String originParams = "";
        String tokenParams = "";
        MediaType mediaType = null;
        if (!TextUtils.isEmpty(accessToken)) {
            tokenParams = "access_token=" + accessToken;
        }
        if (requestBody != null) {
            originParams = bodyToString(requestBody);
            mediaType = requestBody.contentType();
        }
        if (mediaType == null) {
            mediaType = MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8");
        } else if (mediaType.subtype().contains("json") && (originParams.startsWith("{"))) {
            try {
                JSONObject jsonObject = new JSONObject(originParams);
                // accessToken为空时不添加该参数
                if (!TextUtils.isEmpty(accessToken)) {
                    jsonObject.put("access_token", accessToken);
                }
                RequestBody jsonBody = RequestBody.create(mediaType, jsonObject.toString());
                requestBuilder.post(jsonBody);
                return;
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtils.d("token添加失败,检查post参数");
            }
        }

        StringBuilder newParams = new StringBuilder(originParams);
        if (originParams.length() > 0) {
            newParams.append("&");
        }
        newParams.append(tokenParams);
        RequestBody newFormBody = RequestBody.create(mediaType, newParams.toString());
        requestBuilder.post(newFormBody);
    }

    public static ApiServices getService() {
        // Each call creates a new proxy from the current instance, so a caller picks up a rebuilt
        // client on its next call.
        return getRetrofit().create(ApiServices.class);
    }

    /**
     * Writes the body into a buffer and reads it back as UTF-8. A null body gives an empty string,
     * and an IOException gives a fixed message text instead of the body.
     */
    private static String bodyToString(final RequestBody request) {
        try {
            final Buffer buffer = new Buffer();
            if (request != null)
                request.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    /**
     * Appends encryptParams to the given text and signs the result with HMACSHA1Encrypt; if
     * signing throws, the empty starting array is used instead.
     */
    private static String getEncryptSignature(String urlParams) {
        byte[] encrypt = new byte[0];
        try {
            encrypt = HMACSHA1Encrypt(urlParams + encryptParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encrypt.toString();
    }

    /**
     * Computes an HMAC-SHA1 over the UTF-8 bytes of the text, keyed with the UTF-8 bytes of
     * encryptKey, which gives a 20-byte digest.
     */
    private static byte[] HMACSHA1Encrypt(String encryptText) throws Exception {
        byte[] encryptKeyBytes = encryptKey.getBytes("UTF-8");
        SecretKeySpec signingKey = new SecretKeySpec(encryptKeyBytes, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);
        byte[] rawHmac = mac.doFinal(encryptText.getBytes("UTF-8"));
        return rawHmac;
    }

}
