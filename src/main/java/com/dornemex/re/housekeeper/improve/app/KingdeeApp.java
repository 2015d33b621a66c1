package com.dornemex.re.housekeeper.improve.app;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dornemex.lib.listener.EmptyCallback;
import com.dornemex.lib.listener.ErrorCallback;
import com.dornemex.lib.listener.LoadingCallback;
import com.dornemex.lib.utils.Utils;
import com.kingja.loadsir.core.LoadSir;

/**
 * The housekeeper's set-up inside its host app. The host calls getInstance().init(context) once
 * at start; from then on getContext() is the application context that the housekeeper's stores,
 * database and requests use.
 */
public class KingdeeApp {
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;

    private static final KingdeeApp INSTANCE = new KingdeeApp();

    private KingdeeApp() {
    }

    public static KingdeeApp getInstance() {
        return INSTANCE;
    }

    /**
     * The application context, or null before init.
     */
    public static Context getContext() {
        return sContext;
    }

    private boolean mLoadSirReady;

    /**
     * Keeps the application context and sets up the loading, empty and error states the screens
     * show (LoadSir). Calling it again with the same application changes nothing.
     */
    public synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
        Utils.init(sContext);
        if (mLoadSirReady) {
            return;
        }
        mLoadSirReady = true;
        LoadSir.beginBuilder()
                .addCallback(new LoadingCallback())
                .addCallback(new EmptyCallback())
                .addCallback(new ErrorCallback())
                .commit();
    }
}
