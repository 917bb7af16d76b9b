/*
 * Holds one Gson, built once with an exclusion rule, so every caller shares the same settings.
 */
package zhl.common.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * One shared Gson. Fields marked @JsonHp.Foo are left out of JSON both ways.
 */
public class JsonHp {

    /**
     * Runtime retention is needed because Gson reads the annotation by reflection; with a shorter
     * retention every marked field would be serialized.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Foo {
    }

    private static final Gson gson = new GsonBuilder()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return f.getAnnotation(Foo.class) != null;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    // No class is skipped as a whole; only the marked fields are.
                    return false;
                }
            })
            .create();

    public static Gson getGson() {
        return gson;
    }
}
