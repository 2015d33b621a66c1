/*
 * Sends HTTP GET requests and form-encoded POST requests, each on a new background thread, and
 * reports the outcome through an HttpHandler. The public entry points either prefix
 * Config.API_URL() to a relative route or take a full URL, then hand off to HttpGETRequest or
 * HttpPOSTRequest. Both workers set the same fixed headers through addHeader and read the body
 * with StreamTools. They then call onFinish, onFailure or onError on that worker thread, so
 * handlers run off the Android main thread.
 */
package com.obdafen.qcloudsdk.net.network;

import android.os.Build;

import com.obdafen.qcloudsdk.utils.Config;
import com.obdafen.qcloudsdk.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {
    private static final String TAG = "HttpUtils";

    /**
     * get请求
     *
     * @param strUrl
     * @param callBack
     */
    public static void HttpGET(String strUrl, HttpHandler callBack) {
        // The route is appended to the base with no separator added, so for a route like
        // "webRTC/genUserSig" the base itself must end in a slash.
        HttpGETRequest(Config.API_URL() + strUrl, callBack);
    }

    /**
     * post请求
     *
     * @param strUrl
     * @param params
     * @param callBack
     */
    public static void HttpPOST(String strUrl, HttpParams params, HttpHandler callBack) {
        HttpPOSTRequest(Config.API_URL() + strUrl, params, callBack);
    }


    /**
     * Unlike HttpPOST, the caller supplies the complete URL; NetWorkWrapper uses this for hosts
     * built from other Config bases.
     */
    public static void Post(String strUrl, HttpParams params, HttpHandler callBack) {
        HttpPOSTRequest(strUrl, params, callBack);
    }

    /**
     * POST请求
     */
    public static void HttpPOSTRequest(final String path, final HttpParams params, final HttpHandler callBack) {
        // Each call starts a fresh thread, so concurrent requests may complete and call back in
        // any order.
        new Thread() {
            public void run() {
                try {
                    URL url = new URL(path);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("POST");// 提交模式
                    // Only the 5000 ms connect timeout is set; reading the response uses the
                    // connection's default read timeout.
                    connection.setConnectTimeout(5000);// 连接超时
                    LogUtils.w(TAG, "request form param ============================================\r\n");
                    // The body is built before the headers so that its length can be sent; if
                    // params is null this returns null, formBody.length() then throws, and the
                    // request ends in onError.
                    String formBody = handleGetURL(params);
                    connection.setRequestProperty("Content-Length", "" + formBody.length());
                    addHeader(connection);
                    // setDoOutput has to come before getOutputStream, which opens the request body
                    // for writing.
                    connection.setDoOutput(true);// 使用 URL 连接进行输出

                    OutputStream outStream = connection.getOutputStream();
                    outStream.write(formBody.getBytes());// 输出参数

                    // getResponseCode completes the request and blocks until the status line
                    // arrives.
                    int code = connection.getResponseCode();
                    InputStream inStream = null;
                    String result = "";
                    // For status codes of 400 and above, getInputStream throws IOException, so
                    // such responses reach onFailure rather than onFinish.
                    inStream = connection.getInputStream();
                    result = StreamTools.readStream(inStream);
                    LogUtils.i(TAG, "======================================\r\n" + result + "==================================\r\n");
                    if (callBack != null) {
                        callBack.onFinish(result, code);
                        LogUtils.i(TAG, result);
                    }

                } catch (IOException e) {
                    // IOException covers malformed URLs (MalformedURLException is a subclass),
                    // connect timeouts and error statuses.
                    if (callBack != null) {
                        callBack.onFailure(e);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any other exception, such as a runtime failure while building the form body,
                    // is routed to onError instead.
                    if (callBack != null) {
                        callBack.onError(e);
                    }
                }
            }
        }.start();
    }

    /**
     * Every request, GET included, gets the same content type, client and version headers;
     * modelType joins the manufacturer and model with an underscore.
     */
    private static void addHeader(HttpURLConnection connection) {
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setRequestProperty("clientType", "7");
        connection.setRequestProperty("modelType", Build.MANUFACTURER + "_" + Build.MODEL);
        connection.setRequestProperty("appVersion", "1.3.4");
        connection.setRequestProperty("systemVersion", Build.VERSION.RELEASE);
        connection.setRequestProperty("serverVersion", "1.3.6");

    }


    /**
     * Get请求，获得返回数据
     *
     * @param urlPath
     */
    public static void HttpGETRequest(final String urlPath, final HttpHandler callBack) {

        new Thread() {
            public void run() {

                try {
                    URL url = new URL(urlPath);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");// 提交模式
                    connection.setConnectTimeout(5000);// 连接超时
                    addHeader(connection);

                    int code = connection.getResponseCode();

                    InputStream inStream = null;
                    String result = "";
                    inStream = connection.getInputStream();

                    result = StreamTools.readStream(inStream);
                    LogUtils.i(TAG, "======================================\r\n" + result + "==================================\r\n");
                    if (callBack != null) {
                        callBack.onFinish(result, code);
                    }

                } catch (IOException e) {
                    // Unlike the POST path, GET logs the failure message before calling onFailure.
                    LogUtils.e(TAG, e.getMessage());
                    if (callBack != null) {
                        callBack.onFailure(e);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callBack != null) {
                        callBack.onError(e);
                    }
                }
            }
        }.start();
    }

    /**
     * Builds an application/x-www-form-urlencoded string in the map's iteration order, with values
     * encoded as UTF-8 and keys appended as given. For {a="1 2", b="x"} the loop yields
     * "a=1+2&b=x&", and the trailing ampersand is then removed.
     */
    public static String handleGetURL(HttpParams params) {
        if (params != null) {

            LogUtils.w(TAG, "request form param ============================================\r\n");
            StringBuilder stringBuilder = new StringBuilder();
            try {
                for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
                    String k = entry.getKey();
                    String v = entry.getValue();
                    LogUtils.w(TAG, "key=" + k + "  value=" + v);
                    stringBuilder.append(k);
                    stringBuilder.append("=");
                    // A null value makes encode throw NullPointerException, which this method does
                    // not catch, so it reaches the caller.
                    stringBuilder.append(URLEncoder.encode(v, "utf-8"));
                    stringBuilder.append("&");
                }
                // At least one entry is required, because with an empty map the builder is empty
                // and deleteCharAt(-1) throws StringIndexOutOfBoundsException.
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                return stringBuilder.toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Reached when params is null or when UTF-8 is reported as unsupported.
        return null;
    }
}
