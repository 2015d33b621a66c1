// Stand-in backend (for the app's servers): the data it holds, seeded from seed.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.UnaryOperator;

/**
 * Stand-in backend: the data the server holds, one JSON tree seeded from seed.json (on the class
 * path as /backend/seed.json; the pom copies it from stubs/backend). Each part keeps its data under
 * its own top-level keys. BackendServer runs one request at a time against it.
 */
public final class Store {

    static final String SEED = "/backend/seed.json";
    /** How the stored times read, e.g. "2024-05-06 08:00:00". */
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The stand-in's start: the seed's dated records are dated from it (dateFromStart). */
    static final LocalDateTime START = LocalDateTime.now();

    /** The image kept beside the seed (stubs/backend), which seeded records name; kept under its own name as id. */
    static final String SEED_IMAGE = "group.png";

    private JsonObject data;
    /** The uploaded files kept (keep), by id: their bytes, held apart from the JSON data. */
    private final Map<String, Request.Upload> files = new HashMap<>();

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
        dateFromStart();
        files.clear();
        try (InputStream in = Store.class.getResourceAsStream("/backend/" + SEED_IMAGE)) {
            files.put(SEED_IMAGE, new Request.Upload("file", SEED_IMAGE, "image/png", in.readAllBytes()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Keeps an uploaded file and returns its new id; Request.fileUrl(id, name) is the address at
     * which the server serves its bytes back.
     */
    public String keep(Request.Upload file) {
        String id = newId();
        files.put(id, file);
        return id;
    }

    /** The uploaded file kept under id, or null. */
    public Request.Upload file(String id) {
        return files.get(id);
    }

    /**
     * The seed writes its records with dates of its own (2023-11 to 2024-05); those that screens
     * pick by date move, each list by one amount so their spacing stays, until the newest lands at
     * the stand-in's start: the events (which the event statistics count) and their steps at its
     * moment, the patrol lines' shifts on its day, the patrol staff's records by whole weeks (their
     * lines run on weekdays) to the same weekday in its last seven days.
     */
    private void dateFromStart() {
        moveToStart("events", ChronoUnit.MILLIS, "createTime", "createTime");
        moveToStart("estatePatrolLines", ChronoUnit.DAYS, "date", "date", "startTime", "endTime", "arriveTime");
        moveToStart("patrolStaff", ChronoUnit.WEEKS, "date", "date", "startDate", "endDate");
    }

    /**
     * Moves the times at the names anywhere under list key by whole units (MILLIS, DAYS or WEEKS),
     * as many as take the newest time at the name newest to START.
     */
    private void moveToStart(String key, ChronoUnit unit, String newest, String... names) {
        List<LocalDateTime> found = new ArrayList<>();
        times(list(key), Collections.singletonList(newest), time -> {
            found.add(timeOf(time));
            return time;
        });
        if (found.isEmpty()) {
            return;
        }
        LocalDateTime last = Collections.max(found);
        long days = ChronoUnit.DAYS.between(last.toLocalDate(), START.toLocalDate());
        Duration by = unit == ChronoUnit.MILLIS ? Duration.between(last, START)
                : Duration.ofDays(unit == ChronoUnit.WEEKS ? days - Math.floorMod(days, 7) : days);
        times(list(key), Arrays.asList(names), time -> moved(time, by));
    }

    /** Each non-blank time at one of the names anywhere under node, replaced by what change makes of it. */
    private static void times(JsonElement node, List<String> names, UnaryOperator<JsonPrimitive> change) {
        if (node.isJsonArray()) {
            node.getAsJsonArray().forEach(item -> times(item, names, change));
        } else if (node.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : node.getAsJsonObject().entrySet()) {
                if (names.contains(field.getKey()) && field.getValue().isJsonPrimitive()
                        && !field.getValue().getAsString().isEmpty()) {
                    field.setValue(change.apply(field.getValue().getAsJsonPrimitive()));
                } else {
                    times(field.getValue(), names, change);
                }
            }
        }
    }

    /** A time stored as milliseconds, "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" (its start). */
    private static LocalDateTime timeOf(JsonPrimitive time) {
        if (time.isNumber()) {
            return LocalDateTime.ofInstant(Instant.ofEpochMilli(time.getAsLong()), ZoneId.systemDefault());
        }
        String text = time.getAsString();
        return text.length() == 10 ? LocalDate.parse(text).atStartOfDay() : LocalDateTime.parse(text, TIME);
    }

    /** The time later by the duration, stored as it was. */
    private static JsonPrimitive moved(JsonPrimitive time, Duration by) {
        if (time.isNumber()) {
            return new JsonPrimitive(time.getAsLong() + by.toMillis());
        }
        LocalDateTime moved = timeOf(time).plus(by);
        return new JsonPrimitive(time.getAsString().length() == 10 ? moved.toLocalDate().toString() : moved.format(TIME));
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
