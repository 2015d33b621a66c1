/*
 * Application subclass whose onCreate only runs MainApplication's startup; MODULES_LIST holds no
 * entries.
 */
package com.obdafen.estate;

import com.obdafen.commonlib.application.MainApplication;

public class EstaseApplication extends MainApplication {
    private static final String[] MODULES_LIST = {
    };

    @Override
    public void onCreate() {
        super.onCreate();
    }



}
