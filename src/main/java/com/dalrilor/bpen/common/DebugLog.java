/*
 * Logs through android.util.Log only while the enabled switch is on. Every method ends in d or e,
 * so turning enabled off silences all of them.
 */
package com.dalrilor.bpen.common;

import android.util.Log;

/**
 * Debug log of the pen module; packets are logged as hex.
 */
public class DebugLog {

    /**
     * This is a public mutable static, and it is read on each call.
     */
    public static boolean enabled = true;

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void print(String tag, String msg) {
        d(tag, msg);
    }

    public static void printBytes(byte[] data, String label) {
        // The tag is always "BPen". Bytes show as space-separated hex pairs, so {0x0A, 0xFF} is
        // logged as "label 0A FF".
        d("BPen", label + " " + BitUtils.bytesToHex(data));
    }

    public static void printHex(byte[] data, String label) {
        printBytes(data, label);
    }

    public static void printPacket(byte[] data) {
        printBytes(data, "packet");
    }

    public static void dump(byte[] data) {
        printPacket(data);
    }
}
