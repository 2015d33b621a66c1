/*
 * Sets up the process-wide Application. On creation it builds a main-looper Handler, stores itself
 * in a static reference, turns off ButterKnife debug logging, and registers router groups before
 * initialising the router. Static helpers then post Runnables onto the main thread through that
 * Handler. Another helper tests whether the current process is the main one by matching its PID
 * against the running processes. Both runUiThread overloads depend on onCreate having run first,
 * since mHandler is null until then.
 */
package com.obdafen.commonlib.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$app;
import com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi;

import java.util.HashMap;
import java.util.Map;

public class BaseApplication extends Application {


    private static BaseApplication application;

    // 创建全局的handler对象
    public static Handler mHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        // Binding to the main looper makes every posted Runnable run on the UI thread, whichever
        // thread posts it.
        mHandler = new Handler(Looper.getMainLooper());
        application = BaseApplication.this;
        ButterKnife.setDebug(false);
        initRouter();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so secondary dex files can be loaded before onCreate runs
        // and touches any class in them.
        MultiDex.install(this);
    }

    private void initRouter() {
        // ARouter finds the generated route classes by scanning the APK's dex files, which a host
        // without them lacks; the groups that arouter-compiler generated (the app's and ARouter's
        // own, with its interceptor service) are added here by name, before init looks that
        // service up.
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        new ARouter$$Root$$arouterapi().loadInto(groups);
        new ARouter$$Root$$app().loadInto(groups);
        for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
            try {
                // A group that fails to instantiate is logged and skipped, so the remaining groups
                // still register.
                LogisticsCenter.addRouteGroupDynamic(group.getKey(), group.getValue().newInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ARouter.init(this);
    }

    public static BaseApplication getApplication() {
        return application;
    }

    public static void runUiThread(Runnable runnable) {
        mHandler.post(runnable);
    }


    public static void runUiThread(Runnable runnable, long time) {
        mHandler.postDelayed(runnable, time);
    }

    public static boolean isAppMainProcess() {
        try {
            int pid = android.os.Process.myPid();
            String process = getAppNameByPID(MainApplication.get(), pid);
            // An empty or null name, which includes the case where no running process matched the
            // PID, counts as the main process.
            if (TextUtils.isEmpty(process)) {
                return true;
            } else if (MainApplication.get().getPackageName().equalsIgnoreCase(process)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure also defaults to true.
            return true;
        }
        return false;
    }

    public static String getAppNameByPID(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }
        // Returned when no running process matches the given PID.
        return "";
    }
}
