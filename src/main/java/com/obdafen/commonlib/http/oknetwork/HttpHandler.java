/*
 * OkHttp Callback that turns a raw response into typed results for the UI. onResponse reads the
 * body on success codes, parseResult unwraps a BaseResult envelope and converts its result into
 * the subclass's type argument, and failures from the network, HTTP status or parsing become a
 * ServerTip. All outcomes are dispatched through MainApplication.runUiThread, where onSuccess or
 * onFailure runs and onFinish always follows. A need-login or token-expired code logs the user out
 * and opens the logout dialog instead of calling onFailure.
 */
package com.obdafen.commonlib.http.oknetwork;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdafen.commonlib.R;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.constant.Constant;
import com.obdafen.commonlib.http.resp.BaseResult;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.JsonUtils;
import com.obdafen.commonlib.utils.LogUtils;
import com.obdafen.commonlib.utils.LoggerUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Response;

/**
 * Subclasses must name the concrete type, for example new HttpHandler<User>() { ... }, because the
 * constructor reads T from the generic superclass.
 */
public abstract class HttpHandler<T> implements Callback {
    private static final String TAG = HttpHandler.class.getSimpleName();
    /**
     * 节点类型，对象
     */
    public enum ParseType {
        object,
        array
    }

    /**
     * Set by onStart and read by onFinish to log the request's duration.
     */
    private long startTime;

    protected Type mGsonType;
    protected Class<T> entityClass;
    protected ParseType mParseType = ParseType.object;
    /**
     * The application context, so toasts and navigation do not depend on any Activity still being
     * alive.
     */
    protected Context mAppContext = MainApplication.get();

    @SuppressWarnings("unchecked")
    public HttpHandler() {

        try{
            // For an anonymous subclass of HttpHandler<User> this yields User.class. If the
            // superclass is not parameterised, or the argument is itself generic such as
            // List<User>, the cast throws.
            entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
                    .getActualTypeArguments()[0];
        }catch (Exception e){
            e.printStackTrace();
            // In that case the result is parsed into a plain Object rather than the intended type.
            entityClass = (Class<T>)Object.class;
        }

    }

    @Override
    public final void onFailure(Call call, IOException e) {
        LogUtils.d(TAG, "onFailure " + e.toString());
        // Unknown host and socket errors are reported as NETWORK_ERROR; every other IOException
        // becomes OTHER_ERROR. Both carry the same generic message.
        if (e instanceof UnknownHostException || e instanceof SocketException) {
            onFailureOnUIThread(new ServerTip(ErrorType.NETWORK_ERROR,
                    mAppContext.getString(R.string.common_http_error_msg), false, ""));
        } else {
            onFailureOnUIThread(new ServerTip(ErrorType.OTHER_ERROR,
                    mAppContext.getString(R.string.common_http_error_msg), false, ""));
        }
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        int result = response.code();
        LogUtils.w(TAG, "respBodyStr  result===:" + result + "---response.request().url().toString()---" + response.request().url().toString());
        // Only 200 and 201 are treated as success; any other status is an HTTP_ERROR.
        if (result == 200 || result == 201) {
            // string() reads the body once and closes it, so the body cannot be read again
            // afterwards.
            String respBodyStr = response.body().string();
            String url = response.request().url().toString();
            Headers headers = response.request().headers();
            LogUtils.w(TAG, "respBodyStr    " + url + "\r\n  header:" + headers + "\r\n");
            LogUtils.w(TAG, "respBodyStr  result=:" + respBodyStr);
            LoggerUtils.json(TAG, respBodyStr);
            // An empty body is treated as an HTTP error rather than being parsed.
            if (!TextUtils.isEmpty(respBodyStr)) {

                parseResult(respBodyStr);
            } else {
                onFailureOnUIThread(new ServerTip(ErrorType.HTTP_ERROR,
                        mAppContext.getString(R.string.common_http_error_msg), false, ""));
            }
        } else {
            // The body is never read on this path, so it is closed explicitly to release the
            // connection.
            response.close();
            onFailureOnUIThread(new ServerTip(ErrorType.HTTP_ERROR,
                    mAppContext.getString(R.string.common_http_error_msg), false, ""));
        }
    }


