package com.obdafen.commonlib.http.resp;

/**
 * The whole response envelope as the server sends it: {"errorCode", "message", "state",
 * "result"}. Also the result type of requests whose result carries nothing the caller reads.
 */
public class BaseResult extends ServerTip {

    public BaseResult() {
    }
}
