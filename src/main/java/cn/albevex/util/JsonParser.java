package cn.albevex.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;

/**
 * Reads parts of an answer body ({"status":1,"data":...}). A key is looked up at the top of the
 * body first and then inside its "data" object.
 *
 * @param <T> the class list elements and objects are read into
 */
public class JsonParser<T> {

    private final Class<T> type;
    private final Gson gson = new Gson();

    public JsonParser(Class<T> type) {
        this.type = type;
    }

    /** The "data" array as a list; empty when the body has none. */
    public ArrayList<T> parseList(String json) {
        return parseList(json, "data");
    }

    /** The array under key as a list; empty when the body has none. */
    public ArrayList<T> parseList(String json, String key) {
        ArrayList<T> list = new ArrayList<T>();
        JsonElement element = find(json, key);
        if (element != null && element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (JsonElement item : array) {
                list.add(gson.fromJson(item, type));
            }
        }
        return list;
    }

    /** The object under key, or null. */
    public T parseObject(String json, String key) {
        JsonElement element = find(json, key);
        if (element == null || !element.isJsonObject()) {
            return null;
        }
        return gson.fromJson(element, type);
    }

    /** The value under key as text (objects and arrays as JSON), or null. */
    public static String getString(String json, String key) {
        JsonElement element = find(json, key);
        if (element == null || element.isJsonNull()) {
            return null;
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    private static JsonElement find(String json, String key) {
        if (json == null) {
            return null;
        }
        try {
            JsonElement root = com.google.gson.JsonParser.parseString(json);
            if (!root.isJsonObject()) {
                return null;
            }
            JsonObject object = root.getAsJsonObject();
            if (object.has(key)) {
                return object.get(key);
            }
            JsonElement data = object.get("data");
            if (data != null && data.isJsonObject() && data.getAsJsonObject().has(key)) {
                return data.getAsJsonObject().get(key);
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return null;
    }
}