    @SuppressWarnings("unchecked")
    protected void parseResult(String respBodyStr) {
        try {
            // The reply is first read as the common BaseResult envelope, and its errorCode decides
            // between success and failure.
            BaseResult baseResult = JsonUtils.parseObject(respBodyStr, BaseResult.class);
            if (baseResult != null) {
                if (baseResult.errorCode() == 200) {
                    // A success with no result still counts as success, and onSuccess receives a
                    // null object.
                    if (baseResult.result == null) {
                        onSuccessOnUIThread(baseResult, null);
                    } else {
                        // The result field is parsed again into entityClass; a null parse becomes
                        // a PARSE_ERROR instead of a success.
                        Object t = JsonUtils.parseObject(baseResult.result, entityClass);
                        if (t != null) {
                            onSuccessOnUIThread(baseResult, (T) t);
                        } else {
                            onFailureOnUIThread(new ServerTip(ErrorType.PARSE_ERROR,
                                    mAppContext.getString(R.string.common_json_parse_error), false, ""));
                        }
                    }
                } else {
                    // A non-200 envelope is itself passed as the ServerTip, so the server's own
                    // code and message reach onFailure or the re-login check.
                    onFailureOnUIThread(baseResult);
                }
            } else {
                onFailureOnUIThread(new ServerTip(ErrorType.PARSE_ERROR,
                        mAppContext.getString(R.string.common_json_parse_error), false, ""));
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while parsing, including a failed cast, is reported as a PARSE_ERROR
            // with the JSON-parse message.
            onFailureOnUIThread(new ServerTip(ErrorType.PARSE_ERROR,
                    mAppContext.getString(R.string.common_json_parse_error), false, ""));
        }

    }

    /**
     * 在onSuccess后执行onFinish，都是在主线程的
     */
    private void onSuccessOnUIThread(final ServerTip baseResult, final T object) {

        // onSuccess and onFinish run together in one UI-thread task, so onFinish always follows
        // onSuccess.
        MainApplication.runUiThread(() -> {
            onSuccess(baseResult, object);
            onFinish();
        });

    }

    private void onFailureOnUIThread(final ServerTip serverTip) {

        MainApplication.runUiThread(new Runnable() {
            @Override
            public void run() {
                // 出现400或401时，token已经失效，需要重新登录
                if (serverTip.errorCode == Constant.ResponseCode.E_NEED_LOGIN || serverTip.errorCode == Constant.ResponseCode.E_TOKEN_EXPIRE) {

                    // Logs out first, then shows the server's message if there is one, then opens
                    // the logout dialog; the subclass's onFailure is not called on this path.
                    MainApplication.get().loginOut();
                    LogUtils.e(TAG, "httphandler  token invalid");
                    if (!StringUtils.isEmpty(serverTip.message)) {
                        ToastUtil.showSingleToast(serverTip.message);
                    }
                    // NEW_TASK is needed to start an Activity from the application context, and
                    // CLEAR_TASK removes the existing screens of that task.
                    ARouter.getInstance().build("/loginModule/LogoutDialogActivity").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_NEW_TASK).navigation(mAppContext);

                } else {
                    // Every other error code goes to onFailure, which subclasses may override.
                    onFailure(serverTip);
                }


                // onFinish runs after either branch, so it pairs with every failure, re-login
                // included.
                onFinish();
            }
        });

    }

    /**
     * Called when the connection failed
     *
     * @param serverTip
     */
    public void onFailure(ServerTip serverTip) {
        LogUtils.e(TAG, "Code:" + serverTip.errorCode() + "  Msg:" + serverTip.message());
        // Only codes that ErrorType marks for the user get a toast; the others are just logged.
        if (ErrorType.isNeedTipToUser(serverTip.errorCode())) {
            // The string concatenation turns a null message into the text "null" instead of
            // passing null to Toast.
            Toast.makeText(mAppContext, ""+serverTip.message(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called when the connection succeed
     *
     * @param obj
     * @param object
     */
    public abstract void onSuccess(ServerTip obj, T object);

    /**
     * Called before the connection
     */
    public void onStart() {
        // Records the start time that onFinish subtracts; if onStart was never called, startTime
        // stays 0 and the logged duration equals the current timestamp.
        startTime = System.currentTimeMillis();
        LogUtils.i(TAG, "request start at==========" + startTime);
    }

    /**
     * Called after onSuccess or onFailure
     */
    public void onFinish() {
        long endTime = System.currentTimeMillis();
        // For example, a start at 1000 ms and an end at 1250 ms log a duration of 250ms.
        long spendTime = endTime - startTime;
        LogUtils.i(TAG, "request finish at==========" + endTime + " request spend " + spendTime + "ms");
    }

}
