package com.obdafen.qcloudsdk.net.resp;

/**
 * The whole response envelope ({"errorCode", "message", "state", "result"}); also the result type
 * of requests whose result the caller doesn't read.
 */
public class BaseResult extends ServerTip {

    public BaseResult() {
    }
}
