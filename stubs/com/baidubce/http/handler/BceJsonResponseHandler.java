// Stand-in for the Baidu BCE Java SDK's JSON handler (com.baidubce.http.handler.BceJsonResponseHandler): fills the
// response's own fields from the JSON body.
package com.baidubce.http.handler;

import com.baidubce.model.AbstractBceResponse;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;

public class BceJsonResponseHandler implements HttpResponseHandler {
    private static final Gson GSON = new Gson();

    @Override
    public boolean handle(HttpURLConnection connection, String body, AbstractBceResponse response) throws Exception {
        if (body == null || body.trim().isEmpty()) {
            return true;
        }
        JsonObject json = JsonParser.parseString(body).getAsJsonObject();
        for (Class<?> c = response.getClass(); c != AbstractBceResponse.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                JsonElement value = json.get(field.getName());
                if (value != null && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(response, GSON.fromJson(value, field.getGenericType()));
                }
            }
        }
        return true;
    }
}
