// Stand-in backend (for the app's servers): one request as the app sent it.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in backend: one request as the app sent it. Fields come from the query string, a
 * form-encoded body and the text parts of a multipart body; file parts land in files().
 */
public final class Request {

    /** One uploaded file part; several parts may share a name. */
    public static final class Upload {
        public final String name;
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Upload(String name, String fileName, String contentType, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final String method;
    /** The path as sent, e.g. "/ssh/v2/wyBase/login". */
    public final String path;
    /** The host the app first addressed (BackendRedirect.HOST_HEADER), or null. */
    public final String host;

    private final HttpExchange exchange;
    private final byte[] body;
    private final Map<String, String> fields = new LinkedHashMap<>();
    private final List<Upload> files = new ArrayList<>();
    Map<String, String> vars = Collections.emptyMap();

    Request(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getPath();
        this.host = exchange.getRequestHeaders().getFirst(BackendRedirect.HOST_HEADER);
        this.body = exchange.getRequestBody().readAllBytes();
        readForm(exchange.getRequestURI().getRawQuery());
        String type = header("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            readForm(new String(body, StandardCharsets.UTF_8));
        } else if (type != null && type.startsWith("multipart/")) {
            readMultipart(type);
        }
    }

    /** A field from the body or the query string, or null. */
    public String param(String name) {
        return fields.get(name);
    }

    /** A "{name}" segment of the route's pattern. */
    public String var(String name) {
        return vars.get(name);
    }

    /**
     * The page of items that the fields pageNumber (from 1) and pageSize ask for, as the modules
     * send them; a request without them fails.
     */
    public <T> List<T> page(List<T> items) {
        return page(items, Math.max(1, Integer.parseInt(param("pageNumber"))), Integer.parseInt(param("pageSize")));
    }

    /**
     * The page of items that the fields numberField (from 1) and sizeField ask for: page 1 and
     * defaultSize items where they hold no number (or less than 1).
     */
    public <T> List<T> page(List<T> items, String numberField, String sizeField, int defaultSize) {
        return page(items, Math.max(1, number(param(numberField), 1)), Math.max(1, number(param(sizeField), defaultSize)));
    }

    /** Each field's value as sent (null when absent) put into the object. */
    public void copyTo(JsonObject target, String... fields) {
        for (String field : fields) {
            target.addProperty(field, param(field));
        }
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public List<Upload> files() {
        return files;
    }

    /**
     * The address under this server (as the request reached it, the "estate.backend" URL) at which
     * it serves the uploaded file kept under id (Store.keep), e.g.
     * "http://127.0.0.1:41234/files/<id>/a.jpg".
     */
    public String fileUrl(String id, String fileName) {
        InetSocketAddress server = exchange.getLocalAddress();
        return "http://" + server.getAddress().getHostAddress() + ":" + server.getPort() + "/files/" + id
                + "/" + URLEncoder.encode(fileName, StandardCharsets.UTF_8).replace("+", "%20");
    }

    public String body() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body read as JSON. */
    public JsonElement json() {
        return JsonParser.parseString(body());
    }

    /** Page number (from 1) of the items, size items a page; none before the first or past the last. */
    public static <T> List<T> page(List<T> items, int number, int size) {
        int from = (number - 1) * size;
        if (from < 0 || size <= 0 || from >= items.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + size)));
    }

    /** The whole number the text holds, or otherwise when it holds none (or is null). */
    public static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /** Null, empty or only spaces. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** The text, "" for null. */
    public static String orEmpty(String text) {
        return text == null ? "" : text;
    }

    private void readForm(String encoded) throws UnsupportedEncodingException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            fields.put(key, value);
        }
    }

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** Splits the body on its boundary; ISO-8859-1 keeps each byte as one char. */
    private void readMultipart(String type) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!boundary.find()) {
            return;
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher name = NAME.matcher(headers);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            Matcher fileName = FILE_NAME.matcher(headers);
            if (fileName.find()) {
                Matcher partType = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(headers);
                files.add(new Upload(name.group(1), fileName.group(1),
                        partType.find() ? partType.group(1) : null, bytes));
            } else {
                fields.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }
}
