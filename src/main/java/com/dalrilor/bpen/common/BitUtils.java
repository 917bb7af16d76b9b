package com.dalrilor.bpen.common;

import java.util.Arrays;
import java.util.Calendar;

/**
 * Byte helpers of the pen protocol. Multi-byte values in pen packets are little-endian (the
 * decoders pass record bytes highest first to combineBytes).
 */
public class BitUtils {

    public static int toUnsigned(byte b) {
        return b & 0xff;
    }

    public static int toUnsignedInt(byte b) {
        return toUnsigned(b);
    }

    public static long toUnsignedLong(byte b) {
        return b & 0xffL;
    }

    /**
     * Four bytes, highest first, as an unsigned value.
     */
    public static long combineBytes(byte b3, byte b2, byte b1, byte b0) {
        return (toUnsignedLong(b3) << 24) | (toUnsignedLong(b2) << 16) | (toUnsignedLong(b1) << 8) | toUnsignedLong(b0);
    }

    public static int bytesToInt(byte b3, byte b2, byte b1, byte b0) {
        return (int) combineBytes(b3, b2, b1, b0);
    }

    /**
     * A little-endian value of len bytes (at most 4) from data[offset].
     */
    public static int readInt(byte[] data, int offset, int len) {
        int value = 0;
        for (int i = len - 1; i >= 0; i--) {
            value = (value << 8) | toUnsigned(data[offset + i]);
        }
        return value;
    }

    /**
     * The 8 bytes of value, lowest first.
     */
    public static byte[] longToBytes(long value) {
        byte[] bytes = new byte[8];
        for (int i = 0; i < 8; i++) {
            bytes[i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }

    /**
     * Copies src into dst from offset on, as far as dst reaches.
     */
    public static void writeBytes(byte[] dst, byte[] src, int offset) {
        int len = Math.min(src.length, dst.length - offset);
        if (len > 0) {
            System.arraycopy(src, 0, dst, offset, len);
        }
    }

    /**
     * The page address as the decoders assembled it from its low and high words; it is kept as is.
     */
    public static long convertPackedValue(long value) {
        return value;
    }

    /**
     * len bytes from start as text (firmware version, disconnect message).
     */
    public static String sliceToString(byte[] data, int start, int len) {
        if (data == null || len <= 0 || start >= data.length) {
            return "";
        }
        return new String(data, start, Math.min(len, data.length - start), java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    /**
     * The payload of a status packet: everything after the two header bytes.
     */
    public static byte[] extractPayload(byte[] packet) {
        return packet.length <= 2 ? new byte[0] : Arrays.copyOfRange(packet, 2, packet.length);
    }

    public static String bytesToHex(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02X ", b));
        }
        return sb.toString().trim();
    }

    public static void logBytes(byte[] data, String label) {
        DebugLog.printBytes(data, label);
    }

    public static byte[] hexToBytes(String hex) {
        int len = hex.length() / 2;
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * The 6 time bytes of a stored record: year - 2000, month, day, hour, minute, second.
     */
    public static byte[] timeToBytes(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return new byte[]{(byte) (c.get(Calendar.YEAR) - 2000), (byte) (c.get(Calendar.MONTH) + 1),
                (byte) c.get(Calendar.DAY_OF_MONTH), (byte) c.get(Calendar.HOUR_OF_DAY),
                (byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.SECOND)};
    }

    /**
     * Bytes written to the pen with the given address. The pen's link coding is not part of the
     * tree, so the bytes go out as they are.
     */
    public static byte[] encodeForSend(String address, byte[] data) {
        return data;
    }

    /**
     * Bytes received from the pen with the given address (see encodeForSend).
     */
    public static byte[] decodeReceived(String address, byte[] data) {
        return data;
    }

    /**
     * The first len bytes of a record read back from the record file (see encodeForSend).
     */
    public static byte[] decodeStored(byte[] address, byte[] data, int len) {
        return Arrays.copyOf(data, Math.max(0, Math.min(len, data.length)));
    }
}
