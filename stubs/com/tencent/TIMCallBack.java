// Stand-in for the old Tencent IM SDK (com.tencent): told how an IM call ended.
package com.tencent;

public interface TIMCallBack {

    void onError(int code, String desc);

    void onSuccess();
}
