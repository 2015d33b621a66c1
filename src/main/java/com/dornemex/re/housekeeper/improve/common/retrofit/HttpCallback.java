/*
 * Base for HTTP callbacks that share one Disposable: isFinish reports whether the request has
 * ended, onFinish disposes it, and onFailure sends each error code through handleSpecialCode so
 * that session-expiry codes log the user out. Static helpers turn a Throwable into a localized
 * message and read strings through the application context, and showMsg toasts a message or falls
 * back to the generic network error.
 */
package com.dornemex.re.housekeeper.improve.common.retrofit;

import android.net.ParseException;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.improve.utils.LogoutUtils;
import com.dornemex.re.housekeeper.utils.LogUtils;

import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class HttpCallback {
    protected final int RESPONSE_CODE_ERROR = -1001;
    protected Disposable disposable;

    /**
     * Http请求异常的错误信息
     */
    public static String getErrorInfo(Throwable e) {
        // Starts from the generic network error, which stays the result for any throwable outside
        // the three groups below, such as an IllegalStateException.
        String errorInfo = getString(R.string.network_error);
        if (e.getMessage() != null) {
            LogUtils.e(e.getMessage());
        }
        if (e instanceof HttpException) {
            errorInfo = getString(R.string.network_common_err);
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            errorInfo = getString(R.string.network_parse_err);
        } else if (e instanceof SocketTimeoutException
                || e instanceof ConnectException
                || e instanceof UnknownHostException) {
            errorInfo = getString(R.string.network_connect_err);
        }
        return errorInfo;
    }

    /**
     * 请求是否已经结束(未订阅或已取消订阅)
     */
    public boolean isFinish() {
        // True before a disposable is assigned as well as after disposal, so a request that never
        // started counts as finished.
        return disposable == null || disposable.isDisposed();
    }

    public static boolean isFinish(HttpCallback callback) {
        return callback == null || callback.isFinish();
    }


    /**
     * Subclasses that override this should call super so that session-expiry codes still trigger
     * the logout.
     */
    public void onFailure(int errorCode, String errorMsg) {
        handleSpecialCode(errorCode);
    }

    public void onFinish() {
        // Expects disposable to have been assigned before this is called.
        if (!disposable.isDisposed()) {
            disposable.dispose();
        }
    }


    protected void handleSpecialCode(int stateCode) {
        // The range is 9001 to 9999 inclusive: 9001 and 9999 log out, while 9000 and 10000 do not.
        if (stateCode > 9000 && stateCode <= 9999) {
            // Session失效，跳转到登录页面
            LogoutUtils.loginTimeOut();
        }
    }


    /**
     * 通过id获得资源文件中的字符串
     */
    public static String getString(int resId) {
        return KingdeeApp.getContext().getResources().getString(resId);
    }

    /**
     * Toast弹出提示信息
     */
    protected void showMsg(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(KingdeeApp.getContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(KingdeeApp.getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }
}
