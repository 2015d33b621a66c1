/*
 * Stand-in for Luban (top.zibin.luban): told, on the main thread, when compression starts, and
 * then the compressed file of each picture or the error.
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
