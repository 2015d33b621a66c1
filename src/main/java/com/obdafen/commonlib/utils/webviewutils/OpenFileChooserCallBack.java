/*
 * Receives the file-chooser requests forwarded by CommonWebChromeClient: one method takes the
 * Uri-array callback with its chooser parameters, and the other takes the single-Uri callback with
 * an accept type.
 */
package com.obdafen.commonlib.utils.webviewutils;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public interface OpenFileChooserCallBack {
    void openFileChooser5CallBack(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

    void openFileChooserCallBack(ValueCallback<Uri> valueCallback, String acceptType);
}
