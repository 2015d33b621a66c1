/*
 * Stand-in for LoadSir (com.kingja.loadsir.core): switches a registered view's place between the
 * view itself (showSuccess) and a state's view (showCallback).
 */
package com.kingja.loadsir.core;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

public class LoadService {

    private final LoadLayout mLoadLayout;

    LoadService(LoadLayout loadLayout) {
        mLoadLayout = loadLayout;
    }

    public void showSuccess() {
        mLoadLayout.showCallback(SuccessCallback.class);
    }

    public void showCallback(Class<? extends Callback> callback) {
        mLoadLayout.showCallback(callback);
    }

    /** Lets the caller change the view of that state before it shows. */
    public LoadService setCallBack(Class<? extends Callback> callback, Transport transport) {
        transport.order(mLoadLayout.getContext(), mLoadLayout.stateView(callback));
        return this;
    }

    /** The frame that stands where the registered view stood. */
    public LoadLayout getLoadLayout() {
        return mLoadLayout;
    }
}
