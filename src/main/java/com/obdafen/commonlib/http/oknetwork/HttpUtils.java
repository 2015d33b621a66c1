/*
 * Builds OkHttp requests for form posts, GETs, multipart uploads and JSON posts, and sends them
 * either queued or blocking. It also has two HttpURLConnection probes that read a gateway answer
 * or a redirect. The form, GET and upload builders turn relative paths into full URLs through
 * handleurl and take their headers from HeaderParams.addHeader. Most queued sends use the lazily
 * created 25-second client and then post onStart to the UI thread, while postSync blocks on a
 * separate 1.5-second client and postJson builds its own 80-second one. Every OkHttp client here
 * runs BackendRedirect and then RetryInterceptor, and a null handler is replaced by a handler that
 * only logs.
 */
package com.obdafen.commonlib.http.oknetwork;

import android.util.Log;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.LogUtils;
import com.obdafen.commonlib.utils.NetUtils;
import com.obdafen.commonlib.utils.SPUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;

import backend.BackendRedirect;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtils {

    public static final String TAG = HttpUtils.class.getSimpleName();
    /**
     * handleurl checks this prefix; because "https" begins with "http", this prefix alone already
     * matches both schemes.
     */
    public static final String HTTP = "http";
    public static final String HTTPS = "https";

    /**
     * Body type used by postJson; it carries charset utf-8 along with the JSON type.
     */
    static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");

    /**
     * Used for the connect, read and write limits of the sync client; each attempt
     * RetryInterceptor makes gets these limits again.
     */
    private static final long SYNC_TIMEOUT_MILLIS = 1500L;
    private static final long CONNECT_TIMEOUT_MILLIS = 25000L;
    private static final long READ_TIMEOUT_MILLIS = 25000L;
    private static final long WRITE_TIMEOUT_MILLIS = 25000L;

    /**
     * Created on first use by getClient and then shared by the queued sends and by tagPostSync.
     */
    private static OkHttpClient client;
    private static OkHttpClient syncClient;
    /**
     * Used whenever a caller passes a null handler; it only logs the success data, and
     * notifyHandlerStart never calls onStart on it.
     */
    private static final HttpHandler nullHttpHandler = new HttpHandler() {
        @Override
        public void onSuccess(ServerTip tip, Object data) {
            LogUtils.d(TAG, data + "");
        }
    };

    /**
     * Sends a request again when its response is not 2xx, up to two more times, so at most three
     * attempts are made. For example 500, 500, 200 returns the 200, while three failures return
     * the third failing response. An IOException from proceed is passed on at once, with no retry.
     */
    public static class RetryInterceptor implements Interceptor {
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);
            int tryCount = 0;
            while (!response.isSuccessful() && tryCount < 2) {
                Log.d(TAG, "Retry " + tryCount);
                // OkHttp refuses a second proceed while the previous response is still open, so
                // each failed response is closed first; only the final one reaches the caller
                // open.
                response.close();
                response = chain.proceed(request);
                tryCount++;
            }
            return response;
        }
    }

    /**
     * Builds the blocking client used by postSync on first call. BackendRedirect is added first,
     * so it sits outside RetryInterceptor and sees the request before any retry.
     */
    private static OkHttpClient getSyncClient() {
        if (syncClient == null) {
            syncClient = new OkHttpClient.Builder().addInterceptor(new BackendRedirect()).addInterceptor(
                    new RetryInterceptor()).connectTimeout(SYNC_TIMEOUT_MILLIS,
                    TimeUnit.MILLISECONDS).readTimeout(SYNC_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS).
                    writeTimeout(SYNC_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS).build();
        }
        return syncClient;
    }

    /**
     * Same interceptor chain as the sync client, but with 25-second limits for the queued calls.
     */
    private static OkHttpClient getClient() {

        if (client == null) {
            client = new OkHttpClient.Builder().addInterceptor(new BackendRedirect()).addInterceptor(
                    new RetryInterceptor()).connectTimeout(CONNECT_TIMEOUT_MILLIS,
                    TimeUnit.MILLISECONDS).readTimeout(READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS).
                    writeTimeout(WRITE_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS).build();
        }
        return client;
    }

    /**
     * Builds a form-encoded POST in which each HttpParams entry becomes a form field, in map
     * iteration order, and the tag is attached to the request. The header map returned by
     * HeaderParams.addHeader replaces the builder's whole header set. When that map is null, no
     * custom headers are set.
     */
    private static Request getPostRequest(String url, HttpParams httpParams, Map<String, String> header, Object
                                          tag) {
        Map<String, String> headers = HeaderParams.addHeader(header);
        url = handleurl(url);
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> params = httpParams.getParams();
        Set<Map.Entry<String, String>> entries = params.entrySet();
        Iterator<Map.Entry<String, String>> entryIterator = entries.iterator();
        LogUtils.w(TAG, "request form param ============================================\r\n");
        while (entryIterator.hasNext()) {
            Map.Entry<String, String> entry = entryIterator.next();
            String key = entry.getKey().toString();
            String value = entry.getValue().toString();
            LogUtils.w(TAG, "key=" + key + "  value=" + value);

            builder.add(key, value);
        }
        RequestBody requestBody = builder.build();
        Request.Builder reqBuilder = new Request.Builder();

        reqBuilder.url(url).post(requestBody).tag(tag);
        if (headers != null) {
            Headers.Builder hBuilder = handleHeader(headers);
            Headers h = hBuilder.build();
            reqBuilder.headers(h);
        }
        Request ret = reqBuilder.build();
        return ret;
    }

    /**
     * Copies each entry into a new Headers.Builder with add, so every pair is kept in the map's
     * iteration order; callers build the result and install it as the complete header set.
     */
    public static Headers.Builder handleHeader(Map<String, String> headers) {
        Headers.Builder hBuilder = new Headers.Builder();
        Set<Map.Entry<String, String>> entryHeaders = headers.entrySet();
        for (Iterator<Map.Entry<String, String>> iterator = entryHeaders.iterator();
             iterator.hasNext(); ) {
            Map.Entry<String, String> entry = iterator.next();
            String headeKey = entry.getKey();
            String headerValue = entry.getValue();
            LogUtils.w(TAG, "headerKey=" + headeKey + "  headerValue=" + headerValue);
            hBuilder.add(headeKey, headerValue);
        }
        return hBuilder;
    }

    /**
     * Used for every non-video part in uploadFile and for the image parts of the multi-file
     * uploadImg.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    /**
     * Used for both the talkingBack and the sendVideo parts in the multi-file uploadImg.
     */
    private final static MediaType MEDIA_TYPE_AUDIO = MediaType.parse("audio/*");


    /**
     * Builds a multipart POST in which every file in the HttpParams file map is sent under the
     * same field name "files" with its own file name. The map keys are not sent. No text params
     * and no tag are added.
     */
    public static Request uploadFile(String url, HttpParams httpParams) {
        Map<String, String> headers = HeaderParams.addHeader(null);
        url = handleurl(url);
        MultipartBody.Builder multiparBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        Map<String, File> fileparams = httpParams.getMapParams();
        Set<String> keySet = fileparams.keySet();
        for (String key : keySet) {
            // Any name that contains ".mp4" anywhere is typed video/mpeg4; for example
            // "clip.mp4.png" also gets that type. All other files go as image/png whatever their
            // extension.
            if (fileparams.get(key).getName().contains(".mp4")) {
                multiparBuilder.addFormDataPart(
                        "files", fileparams.get(key).getName(),
                        RequestBody.create(MediaType.parse("video/mpeg4"), fileparams.get(key)));
            } else
                multiparBuilder.addFormDataPart("files", fileparams.get(key).getName(), RequestBody.create(MEDIA_TYPE_PNG,
                        fileparams.get(key)));
        }
        MultipartBody fileBody = multiparBuilder.build();
        Request.Builder reqBuilder = new Request.Builder();
        Request request = reqBuilder.url(url).post(fileBody).headers(handleHeader(headers).build()).build();
        return request;
    }

    public static Request uploadImg(String url, File file) {
        MediaType MEDIA_TYPE_PNG = MediaType.parse("image/*");
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_PNG, file);
        MultipartBody.Builder multiparBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", file.getName(), requestBody);
        Map<String, String> headers = HeaderParams.addHeader(null);
        url = handleurl(url);
        Request request = new Request.Builder().url(url).post(multiparBuilder.build()).headers(handleHeader
                (headers).build()).build();
        return request;
    }

    /**
     * The call is queued first, and onStart is posted to the UI thread after that.
     */
    public static void uploadFileReq(String url, HttpParams httpParams, HttpHandler handler){
        Request request = uploadFile(url, httpParams);
        getClient().newCall(request).enqueue(handler != null ? handler : nullHttpHandler);
        notifyHandlerStart(handler);
    }

    /**
     * Queues the single-file upload built by uploadImg(url, file).
     */
    public static void uploadImgFile(String url, File file, HttpHandler handler){
        Request request = uploadImg(url, file);
        getClient().newCall(request).enqueue(handler != null ? handler : nullHttpHandler);
        notifyHandlerStart(handler);
    }


    // running counter that gives each generic upload part a distinct field name
    private static int uploadIndex = 0;
    public static Request uploadImg(String url, HttpParams httpParams, Map<String, String> header, List<File>
                                    fileList){
        Map<String, String> headers = HeaderParams.addHeader(header);
        url = handleurl(url);
        MultipartBody.Builder multiparBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        Map<String, String> params = httpParams.getParams();
        Set<String> paramkeySet = params.keySet();
        for (String key : paramkeySet) {
            multiparBuilder.addFormDataPart(key, params.get(key));
        }

        // uploadIndex is static and is never reset, so the numbering goes on across requests. For
        // example, with it at 3, two files become name3 and name4 and leave it at 5.
        for (File file : fileList) {
            if (url.contains("talkingBack")) 
                multiparBuilder.addFormDataPart("audio", file.getName(), RequestBody.create
                        (MEDIA_TYPE_AUDIO, file));
            else if (url.contains("sendVideo"))
                multiparBuilder.addFormDataPart("video", file.getName(), RequestBody.create
                        (MEDIA_TYPE_AUDIO, file));
            else if (url.contains("new_face"))
                multiparBuilder.addFormDataPart("imageUrl", file.getName(), RequestBody.create
                        (MEDIA_TYPE_PNG, file));
            else
                multiparBuilder.addFormDataPart("name" + uploadIndex++, file.getName(), RequestBody.create(MEDIA_TYPE_PNG,
                        file));
        }

        Request.Builder reqBuilder = new Request.Builder();
        reqBuilder.url(url).post(multiparBuilder.build());

        // When HeaderParams.addHeader returns null, the request keeps no custom headers.
        if (headers != null) {
            Headers.Builder hBuilder = handleHeader(headers);
            Headers h = hBuilder.build();
            reqBuilder.headers(h);
        }

        Request ret = reqBuilder.build();
        return ret;

    }

    /**
     * Queues the multi-file upload, passing a null header map to HeaderParams.addHeader.
     */
    public static void postUploadImg(String url, HttpParams requestBody, List<File> files, HttpHandler
            handler){
        Request request = uploadImg(url, requestBody, null, files);
        getClient().newCall(request).enqueue(handler != null ? handler : nullHttpHandler);
        notifyHandlerStart(handler);
    }

    /**
     * Same as the overload above, but the caller's headers are passed to HeaderParams.addHeader.
     */
    public static void postUploadImg(String url, HttpParams requestBody, List<File> files, Map<String, String> headers, HttpHandler
            handler){
        Request request = uploadImg(url, requestBody, headers, files);
        getClient().newCall(request).enqueue(handler != null ? handler : nullHttpHandler);
        notifyHandlerStart(handler);
    }

    /**
     * Builds a GET with the default headers and the given tag. Any query string must already be in
     * the url; get(url, params, handler) adds it with handleGetURL before this runs.
     */
    private static Request getRequest(String url, Object tag) {
        Map<String, String> headers = HeaderParams.addHeader(null);
        url = handleurl(url);
        Request.Builder bu = new Request.Builder().url(url).get().tag(tag);
        bu.headers(handleHeader(headers).build());
        Request request = bu.build();
        return request;
    }

    /**
     * Queues a plain GET with no tag, then posts onStart.
     */
    public static void get(String url, HttpHandler handler){
        Request request = getRequest(url, null);
        getClient().newCall(request).enqueue(handler != null ? handler : nullHttpHandler);
        notifyHandlerStart(handler);
    }


    /**
     * A null httpParams leaves the url as it is. An empty one leaves it unchanged too, because
     * handleGetURL removes the lone '?'.
     */
    public static void get(String url, HttpParams httpParams, HttpHandler handler) {
        if (httpParams != null)
            url = handleGetURL(url, httpParams);
        get(url, handler);
    }

    /**
     * Queues a form POST with default headers and no tag.
     */
    public static void post(String url, HttpParams httpParams, HttpHandler handler) {
        Request request = getPostRequest(url, httpParams, null, null);
        getClient().newCall(request).enqueue(handler != null ? handler : nullHttpHandler);
        notifyHandlerStart(handler);
    }

    /**
     * The caller's headers go through HeaderParams.addHeader before the form POST is queued.
     */
    public static void post(String url, HttpParams httpParams, Map<String, String> headers,
                            HttpHandler handler) {
        Request request = getPostRequest(url, httpParams, headers, null);
        getClient().newCall(request).enqueue(handler != null ? handler : nullHttpHandler);
        notifyHandlerStart(handler);
    }

    /**
     * When the network looks unavailable a toast is shown, but the request is still built and
     * queued.
     */
    public static void tagPost(String url, HttpParams httpParams, Object tag, HttpHandler
            handler) {
        boolean isNetworkAvailable = NetUtils.isNetworkAvailable(MainApplication.get());
        if (!isNetworkAvailable)
            ToastUtil.show("网络不可用");

        Request request = getPostRequest(url, httpParams, null, tag);
        getClient().newCall(request).enqueue(handler != null ? handler : nullHttpHandler);
        notifyHandlerStart(handler);
    }

    /**
     * Blocks the calling thread on the 25-second client and returns the raw Response, which the
     * caller then owns and must close. An IOException is printed and gives null.
     */
    public static Response tagPostSync(String url, HttpParams httpParams, Object tag){
        Response response = null;
        try {
            Request request = getPostRequest(url, httpParams, null, tag);
            response = getClient().newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Blocks on the 1.5-second sync client and returns the body text; string() reads the body
     * fully and closes it. If all retries still get a non-2xx status, that response's body is
     * returned. An IOException, such as a timeout, is printed and gives null.
     */
    public static String postSync(String url, HttpParams httpParams) {
        Request request = getPostRequest(url, httpParams, null, null);
        String response = null;
        try {
            response = getSyncClient().newCall(request).execute().body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Puts the fixed server base in front of a relative path with no slash handling; for example
     * "user/info" is simply appended to the base, and a leading '/' would give a double slash.
     */
    public static String getCompleteUrl(String url){
      return  "https://server.example:8443/ssh/" + url;
    }

    /**
     * Only text that does not start with "http" gets the prefix, so absolute urls pass unchanged.
     * url must not be null, since startsWith is called on it.
     */
    public static String handleurl(String url) {
        if (!url.startsWith(HTTP) && !url.startsWith(HTTPS)) {
            url = getCompleteUrl(url);
        }
        return url;
    }

    /**
     * Posts onStart to the UI thread through MainApplication.runUiThread. Nothing is posted for a
     * null handler.
     */
    static void notifyHandlerStart(HttpHandler handler){
        if (handler!=null)
            MainApplication.runUiThread(()-> handler.onStart());
    }

    /**
     * WS_URL 网关地址 含param RetIp 参数
     * WS_RETIP_NUM wifi重试次数
     * WS_URL_TYPE wifi信号0 4G信号1 wifi和4G 2
     */
    public static void getNGBRet(String url, String gwAddr, int wifiRetip, int netSig, Callback callback){
        // The url is used as given, without handleurl and without HeaderParams headers. The
        // gateway address, the retry count and the signal type go out as the three WS_ headers.
        Request build = new Request.Builder().url(url).get()
                .addHeader("WS_URL", gwAddr)
                .addHeader("WS_RETIP_NUM", String.valueOf(wifiRetip))
                .addHeader("WS_URL_TYPE", String.valueOf(netSig)).build();
        getClient().newCall(build).enqueue(callback == null ? nullHttpHandler : callback);
    }

    /**
     * Probes a url with a blocking 2-second GET that does not follow redirects. It returns 1 for a
     * 2xx and 2 for a 3xx whose Location holds wlanacname, ssid and wlanuserip. It returns -1 for
     * any other status, a malformed url or a protocol error, and 0 for any other IOException, such
     * as a timeout.
     */
    public static int getReqForDGWifi(String str){
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(str).openConnection();
            urlConnection.setConnectTimeout(2000);    // 连接超时时间
            urlConnection.setReadTimeout(2000);       // 读取超时时间
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(false);
            urlConnection.setRequestMethod("GET");
            // Redirects are not followed, so the 3xx status and its Location header can be read
            // here.
            urlConnection.setInstanceFollowRedirects(false);
            urlConnection.connect();

            int responseCode = urlConnection.getResponseCode();
            LogUtils.e(TAG, urlConnection.getResponseMessage()+"");
            if (responseCode >= 300 && responseCode < 400) {    //WIFI

                String location = urlConnection.getHeaderField("Location");

                // checkloc is true when the Location fails any of the tests. For example, a
                // Location with ssid and wlanuserip but no wlanacname gives true, and the method
                // returns -1.
                boolean checkloc = StringUtils.isEmpty(location) || !location.contains("wlanacname") || !location.contains
                        ("ssid") || !location.contains("wlanuserip");
                if (!checkloc){
                    // The redirect's query parameters are saved through parseUrl before 2 is
                    // returned.
                    parseUrl(location);
                    return 2;
                }
                return -1;
            }else if (responseCode>=200 && responseCode<300){
                return 1;
            }
            return -1;

        } catch (MalformedURLException e) {
            e.printStackTrace();
            return -1;
        } catch (ProtocolException e) {
            e.printStackTrace();
            return -1;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // This runs on every path, the early returns included, so the connection is always
            // disconnected.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return 0;
    }

    /**
     * Saves each key=value pair of the query part through SPUtils.putForAgr, without URL-decoding.
     * url must contain a '?'. Only the text between the first '?' and any second one is read.
     */
    public static void parseUrl(String url) {
        url = url.trim();
        String[] fullUrl = url.split("\\?");
        String paramsUrl = fullUrl[1];
        String[] params = paramsUrl.split("&");
        for (String p: params) {
            // Splitting on every '=' keeps only the text up to a second '='; for example "a=b=c"
            // stores a with b. A pair with no '=' is skipped.
            String[] pParams = p.split("=");
            if (pParams.length >1) {
                SPUtils.putForAgr(pParams[0], pParams[1]);
            } else {
                String key = pParams[0];
            }
        }
    }

    /**
     * Blocking form of the gateway request. It sends the same WS_ headers with the signal type
     * fixed at "3" and returns the body lines joined with no separators. A malformed url, or any
     * IOException, gives null; this includes the IOException that getInputStream throws for an
     * error status.
     */
    public static String getNGBRet(String str, String gwAddr, int wifiRetip){
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        try {
            conn = (HttpURLConnection) new URL(str).openConnection();
            conn.setConnectTimeout(2000);    // 连接超时时间
            conn.setReadTimeout(2000);       // 读取超时时间
            conn.setDoInput(true);
            conn.setDoOutput(false);
            conn.setRequestMethod("GET");

            conn.addRequestProperty("WS_URL", gwAddr);
            conn.addRequestProperty("WS_RETIP_NUM", String.valueOf(wifiRetip));
            conn.addRequestProperty("WS_URL_TYPE", "3");
            conn.connect();

            final InputStream is = conn.getInputStream();
            reader = new BufferedReader(new InputStreamReader(is));
            StringBuffer builder = new StringBuffer();
            String temp;

            while ((temp = reader.readLine()) != null) {
                builder.append(temp);
            }
            return builder.toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The reader is closed before the connection is disconnected, and a close failure is
            // only printed.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * Appends the params as a query string. Values are URL-encoded as UTF-8 but keys are not; for
     * example {q: "a b"} on "/s" gives "/s?q=a+b". A null httpParams returns null.
     */
    public static String handleGetURL(String url, HttpParams httpParams) {
        if (httpParams != null){
            StringBuilder urlStr = new StringBuilder(url);
            urlStr.append("?");
            try {
                Map<String, String> maps = httpParams.getParams();
                Set<Map.Entry<String, String>> entries = maps.entrySet();
                for (Map.Entry<String, String> entry: entries){
                    urlStr.append(entry.getKey())
                            .append("=")
                            .append(URLEncoder.encode(entry.getValue(), "utf-8"))
                            .append("&");
                }
                // Removes the trailing '&', or the lone '?' when there are no params, so an empty
                // map returns the url unchanged.
                urlStr.deleteCharAt(urlStr.length() - 1);
                url = urlStr.toString();
                return url;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void postJson(String url, String json, HttpHandler handler){
        // A new 80-second client with the same interceptors is built on every call, so it shares
        // no connection pool with the other clients.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new BackendRedirect()).addInterceptor(
                new RetryInterceptor()).connectTimeout(80000,
                TimeUnit.MILLISECONDS).readTimeout(80000, TimeUnit.MILLISECONDS).
                writeTimeout(80000, TimeUnit.MILLISECONDS).build();

        RequestBody body = RequestBody.create(JSON, json);
        // The url goes through handleurl, but no HeaderParams headers are added and onStart is
        // never posted.
        Request request = new Request.Builder()
                .url(HttpUtils.handleurl(url))
                .header("Content-Type", "application/json")
                .post(body)
                .build();
        client.newCall(request).enqueue(handler == null ? nullHttpHandler : handler);
    }


}
