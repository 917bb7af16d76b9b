/*
 * Declares short constants PACKET_FIELD_A to PACKET_FIELD_V with values from 0 to 70; the class
 * holds nothing else.
 */
package com.pelbelor.livelib.data;

public class BitFieldSizes {

    /**
     * With BitBuffer, a zero length makes writeValue return at once and makes readInt and readLong
     * return 0.
     */
    public static final short PACKET_FIELD_A = 0;

    public static final short PACKET_FIELD_B = 4;

    public static final short PACKET_FIELD_C = 32;
    public static final short PACKET_FIELD_D = 4;

    public static final short PACKET_FIELD_E = 22;

    public static final short PACKET_FIELD_F = 36;

    public static final short PACKET_FIELD_G = 12;

    public static final short PACKET_FIELD_H = 58;

    /**
     * 70 exceeds the 64 bits a BitBuffer.readLong string can parse and the 32 bits a single
     * appendValue call writes.
     */
    public static final short PACKET_FIELD_I = 70;

    public static final short PACKET_FIELD_J = 3;
    public static final short PACKET_FIELD_K = 24;
    public static final short PACKET_FIELD_L = 2;
    public static final short PACKET_FIELD_M = 14;
    public static final short PACKET_FIELD_N = 14;
    public static final short PACKET_FIELD_O = 9;
    public static final short PACKET_FIELD_P = 7;
    public static final short PACKET_FIELD_Q = 2;
    public static final short PACKET_FIELD_R = 1;
    public static final short PACKET_FIELD_S = 1;
    public static final short PACKET_FIELD_T = 1;
    public static final short PACKET_FIELD_U = 1;
    public static final short PACKET_FIELD_V = 2;
}
