/*
 * Reads and writes one private preferences file through typed get and put pairs, plus alias names
 * that forward to them. Objects go through Java serialization and then Base64 text, so a stored
 * object reads back only while its class still matches the stored bytes. Failures in either
 * direction are logged and give null or no write. Writes use apply and are queued, except the
 * device id, which is committed at once.
 */
package zhl.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.UUID;

/**
 * Values kept in the shared preferences file "KEY_COMMON_SHAREDPREFERENCES". Objects are stored
 * Java-serialized (Base64 text), so they must be Serializable.
 */
public class PrefsUtils {

    public static final String PREFS_NAME = "KEY_COMMON_SHAREDPREFERENCES";
    /**
     * Kept in the same file as callers' keys, so a caller writing this key would replace the
     * device id.
     */
    private static final String KEY_DEVICE_ID = "KEY_COMMON_DEVICE_ID";

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE keeps the file to this app.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply updates the in-memory copy at once and writes to disk later, so a read right after
        // already sees the value.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /**
     * "" when the key is absent.
     */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        // A key stored under another type makes getString throw ClassCastException.
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void saveString(Context context, String key, String value) {
        putString(context, key, value);
    }

    /**
     * Null when the key is absent or the stored bytes no longer read as an object.
     */
    public static Object getObject(Context context, String key) {
        // The null default tells an absent key apart from a stored value.
        String text = prefs(context).getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            // The Base64 flag must match the one putObject encodes with, or the bytes will not
            // decode.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Bad Base64, a missing or changed class and other read errors all end here and give
            // null.
            Logger.d("PrefsUtils", "read " + key + " failed: " + e);
            return null;
        }
    }

    /**
     * A null value removes the key. A value that cannot be serialized is not stored.
     */
    public static void putObject(Context context, String key, Object value) {
        // Removing the key instead of serializing null means a later getObject returns null
        // through the absent-key path.
        if (value == null) {
            remove(context, key);
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            // close flushes the object stream's buffered bytes; reading the array before that
            // could give a cut-off record.
            out.close();
            // The DEFAULT flag adds line breaks, and getObject decodes with the same flag.
            putString(context, key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
        } catch (Exception e) {
            // A value that is not Serializable, or that holds such a field, throws here and is
            // only logged; the key keeps its old value.
            Logger.d("PrefsUtils", "save " + key + " failed: " + e);
        }
    }

    public static void saveObject(Context context, String key, Object value) {
        putObject(context, key, value);
    }

    public static Object readObject(Context context, String key) {
        return getObject(context, key);
    }

    public static Object get(Context context, String key) {
        return getObject(context, key);
    }

    public static void put(Context context, String key, Object value) {
        putObject(context, key, value);
    }

    public static void putList(Context context, String key, List<?> list) {
        // The list and every element in it must be serializable, or nothing is stored.
        putObject(context, key, list);
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    /**
     * A random id made on first use and kept from then on.
     */
    public static synchronized String getDeviceId(Context context) {
        // Because the method is synchronized on the class, two first callers cannot each make and
        // return a different id.
        String id = getString(context, KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // commit writes before returning, so the id is on disk before any caller gets it;
            // putString would only queue it with apply.
            prefs(context).edit().putString(KEY_DEVICE_ID, id).commit();
        }
        return id;
    }
}
