/*
 * Computes MD5 digests and renders them as uppercase hexadecimal, two characters per byte, so
 * md5Hex always returns 32 characters.
 */
package com.pelbelor.livelib.util;

import java.security.MessageDigest;

public class Md5Util {

    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9","A", "B", "C", "D", "E", "F"};

    private static String toHex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            sb.append(byteToHex(b[i]));
        }
        return sb.toString();
    }

    private static String byteToHex(byte b) {
        int n = b;
        // Java bytes are signed, so adding 256 maps -1 to 255, which splits into 15 and 15 and
        // prints as FF.
        if (n < 0) n = 256 + n;
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }

    public static String md5Hex(String src) throws Exception {
        return toHex(md5Digest(src.getBytes()));
    }

    public static byte[] md5Digest(byte[] src) throws Exception {
        MessageDigest sf = MessageDigest.getInstance("MD5");
        return sf.digest(src);
    }

}
