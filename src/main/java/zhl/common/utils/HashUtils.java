package zhl.common.utils;

/**
 * Short names for storage objects: the MD5 hex of the text.
 */
public class HashUtils {

    public static String hash(String text) {
        return Md5Utils.md5String(text);
    }
}
