package com.obdafen.commonlib.QCloud.mvp.impl;

import com.tencent.ilivesdk.core.ILiveLoginManager;

import java.util.LinkedList;

/**
 * The SDK's one user-status listener, passing a forced offline on to every subscribed listener,
 * as MessageObservable does for messages.
 */
public class StatusObservable implements ILiveLoginManager.TILVBStatusListener {

    private static StatusObservable instance = null;

    public static StatusObservable getInstance() {
        if (instance == null) {
            synchronized (StatusObservable.class) {
                if (instance == null) {
                    instance = new StatusObservable();
                }
            }
        }
        return instance;
    }

    private final LinkedList<ILiveLoginManager.TILVBStatusListener> listObservers = new LinkedList<>();

    public void addObserver(ILiveLoginManager.TILVBStatusListener obj) {
        if (!listObservers.contains(obj)) {
            listObservers.add(obj);
        }
    }

    public void deleteObserver(ILiveLoginManager.TILVBStatusListener obj) {
        listObservers.remove(obj);
    }

    @Override
    public void onForceOffline(int errCode, String errMsg) {
        // On a copy, as an observer may unsubscribe while it is told.
        for (ILiveLoginManager.TILVBStatusListener observer : new LinkedList<>(listObservers)) {
            observer.onForceOffline(errCode, errMsg);
        }
    }
}
