/*
 * Collects constants and a few mutable flags shared across the pen code: float scales, small
 * integer codes in overlapping runs, string constants, an ARGB colour, hexadecimal-parsed integers
 * and Bluetooth UUIDs. Fields set from literals are compile-time constants, and the classes that
 * use them hold their own copies. Fields set by Integer.valueOf or UUID.fromString are computed
 * when this class first initializes, in textual order, and the static block runs last. The
 * non-final statics are process-wide state that any class can change.
 */
package com.dalrilor.bpen.common;

import android.graphics.Color;

import java.util.UUID;

public class PenSettings {


    /**
     * 32, 96 and 0.021167 are compile-time float constants; callers compiled against them keep
     * copied values, so a change here only takes effect once those callers are rebuilt.
     */
    public final static float  SETTING_UPPER_I = 32f;

    public final static float  SETTING_UPPER_H = 96.0f;

    public final static float  SETTING_UPPER_H0 = 0.021167f;


    /**
     * Mutable flags and counters, unlike the constants around them; they have no synchronization,
     * so threads that share them need their own.
     */
    public static boolean FLAG_B0 = true;
    public static long timestampD0 = 0;
    public static long timestampE0 = 0;
    public static int counterF0 = 0;


    public static final int SETTING_UPPER_C0 = 200;


    public static final int SETTING_LOWER_A0 = 10;
    public static final int SETTING_LOWER_B0 = 11;
    public static final int SETTING_LOWER_C0 = 12;


    /**
     * Blank finals: each must be assigned exactly once in the static block at the end or the class
     * won't compile; the order there, with X0 before V0 and W0, matters only if one assignment
     * reads another.
     */
    public static final UUID SERVICE_UUID_M0;
    public static final UUID SERVICE_UUID_N0;
    public static final UUID SERVICE_UUID_O0;
    public static final UUID SERVICE_UUID_P0;
    public static final UUID SERVICE_UUID_Q0;
    public static final UUID SERVICE_UUID_R0;
    public static final UUID SERVICE_UUID_S0;
    public static final UUID SERVICE_UUID_T0;
    public static final UUID SERVICE_UUID_U0;
    public static final UUID SERVICE_UUID_V0;
    public static final UUID SERVICE_UUID_W0;
    public static final UUID SERVICE_UUID_X0;
    public static final int SETTING_LOWER_P0 = 29;

    public static final String SETTING_Z0 = "";

    /**
     * PenCommander.checkFirmwareUpdate passes this as the error message for a failed or rejected
     * check.
     */
    public static final String SETTING_LOWER_O = "";

    /**
     * PenCommander.getConnectionState classifies a pen as type 2 when its name contains either of
     * these two strings.
     */
    public static final String SETTING_LOWER_E = "";
    public static final String SETTING_LOWER_F = "";

    public static final String SETTING_LOWER_R = "";
    public static final String SETTING_LOWER_Q = "";

    public static final String SETTING_LOWER_G = "";

    public static final int SETTING_LOWER_K = 2000;

    public static final int SETTING_LOWER_J = 100;

    public static final String SETTING_LOWER_M = "";
    public static final String SETTING_LOWER_N = "";


    public final static String SETTING_LOWER_H = "";

    public static final int SETTING_LOWER_L = 16;

    public final static String SETTING_UPPER_A0 = "";

    public static final float SETTING_UPPER_I0 = 0.5f;
    /**
     * Values repeat between groups: SETTING_UPPER_J and SETTING_UPPER_Q are both 0, and
     * SETTING_UPPER_K and SETTING_UPPER_R are both 1. Constants from both runs therefore can't
     * share one switch, because duplicate case labels don't compile.
     */
    public static final int SETTING_UPPER_J = 0;
    public static final int SETTING_UPPER_K = 1;
    public static final int SETTING_UPPER_L = 2;
    public static final int SETTING_UPPER_M = 6;
    public static final int SETTING_UPPER_N = 7;
    public static final int SETTING_UPPER_O = 8;
    public static final int SETTING_UPPER_P = 9;
    public static final int SETTING_UPPER_Q = 0;
    public static final int SETTING_UPPER_R = 1;
    public static final int SETTING_UPPER_S = 2;
    public static final int SETTING_UPPER_T = 3;
    public static final int SETTING_UPPER_U = 4;
    public static final int SETTING_UPPER_V = 5;
    public static final int SETTING_UPPER_W = 6;
    public static final int SETTING_UPPER_X = 7;
    public static final int SETTING_UPPER_Y = 8;
    public static final int SETTING_UPPER_Z = 9;

