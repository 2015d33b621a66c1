// Stand-in for RxEasyHttp (com.zhouyou.http.model): the server's reply envelope, a code, a message
// and the data that a request's callback receives.
package com.zhouyou.http.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

public class ApiResult {

    /** The code that marks a successful reply. */
    public static final int CODE_OK = 200;

    @SerializedName(value = "code", alternate = {"errorCode"})
    private Integer code;
    @SerializedName(value = "message", alternate = {"msg"})
    private String message;
    @SerializedName(value = "result", alternate = {"data"})
    private JsonElement result;

    public int getCode() {
        return code == null ? 0 : code;
    }

    public boolean hasCode() {
        return code != null;
    }

    public boolean isOk() {
        return code != null && code == CODE_OK;
    }

    public String getMessage() {
        return message;
    }

    public JsonElement getResult() {
        return result;
    }
}
