/*
 * Static helpers for scaling a raw pressure value, lenient number parsing, a location-permission
 * check, hex-to-byte conversion, random lowercase ids, quote stripping and whole-file reads. No
 * method keeps any state, so they can be called in any order.
 */
package com.dalrilor.bpen.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Random;

public class CommonUtil {
    /**
     * Maps raw onto 0..1 by subtracting 31 and dividing by 224: for example, 143 gives 112 / 224 =
     * 0.5. Values at or below 31 clamp to 0. The top is not clamped, so 255 gives 1.0 and anything
     * larger gives more than 1.
     */
    public static float normalizePressure(int rawPressure) {
        int minRaw = 31;
        int maxRaw = 255;
        return Math.max(0.0f, ((float) (rawPressure - minRaw)) / ((float) (maxRaw - minRaw)));
    }

    /**
     * Returns 0 for null or for text that NumberChecker rejects, and otherwise the float parsed
     * from toString(). Callers therefore cannot tell a rejected value from a real zero.
     */
    public static float parseFloat(Object bytes) {
        float retvar = 0.0f;
        if (bytes != null) {
            boolean isNumber = NumberChecker.isNumeric(bytes.toString());
            if (isNumber) {
                retvar = Float.valueOf(bytes.toString()).floatValue();
            }
        }
        return retvar;
    }

    /**
     * Parses the same way as parseFloat, then multiplies by scaleThing. Null or rejected input
     * still yields 0 whatever the factor.
     */
    public static float parseFloatScaled(Object bytes, float scaleThing) {
        float retvar = 0.0f;
        if (bytes != null) {
            boolean isNumber = NumberChecker.isNumeric(bytes.toString());
            if (isNumber) {
                retvar = Float.valueOf(bytes.toString()).floatValue() * scaleThing;
            }
        }
        return retvar;
    }

    /**
     * Returns true below API 23 and whenever the GPS provider is off. Only with GPS on does it
     * require a location grant, and either coarse or fine is enough.
     */
    public static Boolean isLocationAllowed(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (!CommonUtil.isGpsEnabled(context)) {
            return true;
        }
        if (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED || context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Reads two hex digits per byte, high nibble first, after folding case, so "1aF0" becomes
     * 0x1A, 0xF0. An odd trailing character is ignored because the length is halved by integer
     * division.
     */
    public static byte[] hexToBytes(String hex) {
        String hex2 = hex.toLowerCase();
        int len = hex2.length() / 2;
        byte[] result = new byte[len];
        int j = 0;
        for (int i = 0; i < len; i++) {
            byte first = (byte) (Character.digit((int) hex2.charAt(j + 0), 16) & 255);
            byte second = (byte) (Character.digit((int) hex2.charAt(j + 1), 16) & 255);
            result[i] = (byte) (first << 4);
            result[i] = (byte) (result[i] | second);
            j += 2;
        }
        return result;
    }

    /**
     * Draws count characters uniformly from the 36 lowercase letters and digits. A zero or
     * negative count gives an empty string.
     */
    public static String randomAlphanumeric(int count) {
        Random rand = new Random();
        StringBuffer buffer = new StringBuffer();
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        for (int i = 0; i < count; i++) {
            buffer.append(chars.charAt(rand.nextInt(chars.length())));
        }
        return buffer.toString();
    }

    /**
     * Drops a trailing quote only when a leading one is also present. "\"abc\"" and "\"abc" both
     * give abc, while "abc\"" comes back unchanged.
     */
    public static String toUnquotedString(Object in) {
        String result = safeToString(in);
        int length = result.length();
        if (result.endsWith("\"")) {
            length--;
        }
        return result.startsWith("\"") ? result.substring(1, length) : result;
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isEmpty(String in) {
        return in == null || in.equals("");
    }

    /**
     * Null and anything equal to the empty string both map to "", so the result is never null.
     */
    public static String safeToString(Object o) {
        String result = "";
        if (!(o == null || o.equals(""))) {
            result = o.toString();
        }
        return result.toString();
    }

    /**
     * Sizes the buffer from available() and loops because one read may return fewer bytes than
     * asked. On an Exception the trace is printed and the result is null if the file never opened,
     * or else possibly only partly filled. Other Throwables are rethrown after the stream is
     * closed.
     */
    public static byte[] readFileBytes(String dirFlag) {
        FileInputStream inputStream = null;
        byte[] buffer = null;
        try {
            inputStream = new FileInputStream(dirFlag);
            int length = inputStream.available();
            buffer = new byte[length];
            int offset = 0;
            while (offset < length) {
                int read = inputStream.read(buffer, offset, length - offset);
                if (read == -1) {
                    break;
                }
                offset += read;
            }
            inputStream.close();
            return buffer;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
            throw th;
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException closeException) {
                closeException.printStackTrace();
            }
        }
        return buffer;
    }
}
