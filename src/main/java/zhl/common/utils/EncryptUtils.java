package zhl.common.utils;

/**
 * Encodes passwords for the server, the same way as DensityUtils.encrypt.
 */
public class EncryptUtils {

    public static String encode(String password) {
        return DensityUtils.encrypt(password);
    }
}
