/*
 * Keeps one shared RouterController and, on first request, fetches the app provider through
 * ARouter at the RApp.RAppProvider path, caching it.
 */
package com.obdafen.commonlib.router.controller;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdafen.commonlib.router.provider.IAppProvider;

public class RouterController {
    private static RouterController mInstance;
    private IAppProvider mAppProvider;
    public static RouterController getInstance()
    {
        // The outer check skips locking once created; the inner check stops a second instance.
        if (mInstance == null) {
            synchronized (RouterController.class) {
                if (mInstance == null) {
                    mInstance = new RouterController();
                }
            }
        }
        return mInstance;
    }

    public IAppProvider getIAppProvider(){
        // Only the first call asks ARouter; later calls reuse the stored provider.
        if (mAppProvider == null) {
            mAppProvider = (IAppProvider) ARouter.getInstance().build("/app/RAppProvider")
                    .navigation();
        }
        return mAppProvider;
    }
}
