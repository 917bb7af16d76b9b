/*
 * getInstance creates one shared manager from the first context it receives and returns that
 * manager afterwards. init then picks the cache folder once and creates it.
 */
package lib.app.cache;

import android.content.Context;

import java.io.File;

/**
 * Keeps the application's cache folder: init() makes sure it exists, once per process.
 */
public class ApplicationCacheManager {
    private static ApplicationCacheManager instance;
    private final Context context;
    private File cacheDir;

    private ApplicationCacheManager(Context context) {
        // The application context is kept, so the singleton does not hold on to an Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ApplicationCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new ApplicationCacheManager(context);
        }
        return instance;
    }

    public synchronized void init() {
        if (cacheDir != null) {
            return;
        }
        File external = context.getExternalCacheDir();
        // getExternalCacheDir gives null when shared storage is unavailable, and the internal
        // cache folder is used instead.
        cacheDir = external != null ? external : context.getCacheDir();
        cacheDir.mkdirs();
    }
}
