// Stand-in for RxEasyHttp (com.zhouyou.http.body): told, on the main thread, how much of an
// uploaded file has been sent.
package com.zhouyou.http.body;

public abstract class UIProgressResponseCallBack {

    public abstract void onUIResponseProgress(long bytesRead, long contentLength, boolean done);
}
