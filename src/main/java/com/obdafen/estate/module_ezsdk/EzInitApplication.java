/*
 * Application subclass that runs BaseApplication's startup and then initialises the video player
 * library once per process.
 */
package com.obdafen.estate.module_ezsdk;

import com.hikvision.open.hikvideoplayer.HikVideoPlayerFactory;
import com.obdafen.commonlib.application.BaseApplication;

public class EzInitApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        //播放器初始化
        HikVideoPlayerFactory.initLib(null, true);
    }
}
