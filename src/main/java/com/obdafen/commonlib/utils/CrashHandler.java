/*
 * Writes a report for each uncaught exception, with the time, thread name, app version, device
 * model, SDK level and stack trace, to logcat and to a daily file under the log folder. It then
 * passes the exception on to the handler that was the default before init. The version line is
 * written only after init has set mContext. If saving fails, the failure is logged and the
 * exception is still handed on.
 */
package com.obdafen.commonlib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Uncaught-exception handler that writes the crash, with app and device details, to a log file
 * under FileUtils.SAVEDIR_LOG and then hands the exception on to the handler that was installed
 * before (which ends the process as usual).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    /**
     * Created eagerly, so init and the handler that is later called are the same object.
     */
    private static final CrashHandler INSTANCE = new CrashHandler();

    /**
     * Null when no default handler existed before init. In that case uncaughtException only saves
     * the report.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this check, a second init would store this object as its own predecessor, and
        // uncaughtException would then call itself without end.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Throwable is caught so that a failed report, for example when storage cannot be written,
        // still reaches the previous handler.
        try {
            saveCrashInfo(thread, ex);
        } catch (Throwable t) {
            LogUtils.e(TAG, "saving crash info failed: " + t);
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /** Writes the report and gives its path. */
    String saveCrashInfo(Thread thread, Throwable ex) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        StringBuilder sb = new StringBuilder();
        sb.append("time=").append(time).append('\n');
        sb.append("thread=").append(thread == null ? "" : thread.getName()).append('\n');
        if (mContext != null) {
            try {
                PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                sb.append("versionName=").append(pi.versionName).append('\n');
            } catch (PackageManager.NameNotFoundException ignored) {
                // no version to report
            }
        }
        sb.append("model=").append(Build.MODEL).append(" sdk=").append(Build.VERSION.SDK_INT).append('\n');
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        sb.append(writer);
        LogUtils.e(TAG, sb.toString());
        // The name holds only yyyyMMdd, so all crashes of one day share one file. writeWarnInfo
        // appends each report with its own time stamp.
        String path = FileUtils.SAVEDIR_LOG + File.separator + "crash-"
                + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + ".log";
        FileUtils.writeWarnInfo(path, sb.toString());
        return path;
    }
}
