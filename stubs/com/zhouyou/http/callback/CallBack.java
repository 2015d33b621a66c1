// Stand-in for RxEasyHttp (com.zhouyou.http.callback): what a request reports to. T is read from
// the subclass's type argument; the reply is turned into T (see PostRequest).
package com.zhouyou.http.callback;

import com.zhouyou.http.exception.ApiException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.disposables.Disposable;

public abstract class CallBack<T> {

    private final Type type;

    protected CallBack() {
        type = findType(getClass());
    }

    /** Called on the main thread before the request is sent. */
    public abstract void onStart();

    /** Called on the main thread after onSuccess; not after onError. */
    public abstract void onCompleted();

    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);

    /** Called when the request starts, with the handle that cancels it. */
    public void onSubscribe(Disposable disposable) {
    }

    /** Called on the main thread when the request ended, whichever way. */
    public void onFinish() {
    }

    public Type getType() {
        return type;
    }

    private static Type findType(Class<?> clazz) {
        Class<?> current = clazz;
        while (current != null && current != CallBack.class) {
            Type superType = current.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type argument = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (argument instanceof Class || argument instanceof ParameterizedType) {
                    return argument;
                }
            }
            current = current.getSuperclass();
        }
        return String.class;
    }
}
