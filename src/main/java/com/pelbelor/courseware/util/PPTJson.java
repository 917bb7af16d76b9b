package com.pelbelor.courseware.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;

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

    /** The object in json; JSONException where json does not parse. */
    public static <T> T Deserializate(String json, Class<T> clazz) throws JSONException {
        try {
            return getGsonConverter().fromJson(json, clazz);
        } catch (RuntimeException e) {
            throw new JSONException(String.valueOf(e.getMessage()));
        }
    }
}
