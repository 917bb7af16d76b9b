package com.pelbelor.enteacher.aphone.utils;

import android.util.Base64;

/**
 * Byte helpers for QR payloads.
 */
public class ByteUtils {

    /** Base64 text of the bytes, on one line. */
    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
