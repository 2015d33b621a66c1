// Stand-in for RxEasyHttp (com.zhouyou.http.interceptor): looks at each reply's body and lets a
// subclass decide whether it says the session has ended, and what to answer then.
package com.zhouyou.http.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public abstract class BaseExpiredInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.body() == null) {
            return response;
        }
        // Read from a copy, so the body stays whole for whoever reads the response next.
        String bodyString = response.peekBody(Long.MAX_VALUE).string();
        if (isResponseExpired(response, bodyString)) {
            Response replacement = responseExpired(chain, bodyString);
            if (replacement != null) {
                response.close();
                return replacement;
            }
        }
        return response;
    }

    /** Whether this reply says the session has ended. */
    public abstract boolean isResponseExpired(Response response, String bodyString);

    /** What to answer instead; null keeps the reply as it came. */
    public abstract Response responseExpired(Chain chain, String bodyString);
}
