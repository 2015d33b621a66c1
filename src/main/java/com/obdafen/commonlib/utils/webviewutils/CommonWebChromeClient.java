/*
 * Routes WebView file-chooser requests to a callback given at construction, so the hosting screen
 * decides how files are picked and returned. onShowFileChooser forwards the Uri-array form, and
 * the three openFileChooser overloads all funnel into the single-Uri callback.
 */
package com.obdafen.commonlib.utils.webviewutils;

import android.net.Uri;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class CommonWebChromeClient extends WebChromeClient {

    private OpenFileChooserCallBack mOpenFileChooserCallBack;

    public CommonWebChromeClient(OpenFileChooserCallBack openFileChooserCallBack) {
        mOpenFileChooserCallBack = openFileChooserCallBack;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        Log.e("print", "onShowFileChooser");
        mOpenFileChooserCallBack.openFileChooser5CallBack(webView, filePathCallback, fileChooserParams);
        // Returning true tells WebView the request is handled, so the callback's implementer must
        // later invoke filePathCallback.
        return true;
    }


    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        mOpenFileChooserCallBack.openFileChooserCallBack(valueCallback, acceptType);

    }

    public void openFileChooser(ValueCallback<Uri> uploadFile) {

        this.openFileChooser(uploadFile, "");
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        // The capture argument is dropped, and only the accept type is forwarded.
        this.openFileChooser(uploadFile, acceptType);
    }

}
