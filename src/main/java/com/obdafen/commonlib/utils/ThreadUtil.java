package com.obdafen.commonlib.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One shared single-thread executor whose thread ends when idle and is made again on demand.
 * shutDownNow stops it; the next newDynamicSingleThreadedExecutor makes a fresh one.
 */
public class ThreadUtil {

    private static ThreadPoolExecutor sExecutor;

    private ThreadUtil() {
    }

    public static synchronized ExecutorService newDynamicSingleThreadedExecutor() {
        if (sExecutor == null || sExecutor.isShutdown()) {
            sExecutor = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
            sExecutor.allowCoreThreadTimeOut(true);
        }
        return sExecutor;
    }

    public static synchronized void shutDownNow() {
        if (sExecutor != null) {
            sExecutor.shutdownNow();
            sExecutor = null;
        }
    }
}
