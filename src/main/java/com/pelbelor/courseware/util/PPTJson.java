package com.pelbelor.courseware.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The one Gson of the courseware player.
 */
public class PPTJson {
    private static Gson gson;

    public static synchronized Gson getGsonConverter() {
        if (gson == null) {
            gson = new GsonBuilder().serializeSpecialFloatingPointValues().create();
        }
        return gson;
    }

    /** The object in json, or null where json does not parse. */
    public static <T> T Deserializate(String json, Class<T> clazz) {
        try {
            return getGsonConverter().fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
