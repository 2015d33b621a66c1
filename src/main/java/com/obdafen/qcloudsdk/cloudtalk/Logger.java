/*
 * Wraps android.util.Log behind one static switch, and every log method is a no-op until
 * setEnableStackTrace(true) is called. When the switch is on, each message gets the calling code's
 * method and line appended. The variants without a tag use the caller's simple class name as the
 * tag instead. Both helpers read a fixed frame of the current thread's stack, so they work only
 * when a public log method calls them directly.
 */
package com.obdafen.qcloudsdk.cloudtalk;

import android.util.Log;

public class Logger {

    /**
     * Starts false, so all logging is off by default, not only the stack suffix.
     */
    private static boolean ENABLE_STACK_TRACE;

    public static void setEnableStackTrace(boolean enableStackTrace) {
        Logger.ENABLE_STACK_TRACE = enableStackTrace;
    }

    public static void e(String tag, String msg) {
        if (ENABLE_STACK_TRACE) {
            Log.e(tag, msg + getStackInfo(true));
        }
    }

    public static void e(String msg) {
        if (ENABLE_STACK_TRACE) {
            Log.e(getClassName(), msg + getStackInfo(false));
        }
    }

    public static void w(String tag, String msg) {
        if (ENABLE_STACK_TRACE) {
            Log.w(tag, msg + getStackInfo(true));
        }
    }

    public static void w(String msg) {
        if (ENABLE_STACK_TRACE) {
            Log.w(getClassName(), msg + getStackInfo(false));
        }
    }

    public static void i(String tag, String msg) {
        if (ENABLE_STACK_TRACE) {
            Log.i(tag, msg + getStackInfo(true));
        }
    }

    public static void i(String msg) {
        if (ENABLE_STACK_TRACE) {
            Log.i(getClassName(), msg + getStackInfo(false));
        }
    }

    public static void d(String tag, String msg) {
        if (ENABLE_STACK_TRACE) {
            Log.d(tag, msg + getStackInfo(true));
        }
    }


    public static void d(String msg) {
        if (ENABLE_STACK_TRACE) {
            Log.d(getClassName(), msg + getStackInfo(false));
        }
    }

    /**
     * 调用方在堆栈中的下标
     */
    private static final int STACK_INDEX = 4;

    /**
     * 获取堆栈信息
     *
     * @param needClassName 类名是否需要
     * @return 返回当前 **类名$方法名:行号
     */
    private static String getStackInfo(boolean needClassName) {
        // Frame 4 is the caller of the public log method once the stack walk itself, this helper
        // and the log method are skipped; an extra wrapper layer would shift it to the wrong
        // frame.
        StackTraceElement stack = Thread.currentThread().getStackTrace()[STACK_INDEX];
        // split takes a regex, hence the escaped dot; the last piece is the simple name, and a
        // nested or anonymous class keeps its "$1"-style suffix.
        String[] classNames = stack.getClassName().split("\\.");

        if (needClassName) {
            // A call from AgoraDialer.call gives a suffix like "**AgoraDialer$call:445".
            return "**" +
                    classNames[classNames.length - 1] +
                    "$" +
                    stack.getMethodName() +
                    ":" +
                    stack.getLineNumber();
        } else {
            // The tagless variants already use the class name as the tag, so it is left out here.
            return "**" +
                    stack.getMethodName() +
                    ":" +
                    stack.getLineNumber();
        }
    }

    /**
     * Same frame lookup as getStackInfo; this must stay one call deep below the log method.
     */
    private static String getClassName() {
        StackTraceElement stack = Thread.currentThread().getStackTrace()[STACK_INDEX];
        String[] classNames = stack.getClassName().split("\\.");
        return classNames[classNames.length - 1];
    }
}