    /**
     * This run skips 19 and 23 and jumps from 26 to 32; SETTING_LOWER_P0, declared further up,
     * holds 29.
     */
    public static final int SETTING_LOWER_D0 = 13;
    public static final int SETTING_LOWER_E0 = 14;
    public static final int SETTING_LOWER_F0 = 15;
    public static final int SETTING_LOWER_G0 = 16;
    public static final int SETTING_LOWER_H0 = 17;
    public static final int SETTING_LOWER_I0 = 18;
    public static final int SETTING_LOWER_J0 = 20;
    public static final int SETTING_LOWER_K0 = 21;
    public static final int SETTING_LOWER_L0 = 22;
    public static final int SETTING_LOWER_M0 = 24;
    public static final int SETTING_LOWER_N0 = 25;
    public static final int SETTING_LOWER_O0 = 26;
    public static final int SETTING_LOWER_Q0 = 32;
    public static final int SETTING_LOWER_R0 = 1;
    public static final int SETTING_LOWER_S0 = 2;
    public static final int SETTING_LOWER_T0 = 3;
    public static final int SETTING_LOWER_U0 = 4;
    public static final int SETTING_LOWER_V0 = 0;
    public static final int SETTING_LOWER_W0 = 1;
    public static final int SETTING_X0 = 2;
    public static final int SETTING_Y0 = 1;
    public static final int SETTING_LOWER_A = 0;
    public static final int SETTING_LOWER_B = 1;
    public static final int SETTING_LOWER_C = 1;
    public static final int SETTING_LOWER_D = 0;
    /**
     * Color.rgb fixes alpha at 255, so this is 0xFF0000FF, opaque blue, stored as the int
     * -16776961.
     */
    public static final int SETTING_LOWER_I = Color.rgb(0, 0, 255);
    public static final int SETTING_LOWER_S = 0;
    public static final int SETTING_LOWER_T = 1;
    public static final int SETTING_LOWER_U = 2;
    public static final int SETTING_LOWER_V = 3;
    public static final int SETTING_LOWER_W = 4;
    /**
     * Parsed with radix 16 at class initialization, so these ints are not compile-time constants:
     * they can't be case labels, and other classes read the field at run time rather than an
     * inlined copy.
     */
    public static final int SETTING_X = Integer.valueOf("", 16).intValue();
    public static final int SETTING_Y = Integer.valueOf("", 16).intValue();
    public static final int SETTING_Z = Integer.valueOf("", 16).intValue();
    public static final int SETTING_UPPER_A = Integer.valueOf("", 16).intValue();
    public static final int SETTING_UPPER_B = Integer.valueOf("", 16).intValue();
    public static final int SETTING_UPPER_C = Integer.valueOf("", 16).intValue();
    public static final int SETTING_UPPER_D = Integer.valueOf("", 16).intValue();
    public static final int SETTING_UPPER_E = Integer.valueOf("", 16).intValue();
    public static final int SETTING_UPPER_F = Integer.valueOf("", 16).intValue();
    public static final int SETTING_UPPER_G = Integer.valueOf("", 16).intValue();


    /**
     * Non-final, so these starting values hold only until some class writes a new one.
     */
    public static boolean FLAG_G0 = false;
    public static float scaleJ0 = 1.0f;
    public static int countK0 = 5;
    public static int countL0 = 0;



