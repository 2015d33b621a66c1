// Stand-in for RxEasyHttp (com.zhouyou.http.request): a POST built from form params and files and
// sent through EasyHttp's OkHttp client on an io thread. The reply is handed to the callback on
// the main thread, turned into the callback's type:
// - a reply in the server's envelope (a code, a message, a result) with a code other than 200 goes
//   to onError with the server's message;
// - otherwise the callback gets the envelope's result as its type (a String gets the result's
//   JSON text), or the whole envelope when its type holds the result field itself;
// - a reply without an envelope is read whole as the callback's type.
// Requests that got no answer are sent again as EasyHttp's retry settings say.
package com.zhouyou.http.request;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.body.UIProgressResponseCallBack;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.ApiResult;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class PostRequest {

    private static final Gson GSON = new Gson();
    private static final String[] RESULT_KEYS = {"result", "data"};

    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<FilePart> files = new ArrayList<>();

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest params(String key, String value) {
        params.put(key, value);
        return this;
    }

    /** Sends the file as a multipart part named key; progress goes to the callback. */
    public PostRequest params(String key, File file, String fileName, UIProgressResponseCallBack callBack) {
        files.add(new FilePart(key, file, fileName, callBack));
        return this;
    }

    /** Sends the request; disposing the result cancels it, and no callback is called after that. */
    public <T> Disposable execute(final CallBack<T> callBack) {
        final EasyHttp http = EasyHttp.getInstance();
        final Type type = callBack.getType();
        final int retryCount = http.getRetryCount();
        final int retryDelay = http.getRetryDelay();
        final int retryIncreaseDelay = http.getRetryIncreaseDelay();
        final int[] retries = {0};

        DisposableObserver<Holder<T>> observer = new DisposableObserver<Holder<T>>() {
            @Override
            protected void onStart() {
                callBack.onStart();
            }

            @Override
            public void onNext(Holder<T> holder) {
                callBack.onSuccess(holder.value);
            }

            @Override
            public void onError(Throwable e) {
                callBack.onFinish();
                callBack.onError(toApiException(e));
            }

            @Override
            public void onComplete() {
                callBack.onCompleted();
                callBack.onFinish();
            }
        };
        callBack.onSubscribe(observer);
        return Observable.fromCallable(() -> new Holder<T>(send(http, type)))
                .retryWhen(errors -> errors.flatMap(error -> {
                    if (error instanceof IOException && retries[0] < retryCount) {
                        long wait = retryDelay + (long) retries[0] * retryIncreaseDelay;
                        retries[0]++;
                        return Observable.timer(wait, TimeUnit.MILLISECONDS);
                    }
                    return Observable.error(error);
                }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer);
    }

    private <T> T send(EasyHttp http, Type type) throws Exception {
        Request.Builder builder = new Request.Builder().url(http.resolveUrl(url)).post(buildBody());
        for (Map.Entry<String, String> header : http.getCommonHeaders().toMap().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        try (Response response = http.getOkHttpClient().newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new ApiException("HTTP " + response.code() + " " + response.message());
            }
            String body = response.body() == null ? "" : response.body().string();
            return parse(body, type);
        }
    }

    private RequestBody buildBody() {
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            multipart.addFormDataPart(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        for (FilePart part : files) {
            String contentType = URLConnection.guessContentTypeFromName(part.fileName);
            RequestBody fileBody = RequestBody.create(
                    MediaType.parse(contentType == null ? "application/octet-stream" : contentType), part.file);
            multipart.addFormDataPart(part.key, part.fileName,
                    part.callBack == null ? fileBody : new ProgressBody(fileBody, part.callBack));
        }
        return multipart.build();
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(String body, Type type) throws ApiException {
        Class<?> raw = rawClass(type);
        JsonElement root = null;
        try {
            root = JsonParser.parseString(body);
        } catch (JsonParseException notJson) {
            // Read whole below.
        }
        if (root != null && root.isJsonObject()) {
            JsonObject object = root.getAsJsonObject();
            ApiResult envelope = GSON.fromJson(object, ApiResult.class);
            if (envelope.hasCode()) {
                // Success here is code 200 (ApiResult.CODE_OK), unlike RxEasyHttp's own ApiResult,
                // whose isOk counts only code 0 as success.
                if (!envelope.isOk()) {
                    String message = envelope.getMessage();
                    throw new ApiException(message == null || message.isEmpty()
                            ? "code " + envelope.getCode() : message);
                }
                if (!holdsEnvelope(raw, object)) {
                    JsonElement result = envelope.getResult();
                    if (result == null || result.isJsonNull()) {
                        return null;
                    }
                    if (raw == String.class) {
                        return (T) (result.isJsonPrimitive() ? result.getAsString() : result.toString());
                    }
                    return fromJson(result, type);
                }
            }
        }
        if (raw == String.class) {
            return (T) body;
        }
        return root == null ? null : fromJson(root, type);
    }

    private static <T> T fromJson(JsonElement element, Type type) throws ApiException {
        try {
            return GSON.fromJson(element, type);
        } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
            throw new ApiException("数据解析错误", e);
        }
    }

    /** A type that is the envelope itself: ApiResult, or a class with the reply's result field. */
    private static boolean holdsEnvelope(Class<?> raw, JsonObject reply) {
        if (ApiResult.class.isAssignableFrom(raw)) {
            return true;
        }
        for (String key : RESULT_KEYS) {
            if (reply.has(key)) {
                for (Class<?> c = raw; c != null && c != Object.class; c = c.getSuperclass()) {
                    try {
                        c.getDeclaredField(key);
                        return true;
                    } catch (NoSuchFieldException e) {
                        // Look in the superclass.
                    }
                }
            }
        }
        return false;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return Object.class;
    }

    private static ApiException toApiException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof IOException) {
            return new ApiException("网络连接失败，请检查网络", e);
        }
        return new ApiException(e.getMessage() == null ? e.toString() : e.getMessage(), e);
    }

    private static final class Holder<T> {
        final T value;

        Holder(T value) {
            this.value = value;
        }
    }

    private static final class FilePart {
        final String key;
        final File file;
        final String fileName;
        final UIProgressResponseCallBack callBack;

        FilePart(String key, File file, String fileName, UIProgressResponseCallBack callBack) {
            this.key = key;
            this.file = file;
            this.fileName = fileName;
            this.callBack = callBack;
        }
    }

    /** Counts the bytes of a part as they are written and reports them on the main thread. */
    private static final class ProgressBody extends RequestBody {
        private static final Handler MAIN = new Handler(Looper.getMainLooper());
        private final RequestBody delegate;
        private final UIProgressResponseCallBack callBack;

        ProgressBody(RequestBody delegate, UIProgressResponseCallBack callBack) {
            this.delegate = delegate;
            this.callBack = callBack;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            Sink counting = new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    final long now = written;
                    MAIN.post(() -> callBack.onUIResponseProgress(now, total, now == total));
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            delegate.writeTo(buffered);
            buffered.flush();
        }
    }
}
