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
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in backend: the data the server holds, one JSON tree seeded from seed.json (on the class
 * path as /backend/seed.json; the pom copies it from stubs/backend). Each part keeps its data under
 * its own top-level keys. BackendServer runs one request at a time against it.
 */
public final class Store {

    static final String SEED = "/backend/seed.json";
    /** How the stored times read, e.g. "2024-05-06 08:00:00". */
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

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

    /**
     * The items of list key whose text at each path equals its value: filter(key, path, value,
     * path2, value2, ...); every item with no path given.
     */
    public List<JsonObject> filter(String key, String... pathsAndValues) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement item : list(key)) {
            if (item.isJsonObject() && matches(item, pathsAndValues)) {
                found.add(item.getAsJsonObject());
            }
        }
        return found;
    }

    /** The first item of list key whose text at each path equals its value, or null. */
    public JsonObject find(String key, String... pathsAndValues) {
        List<JsonObject> found = filter(key, pathsAndValues);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The items that filter finds, as a JSON array. */
    public JsonArray rows(String key, String... pathsAndValues) {
        return array(filter(key, pathsAndValues));
    }

    /** One more than the largest whole number at field in list key; 1 for an empty list. */
    public int nextId(String key, String field) {
        int max = 0;
        for (JsonElement item : list(key)) {
            String id = text(item, field);
            if (id != null) {
                max = Math.max(max, Integer.parseInt(id));
            }
        }
        return max + 1;
    }

    private static boolean matches(JsonElement item, String[] pathsAndValues) {
        for (int i = 0; i + 1 < pathsAndValues.length; i += 2) {
            String value = pathsAndValues[i + 1];
            if (value == null || !value.equals(text(item, pathsAndValues[i]))) {
                return false;
            }
        }
        return true;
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

    /** The elements as a JSON array. */
    public static JsonArray array(Collection<? extends JsonElement> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    /** Whether an element of the array reads as value. */
    public static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** A new object with the fields of item (null where item has none). */
    public static JsonObject pick(JsonObject item, String... fields) {
        JsonObject picked = new JsonObject();
        for (String field : fields) {
            picked.add(field, item.get(field));
        }
        return picked;
    }

    /** This moment, as the stored times read. */
    public static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** A new id of 32 hex digits, e.g. a session's token or an uploaded file's id. */
    public static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
