/*
 * Wraps the body of any response whose request address has a registered listener, so reading that
 * body reports download progress in percent. The listener is looked up by the full URL string
 * after proceed, so addListener has to come before the request to be found. Every access to the
 * shared map holds its lock, because intercept and the add and remove calls may run on different
 * threads.
 */
package com.dornemex.lib.imageLoader;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * An OkHttp interceptor that tells the listener registered for a picture's address how far its
 * download is, in percent.
 */
public class ProgressInterceptor implements Interceptor {

    public interface ProgressListener {
        void onProgress(int progress);
    }

    /**
     * Keyed by the full URL string, so a second addListener for the same address replaces the
     * first.
     */
    private static final Map<String, ProgressListener> LISTENERS = new HashMap<>();

    public static void addListener(String url, ProgressListener listener) {
        synchronized (LISTENERS) {
            LISTENERS.put(url, listener);
        }
    }

    public static void removeListener(String url) {
        synchronized (LISTENERS) {
            LISTENERS.remove(url);
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        String url = chain.request().url().toString();
        ProgressListener listener;
        synchronized (LISTENERS) {
            listener = LISTENERS.get(url);
        }
        if (listener == null || response.body() == null) {
            return response;
        }
        // Responses with no listener or no body pass through unchanged; the others keep their
        // headers and get the counting body.
        return response.newBuilder().body(new ProgressBody(response.body(), listener)).build();
    }

    private static class ProgressBody extends ResponseBody {
        private final ResponseBody mBody;
        private final ProgressListener mListener;
        private BufferedSource mSource;

        ProgressBody(ResponseBody body, ProgressListener listener) {
            mBody = body;
            mListener = listener;
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() {
            return mBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Wrapped once and cached, so repeated source() calls share one byte count and one
            // last-reported value.
            if (mSource == null) {
                mSource = Okio.buffer(new ForwardingSource(mBody.source()) {
                    private long mRead;
                    private int mLastProgress = -1;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long read = super.read(sink, byteCount);
                        long total = contentLength();
                        mRead += read == -1 ? 0 : read;
                        // Percent of bytes read so far, e.g. 300 of 1200 bytes gives 25; with an
                        // unknown length (-1) it stays 0 until the stream ends, then gives 100.
                        int progress = total > 0 ? (int) (100 * mRead / total) : (read == -1 ? 100 : 0);
                        // Only changes are passed on, so the listener is not called again for the
                        // same percent.
                        if (progress != mLastProgress) {
                            mLastProgress = progress;
                            mListener.onProgress(progress);
                        }
                        return read;
                    }
                });
            }
            return mSource;
        }
    }
}
