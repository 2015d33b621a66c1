package com.dornemex.re.housekeeper.improve.common.retrofit;

/**
 * The envelope every housekeeper API answers with: code 0 and success true carry the data in
 * result; any other code comes with msg. Codes 9001 to 9999 mean the session has expired.
 */
public class HttpResponse<T> {
    private int code;
    private String msg;
    private boolean success;
    private T result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public T getResult() {
        return result;
    }
}
