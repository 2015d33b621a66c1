/*
 * Application provider registered with the router under /app/RAppProvider. init does nothing,
 * while initSDK starts the SDKs in order: the KingdeeApp client, a token-invalidation listener,
 * crash reporting, then the video player library.
 */
package com.obdafen.estate.impl;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hikvision.open.hikvideoplayer.HikVideoPlayerFactory;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.improve.common.KingdeeManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.obdafen.commonlib.router.provider.IAppProvider;
import com.obdafen.commonlib.utils.LogUtils;

@Route(path = "/app/RAppProvider")
public class AppProviderImpl implements IAppProvider {

    @Override
    public void init(Context context) {

    }

    @Override
    public void initSDK(Context context) {
        LogUtils.d("initSDK", "延迟初始化sdk init");

        // 金蝶云
        KingdeeApp.getInstance().init(context);
        // Registered after the client init; the empty callback means token invalidation causes no
        // action from this class.
        KingdeeManager.setOnInvalidateListener(new KingdeeManager.OnInvalidateListener() {
            @Override
            public void onInvalidate() {
                //Token过期，不需要处理
            }
        });
        CrashReport.initCrashReport(context, "BUGLY_APP_ID", false);
        HikVideoPlayerFactory.initLib(null, true);//监控sdk初始化

    }
}
