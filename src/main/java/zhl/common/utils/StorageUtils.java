package zhl.common.utils;

/**
 * The storage root under which the app keeps its "zhlenteacher" folders.
 */
public class StorageUtils {

    public static String getStoragePath() {
        return DensityUtils.getRootPath();
    }

    public static String getExternalStorageDir() {
        return getStoragePath();
    }
}
