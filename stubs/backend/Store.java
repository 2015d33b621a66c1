// Stand-in backend (for the app's servers): the data it holds, seeded from seed.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in backend: the data the server holds, one JSON tree seeded from seed.json (on the class
 * path as /backend/seed.json; the pom copies it from stubs/backend). Each part keeps its data under
 * its own top-level keys. BackendServer runs one request at a time against it.
 */
public final class Store {

    static final String SEED = "/backend/seed.json";

    private JsonObject data;

    Store() {
        reset();
    }

    /** Drops every change and starts again from the seed. */
    public void reset() {
        try (InputStream in = Store.class.getResourceAsStream(SEED)) {
            if (in == null) {
                throw new IllegalStateException(SEED + " is not on the class path");
            }
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public JsonObject data() {
        return data;
    }

    /** The array under key, made empty when absent. */
    public JsonArray list(String key) {
        if (!data.has(key) || !data.get(key).isJsonArray()) {
            data.add(key, new JsonArray());
        }
        return data.getAsJsonArray(key);
    }

    /** The object under key, made empty when absent. */
    public JsonObject map(String key) {
        if (!data.has(key) || !data.get(key).isJsonObject()) {
            data.add(key, new JsonObject());
        }
        return data.getAsJsonObject(key);
    }

    /** The items of list key whose text at path equals value. */
    public List<JsonObject> filter(String key, String path, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement item : list(key)) {
            if (item.isJsonObject() && value != null && value.equals(text(item, path))) {
                found.add(item.getAsJsonObject());
            }
        }
        return found;
    }

    /** The first item of list key whose text at path equals value, or null. */
    public JsonObject find(String key, String path, String value) {
        List<JsonObject> found = filter(key, path, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The node at a dotted path ("profile.wyUser.telephone"), or null. */
    public static JsonElement at(JsonElement node, String path) {
        for (String name : path.split("\\.")) {
            if (node == null || !node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(name);
        }
        return node == null || node.isJsonNull() ? null : node;
    }

    /** The text of a primitive at a dotted path, or null. */
    public static String text(JsonElement node, String path) {
        JsonElement found = at(node, path);
        return found != null && found.isJsonPrimitive() ? found.getAsString() : null;
    }
}
