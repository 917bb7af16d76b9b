package com.baidu.processor.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Array;

/**
 * Gson helpers: writes objects as JSON and reads one value out of a JSON text by a path such as
 * "result/bucket".
 */
public class JsonUtil {

    private static final JsonUtil INSTANCE = new JsonUtil();

    private final Gson mGson = new Gson();

    public static JsonUtil getInstance() {
        return INSTANCE;
    }

    public String toJson(Object object) {
        return mGson.toJson(object);
    }

    /**
     * Returns the value at path, or the type's default (null, false, 0) when the text is not JSON
     * or the path leads nowhere.
     */
    @SuppressWarnings("unchecked")
    public <T> T fromJson(String json, String path, Class<T> clazz) {
        try {
            JsonElement element = JsonParser.parseString(json);
            for (String key : path.split("/")) {
                if (element == null || !element.isJsonObject()) {
                    element = null;
                    break;
                }
                element = element.getAsJsonObject().get(key);
            }
            if (element != null && !element.isJsonNull()) {
                return mGson.fromJson(element, clazz);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return clazz.isPrimitive() ? (T) Array.get(Array.newInstance(clazz, 1), 0) : null;
    }
}