    // Names the service, scanner and decoders use. Where the in-tree name is evident from the
    // same check in the decode2 copies, the name is an alias; the values of the others were removed
    // from this file like the rest, and stand here in the same removed form.
    public static final int SETTING_TAG = SETTING_Z;
    /**
     * These aliases must stay below SETTING_X, SETTING_Y, SETTING_Z, SETTING_UPPER_B and
     * SETTING_UPPER_D; reading a static field by simple name before its declaration is an illegal
     * forward reference and won't compile.
     */
    public static final int SETTING_TAG_MIN = SETTING_X;
    public static final int SETTING_TAG_MAX = SETTING_Y;
    public static final int PEN_UP_TAG = SETTING_UPPER_B;
    public static final int MIN_LEVEL = SETTING_UPPER_D;
    public static final int MIN_DRAW_LEVEL = Integer.valueOf("", 16).intValue();
    public static final int INVALID_LEVEL = Integer.valueOf("", 16).intValue();
    public static final int SKIP_LEVEL_MIN = Integer.valueOf("", 16).intValue();
    public static final int SKIP_LEVEL_MAX = Integer.valueOf("", 16).intValue();
    public static final int VALID_LEVEL_MIN = Integer.valueOf("", 16).intValue();
    public static final int VALID_LEVEL_MAX = Integer.valueOf("", 16).intValue();
    public static final int FUNC_POINT_MIN = Integer.valueOf("", 16).intValue();
    public static final int FUNC_POINT_MAX = Integer.valueOf("", 16).intValue();
    public static final int FUNC_ADDRESS_LOW_MIN = Integer.valueOf("", 16).intValue();
    public static final int FUNC_ADDRESS_LOW_MAX = Integer.valueOf("", 16).intValue();
    public static final int FUNC_ADDRESS_LOW_EXT = Integer.valueOf("", 16).intValue();
    public static final int FUNC_ADDRESS_HIGH = Integer.valueOf("", 16).intValue();
    public static final int FUNC_PEN_UP = Integer.valueOf("", 16).intValue();
    public static final int FUNC_TIMESTAMP = Integer.valueOf("", 16).intValue();
    public static final int FUNC_BATCHDATA_PACKAGEID = Integer.valueOf("", 16).intValue();
    public static final int POINT_CODE_MIN = Integer.valueOf("", 16).intValue();
    public static final int POINT_CODE_MAX = Integer.valueOf("", 16).intValue();
    public static final int TYPE_CODE_MIN = Integer.valueOf("", 16).intValue();
    public static final int TYPE_CODE_MAX = Integer.valueOf("", 16).intValue();
    public static final int ALT_TYPE_CODE = Integer.valueOf("", 16).intValue();
    public static final int TIMESTAMP_HIGH_CODE = Integer.valueOf("", 16).intValue();
    public static final int TIME_CODE = Integer.valueOf("", 16).intValue();

    /**
     * UUID.fromString runs for each of these during class initialization, before the static block
     * below assigns the blank finals.
     */
    public static final UUID PEN_SERVICE_UUID = UUID.fromString("");
    public static final UUID PEN_NOTIFY_UUID = UUID.fromString("");
    public static final UUID PEN_WRITE_UUID = UUID.fromString("");
    public static final UUID ZBP_SERVICE_UUID = UUID.fromString("");
    public static final UUID ZBP_NOTIFY_UUID = UUID.fromString("");
    public static final UUID ZBP_WRITE_UUID = UUID.fromString("");
    public static final UUID UBT_SERVICE_UUID = UUID.fromString("");
    public static final UUID UBT_NOTIFY_UUID = UUID.fromString("");
    public static final UUID UBT_WRITE_UUID = UUID.fromString("");
    public static final UUID SCAN_SERVICE_UUID = UUID.fromString("");
    public static final UUID SERVICE_UUID = UUID.fromString("");
    public static final UUID ALT_SERVICE_UUID = UUID.fromString("");
    public static final UUID EXTRA_SERVICE_UUID = UUID.fromString("");
    public static final UUID LE_SCAN_SERVICE_UUID = UUID.fromString("");
    public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("");

    static {

        // The block runs after every field initializer above it, because static initializers
        // execute in textual order.
        SERVICE_UUID_M0 = UUID.fromString("");

        SERVICE_UUID_N0 = UUID.fromString("");

        SERVICE_UUID_O0 = UUID.fromString("");

        SERVICE_UUID_P0 = UUID.fromString("");

        SERVICE_UUID_Q0 = UUID.fromString("");

        SERVICE_UUID_R0 = UUID.fromString("0000fe59-0000-1000-8000-00805f9b34fb");

        SERVICE_UUID_S0 = UUID.fromString("");

        SERVICE_UUID_T0 = UUID.fromString("");

        SERVICE_UUID_U0 = UUID.fromString("");

        SERVICE_UUID_X0 = UUID.fromString("");

        SERVICE_UUID_V0 = UUID.fromString("");
        SERVICE_UUID_W0 = UUID.fromString("");

    }
}
