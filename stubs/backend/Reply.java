// Stand-in backend (for the app's servers): one answer and the envelopes it goes out in.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * Stand-in backend: one answer. ok/fail give the code, message and result; the envelope of the
 * caller's host turns them into the body its client parses. raw sends a body as it is.
 */
public final class Reply {

    public static final int OK = 200;
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** Writes a Reply as the body a client reads. */
    public interface Envelope {
        String render(Reply reply);
    }

    /**
     * commonlib's HttpHandler (BaseResult/ServerTip), the modules' handlers that read the same
     * form and the EasyHttp stand-in's ApiResult: {"errorCode", "message", "state", "result"}, 200
     * for success, 400/401 for an ended session.
     */
    public static final Envelope COMMON = reply -> {
        JsonObject body = new JsonObject();
        body.addProperty("errorCode", reply.code);
        body.addProperty("message", reply.message);
        body.addProperty("state", reply.code == OK);
        body.add("result", reply.result);
        return GSON.toJson(body);
    };

    final int status;
    final int code;
    final String message;
    final JsonElement result;
    final String raw;
    /** A body of bytes sent as they are, and their content type (file), or null. */
    final byte[] bytes;
    final String contentType;

    private Reply(int status, int code, String message, JsonElement result, String raw) {
        this(status, code, message, result, raw, null, null);
    }

    private Reply(int status, int code, String message, JsonElement result, String raw, byte[] bytes,
                  String contentType) {
        this.status = status;
        this.code = code;
        this.message = message;
        this.result = result;
        this.raw = raw;
        this.bytes = bytes;
        this.contentType = contentType;
    }

    /** result: a JsonElement, or any object Gson writes (a Map, a List, a String, ...). */
    public static Reply ok(Object result) {
        return new Reply(200, OK, "操作成功", toJson(result), null);
    }

    public static Reply ok() {
        return ok(null);
    }

    public static Reply fail(int code, String message) {
        return new Reply(200, code, message, JsonNull.INSTANCE, null);
    }

    /** A body with no envelope, for clients that read the data itself. */
    public static Reply raw(Object json) {
        return new Reply(200, OK, null, null, GSON.toJson(toJson(json)));
    }

    /** A file's bytes with their content type, e.g. an uploaded picture served back. */
    public static Reply file(byte[] bytes, String contentType) {
        return new Reply(200, OK, null, null, null, bytes, contentType);
    }

    /** An HTTP status with a plain text body, e.g. 404 for a path no part answers. */
    static Reply status(int status, String text) {
        return new Reply(status, 0, text, null, text);
    }

    /**
     * Thrown by a handler to answer at once with its reply, e.g. LoginEndpoints.signedIn's "session
     * ended"; BackendServer sends the reply.
     */
    public static final class Refusal extends RuntimeException {
        final Reply reply;

        public Refusal(Reply reply) {
            super(reply.message, null, false, false);
            this.reply = reply;
        }
    }

    String body(Envelope envelope) {
        return raw != null ? raw : envelope.render(this);
    }

    private static JsonElement toJson(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        return value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value);
    }
}
