// Stand-in for RxEasyHttp (com.zhouyou.http.exception): why a request failed, as handed to a
// callback's onError. The message is the server's own when it answered with an error code.
package com.zhouyou.http.exception;

public class ApiException extends Exception {

    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }

    public ApiException(String message) {
        super(message);
    }
}
