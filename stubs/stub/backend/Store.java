package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The backend stand-in's in-memory data: seed.json's top-level keys (arrays of records, or objects), with
 * "{host}" in its text replaced by the server's base URL. Changes live until the server stops.
 */
public class Store {
    /** Where the seed is read from, relative to the working directory (the project root). */
    public static final String SEED = "stubs/stub/backend/seed.json";

    private final JsonObject root;
    private long lastId = 100000;

    Store(String base) {
        try {
            String text = new String(Files.readAllBytes(Paths.get(System.getProperty("backend.seed", SEED))),
                    StandardCharsets.UTF_8);
            root = JsonParser.parseString(text.replace("{host}", base)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + SEED + " (run from the project root)", e);
        }
    }

    public JsonObject root() {
        return root;
    }

    /** The top-level array under key (made empty when absent). */
    public JsonArray list(String key) {
        if (!root.has(key)) {
            root.add(key, new JsonArray());
        }
        return root.getAsJsonArray(key);
    }

    /** The top-level object under key (made empty when absent). */
    public JsonObject obj(String key) {
        if (!root.has(key)) {
            root.add(key, new JsonObject());
        }
        return root.getAsJsonObject(key);
    }

    /** The first record of list(key) whose field, read as a string, equals value; or null. */
    public JsonObject find(String key, String field, String value) {
        return find(key, field, value, field, value);
    }

    /** The first record of list(key) whose field equals value and whose field2 equals value2; or null. */
    public JsonObject find(String key, String field, String value, String field2, String value2) {
        for (JsonElement e : list(key)) {
            JsonObject o = e.getAsJsonObject();
            if (is(o, field, value) && is(o, field2, value2)) {
                return o;
            }
        }
        return null;
    }

    private static boolean is(JsonObject o, String field, String value) {
        return o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value);
    }

    /** A new id, unique in the whole store, above every seeded one (seed ids stay below 100000). */
    public synchronized long newId() {
        return ++lastId;
    }

    /** Page (from 1) of size items of all, as a new array. */
    public static JsonArray page(JsonArray all, int page, int size) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (page - 1) * size);
        for (int i = from; i < all.size() && i < from + size; i++) {
            out.add(all.get(i));
        }
        return out;
    }
}
