package com.obdafen.qcloudsdk.net.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.obdafen.qcloudsdk.net.resp.BaseResult;
import com.obdafen.qcloudsdk.net.resp.ServerTip;
import com.obdafen.qcloudsdk.utils.LogUtils;
import com.obdafen.qcloudsdk.utils.ToastUtil;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * HttpUtils' callback. HttpUtils hands it the response text (onFinish) or the failure (onFailure,
 * onError) on its worker thread; this reads the envelope {"errorCode", "message", "state",
 * "result"} and calls onSuccess (errorCode 200, with result read into T: the text itself for
 * String, the whole envelope for BaseResult) or onFailure(ServerTip) on the main thread. Failures
 * of its own: 300 no connection or an HTTP error, 302 a body it can't read.
 */
public abstract class HttpHandler<T> {

    private static final String TAG = "HttpHandler";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Gson GSON = new Gson();

    protected Type entityType = Object.class;

    public HttpHandler() {
        // T of the anonymous subclass, e.g. new HttpHandler<RoomInfoVo>(){} gives RoomInfoVo.
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            entityType = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
    }

    /** The response text and its HTTP status. */
    @SuppressWarnings("unchecked")
    public void onFinish(String result, int code) {
        final ServerTip tip;
        final T data;
        try {
            // Read as BaseResult, which adds no fields to ServerTip, so that it is also the data
            // of a BaseResult request.
            tip = GSON.fromJson(result, BaseResult.class);
            if (tip == null) {
                throw new IllegalStateException("empty body");
            }
            data = tip.errorCode != 200 ? null : entityType == BaseResult.class ? (T) tip : parse(tip.result);
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "unreadable response (" + code + "): " + e);
            postFailure(new ServerTip(302, "数据解析错误", false, ""));
            return;
        }
        if (tip.errorCode == 200) {
            MAIN.post(() -> onSuccess(tip, data));
        } else {
            postFailure(tip);
        }
    }

    @SuppressWarnings("unchecked")
    private T parse(String text) {
        if (text == null) {
            return null;
        }
        if (entityType == String.class || entityType == Object.class) {
            return (T) text;
        }
        return GSON.fromJson(text, entityType);
    }

    /** No connection, or an HTTP error status. */
    public void onFailure(IOException e) {
        LogUtils.e(TAG, "request failed: " + e);
        postFailure(new ServerTip(300, "网络连接失败，请检查网络", false, ""));
    }

    public void onError(Exception e) {
        LogUtils.e(TAG, "request error: " + e);
        postFailure(new ServerTip(302, "数据解析错误", false, ""));
    }

    private void postFailure(ServerTip tip) {
        MAIN.post(() -> onFailure(tip));
    }

    public abstract void onSuccess(ServerTip serverTip, T data);

    /** Shows the failure's message; callers that handle some codes themselves call it for the rest. */
    public void onFailure(ServerTip serverTip) {
        LogUtils.e(TAG, "Code:" + serverTip.errorCode + "  Msg:" + serverTip.message);
        ToastUtil.showSingleToast(serverTip.message);
    }
}
