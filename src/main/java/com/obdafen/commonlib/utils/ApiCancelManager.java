package com.obdafen.commonlib.utils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * Requests in flight by tag, so a screen can cancel the ones it started.
 */
public class ApiCancelManager {

    private static final ApiCancelManager INSTANCE = new ApiCancelManager();

    private final Map<String, Disposable> mRequests = new HashMap<>();

    private ApiCancelManager() {
    }

    public static ApiCancelManager getInstance() {
        return INSTANCE;
    }

    /** Keeps disposable under tag, cancelling one held under the same tag before. */
    public synchronized void add(String tag, Disposable disposable) {
        Disposable old = mRequests.put(tag, disposable);
        if (old != null && old != disposable && !old.isDisposed()) {
            old.dispose();
        }
    }

    /** Cancels the request held under tag, if any. */
    public synchronized void cancel(String tag) {
        Disposable disposable = mRequests.remove(tag);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
