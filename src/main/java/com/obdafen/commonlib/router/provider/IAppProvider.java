/*
 * Contract for the app-module provider RouterController fetches through ARouter; adds third-party
 * SDK setup beside IProvider's init.
 */
package com.obdafen.commonlib.router.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IAppProvider extends IProvider {

    /**
     * 初始化一些第三方SDK
     * @param application
     */
    void initSDK(Context application);

    @Override
    void init(Context context);

}
