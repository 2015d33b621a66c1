// Stand-in backend (for the app's servers): points the app's OkHttp clients at the stand-in backend.
package backend;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in plumbing, not the app's code: when the system property "estate.backend" holds a URL
 * (BackendServer.start() sets it), each request of an OkHttp client with this interceptor goes to
 * that server instead, with the same path and query, and the host it was meant for in the
 * X-Backend-Host header. Without the property, requests go where the code sends them.
 */
public final class BackendRedirect implements Interceptor {

    public static final String PROPERTY = "estate.backend";
    public static final String HOST_HEADER = "X-Backend-Host";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl target = target();
        HttpUrl url = request.url();
        if (target == null || (url.host().equals(target.host()) && url.port() == target.port())) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder()
                .url(moved(url, target))
                .header(HOST_HEADER, url.host())
                .build());
    }

    private static HttpUrl moved(HttpUrl url, HttpUrl target) {
        return url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }

    private static HttpUrl target() {
        String value = System.getProperty(PROPERTY);
        return value == null || value.isEmpty() ? null : HttpUrl.parse(value);
    }
}
