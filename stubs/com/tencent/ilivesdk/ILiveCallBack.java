// Stand-in for the Tencent iLive SDK (com.tencent.ilivesdk): told how a login, logout or room call
// ended.
package com.tencent.ilivesdk;

public interface ILiveCallBack {

    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
