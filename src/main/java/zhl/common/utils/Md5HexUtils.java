/*
 * Computes MD5 digests and renders bytes as upper-case hex. A new MessageDigest is created on each
 * call, so no digest state is shared between threads.
 */
package zhl.common.utils;

import java.security.MessageDigest;

public class Md5HexUtils {

    private static final String[] hexTable = new String[]{
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
            "A", "B", "C", "D", "E", "F"};

    public static String toHexString(byte[] b) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            sb.append(byteToHex(b[i]));
        }
        return sb.toString();
    }

    private static String byteToHex(byte b) {
        // Adding 256 maps negative bytes into 0..255: -1 becomes 255, which splits into 15 and 15
        // and gives FF.
        int n = b;
        if (n < 0)
            n = 256 + n;
        int high = n / 16;
        int low = n % 16;
        return hexTable[high] + hexTable[low];
    }

    public static String md5Hex(String src) throws Exception {
        // getBytes() uses the platform default charset, so non-ASCII text can hash differently on
        // systems with different defaults.
        return toHexString(md5Digest(src.getBytes()));
    }

    public static String md5Digest(String src) throws Exception {
        // Returns the same hex string as md5Hex. The byte[] overload returns the raw 16-byte
        // digest instead.
        return md5Hex(src);
    }

    public static byte[] md5Digest(byte[] src) throws Exception {
        MessageDigest alg = MessageDigest.getInstance("MD5");
        return alg.digest(src);
    }
}
