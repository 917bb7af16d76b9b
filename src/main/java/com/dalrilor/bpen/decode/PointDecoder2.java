/*
 * Decodes point packets from a byte array into BasePointData objects and keeps the decoder's state
 * in static fields between calls. Each call reads a packet code and does one of five things: it
 * decodes pen coordinates, updates the low or high 32 bits of a shared packed value, updates a
 * running timestamp, records a package id, or marks a pen-up. parsePoint and parsePointAlt share
 * one set of fields, while parsePointSecond uses only the B-suffixed copies. Packets must be fed
 * in stream order, because each point's new-stroke flag depends on the address and point packets
 * that came before it.
 */
package com.dalrilor.bpen.decode;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.dalrilor.bpen.common.PenSettings;
import com.dalrilor.bpen.common.BitUtils;
import com.dalrilor.bpen.model.BasePointData;

/**
 *
 * 绘制点解析类
 *
 */
public class PointDecoder2 {

    /**
     * Holds the most recent low-address code, and it is copied onto every point that the
     * unsuffixed methods return.
     */
    static int pointType;
    /**
     * Bits 0-31 come from low-address packets and bits 32-63 from high-address packets, and after
     * each high packet the value is passed through convertPackedValue.
     */
    static long packedValue;
    /**
     * Holds the low two bits of byte 1 of the previous point. The value -1 can never equal a
     * masked value of 0-3, so the next point always starts a new stroke.
     */
    static int lastFlag = -1;
    /**
     * Set when the address has just changed, which forces the next point to start a new stroke;
     * that point then clears it.
     */
    static boolean pending = false;
    static double timeOffset;// timestamp of the current point
    /**
     * Mirrors the unsuffixed fields above, and only parsePointSecond reads or writes these.
     */
    static int pointTypeB;
    static long packedValueB;
    static int lastFlagB = -1;
    static boolean pendingB = false;
    static double timeOffsetB;// timestamp of the current point
    /**
     * Holds the id from the last package-id packet that parsePointAlt saw, or -1 if none has been
     * seen since reset.
     */
    static int lastCode=-1;

    public static int getLastCode() {
        return lastCode;
    }

    /**
     * Uses a five-byte layout in which the code is byte 0 alone, and any code at or above
     * FUNC_POINT_MIN is treated as a point, with no upper bound.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static BasePointData parsePoint(byte[] data, int pos){
        BasePointData pointData = new BasePointData();
        long value;
        int code =  BitUtils.toUnsigned(data[pos + 0]);
        pointData.setCode(code);
        if (code >= PenSettings.FUNC_POINT_MIN) {
            // Builds a 15-bit x value: bit 0 of byte 3 becomes bit 14, byte 2 fills bits 6-13, and
            // the top six bits of byte 1 fill bits 0-5. For example, bytes 1-3 = 0x05, 0x01, 0x01
            // give 16384 + 64 + 1 = 16449, which is then scaled by 0.021167.
            int x = ((BitUtils.toUnsigned(data[pos + 3]) & 0x01) << 14) | (BitUtils.toUnsigned(data[pos + 2]) << 6) | (BitUtils.toUnsigned(data[pos + 1]) >> 2);
            pointData.setX(x * 0.021167f);
            // Builds a 15-bit y value from the upper seven bits of byte 3 and all of byte 4. For
            // example, byte 3 = 0x03 and byte 4 = 0x02 give 1 | 256 = 257.
            int y = ((BitUtils.toUnsigned(data[pos + 3]) & 0xfe) >> 1) | (BitUtils.toUnsigned(data[pos + 4]) << 7);
            pointData.setY(y * 0.021167f);
            pointData.setCode(code);
            pointData.setNewStroke((data[pos + 1] & 0x03) !=  lastFlag || pending);
            String mmm = "pointxy   " + x+"  " + y;
            lastFlag = BitUtils.toUnsigned(data[pos + 1]) & 0x03;
            pending = false;
        }else if(code>=PenSettings.FUNC_ADDRESS_LOW_MIN && code<=PenSettings.FUNC_ADDRESS_LOW_MAX){
            pointType=code;
            // Assembles bytes 1-4 little-endian into an unsigned 32-bit value. A changed value
            // replaces the whole packedValue, which clears its high half, and sets pending; a
            // repeated value clears pending instead.
            value = ((long)(data[pos+4] & 0xff)<<24)
                    |((long)(data[pos+3] & 0xff)<<16)
                    | ((long)(data[pos+2] & 0xff)<<8)
                    |((long)(data[pos+1] & 0xff)<<0);
            if ((packedValue&0xffffffffL)!=value) {
                packedValue = value;
                pending = true;
            }else{
                pending=false;
            }
        }else if(PenSettings.FUNC_ADDRESS_HIGH==code) {
            value = ((long) (data[pos + 4] & 0xff) << 24)
                    | ((long) (data[pos + 3] & 0xff) << 16)
                    | ((long) (data[pos + 2] & 0xff) << 8)
                    | ((long) (data[pos + 1] & 0xff) << 0);
            // Moves the four bytes into bits 32-63. When pending is set from a new low half, the
            // high half is always merged in. Otherwise it is merged only if it differs, and that
            // difference sets pending.
            value = value << 32;
            if (pending) {
                packedValue = packedValue & 0xffffffffL;
                packedValue = packedValue | value;
            } else {
                if (value != (packedValue & 0xffffffff00000000L)) {
                    packedValue = packedValue & 0xffffffffL;
                    packedValue = packedValue | value;
                    pending = true;
                } else {
                    pending = false;
                }
            }
            // The comparisons above see the stored value from the previous high packet, which has
            // already been through this conversion.
            packedValue = BitUtils.convertPackedValue(packedValue);
        }else if(PenSettings.FUNC_TIMESTAMP==code){
            long timestamp = BitUtils.bytesToInt(data[pos + 4], data[pos + 3], data[pos + 2], data[pos + 1]) - 28800;
            timeOffset=timestamp;
            pointData.setTimestamp(timeOffset);
            // Clearing pending here means a timestamp packet between an address change and the
            // next point cancels the forced new stroke.
            pending=false;
        }else {
            // Every unrecognised code is treated as a pen-up and resets lastFlag, so the next
            // point begins a new stroke.
            lastFlag=-1;
            pointData.setPenUp(true);
        }
        // Every packet kind is stamped with timeOffset cast to int, which drops any fractional
        // part.
        pointData.setTimestamp((double) (int) timeOffset);
        pointData.setPointType(pointType);
        pointData.setPackedValue(packedValue);
        return pointData;
    }

    // Six-byte packet: bit 0 of byte 5 is the ninth bit of the code.
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static BasePointData parsePointAlt(byte[] data, int pos){
        BasePointData pointData = new BasePointData();
        long value;
        int code = BitUtils.toUnsigned((byte)(data[pos+5] & 0x1)) << 8 |BitUtils.toUnsigned(data[pos + 0]);
        pointData.setCode(code);
        pointData.setPenUp(false);
        if (code >= PenSettings.FUNC_POINT_MIN && code <= PenSettings.FUNC_POINT_MAX) {
            String msg= "unsize0$$$ 11   " + code;
            // Builds a 17-bit x value, because here bits 0-2 of byte 3 become bits 14-16.
            int x = ((BitUtils.toUnsigned(data[pos + 3]) & 0x07) << 14) | (BitUtils.toUnsigned(data[pos + 2]) << 6) | (BitUtils.toUnsigned(data[pos + 1]) >> 2);
            pointData.setX(x * 0.021167f);
            // Builds y from the top five bits of byte 3 as bits 0-4, byte 4 as bits 5-12, and the
            // top four bits of byte 5 as bits 13-16. For example, byte 3 = 0x08, byte 4 = 0x01 and
            // byte 5 = 0x10 give 1 | 32 | 8192 = 8225.
            int y=(BitUtils.toUnsigned(data[pos+3])>>3)|(BitUtils.toUnsigned(data[pos+4])<<5)|((BitUtils.toUnsigned(data[pos+5])>>4)<<13);
            pointData.setY(y * 0.021167f);
            pointData.setCode(code);
            pointData.setNewStroke((data[pos + 1] & 0x03) !=  lastFlag || pending);
            lastFlag = BitUtils.toUnsigned(data[pos + 1]) & 0x03;
            pending = false;
            // Bit 1 of byte 5 sets the physical flag.
            pointData.setPhysical((BitUtils.toUnsigned(data[pos + 5]) & 0x02)==0x02);
            pointData.setTimestamp(timeOffset);
            // Each point advances the running time by 0.008, so consecutive points between
            // timestamp packets carry increasing times.
            timeOffset+=0.008f;
        } else if((code >= PenSettings.FUNC_ADDRESS_LOW_MIN && code <= PenSettings.FUNC_ADDRESS_LOW_MAX) || code==PenSettings.FUNC_ADDRESS_LOW_EXT)
        {
            String msg= "unsize0$$$ 22   " + code;
            pointType=code;
            // The extended low-address code is reported as point type 27; every other low-address
            // code is reported as itself.
            if(code==PenSettings.FUNC_ADDRESS_LOW_EXT)
                pointType=27;
            else pointType=code;
            value = ((long)(data[pos+4] & 0xff)<<24)
                    |((long)(data[pos+3] & 0xff)<<16)
                    | ((long)(data[pos+2] & 0xff)<<8)
                    |((long)(data[pos+1] & 0xff)<<0);
            if ((packedValue&0xffffffffL)!=value) {
                packedValue = value;
                pending = true;
            }else{
                pending=false;
            }
        }
        else if(PenSettings.FUNC_ADDRESS_HIGH==code) {
            String msg= "unsize0$$$ 33   " + code;
            value = ((long) (data[pos + 4] & 0xff) << 24)
                    | ((long) (data[pos + 3] & 0xff) << 16)
                    | ((long) (data[pos + 2] & 0xff) << 8)
                    | ((long) (data[pos + 1] & 0xff) << 0);
            value = value << 32;
            if (pending) {
                packedValue = packedValue & 0xffffffffL;
                packedValue = packedValue | value;
            } else {
                if (value != (packedValue & 0xffffffff00000000L)) {
                    packedValue = packedValue & 0xffffffffL;
                    packedValue = packedValue | value;
                    pending = true;
                } else {
                    pending = false;
                }
            }
            packedValue = BitUtils.convertPackedValue(packedValue);
        }
        else if(PenSettings.FUNC_TIMESTAMP==code){
            String msg= "unsize0$$$ 44   " + code;
            double timestamp = BitUtils.bytesToInt(data[pos + 4], data[pos + 3], data[pos + 2], data[pos + 1]) - 28800;
            // The top seven bits of byte 5 are added in hundredths, and the shift drops bit 0,
            // which belongs to the code. For example, byte 5 = 0x0A adds 5 / 100 = 0.05.
            timeOffset=timestamp+((BitUtils.toUnsigned(data[pos+5])>>1)/100.0);
            String msg1= "__timestamp_2iiii " +timestamp+"  " +((BitUtils.toUnsigned(data[pos+5])>>1)/100.0)+"  "+timeOffsetB;
            pointData.setTimestamp(timeOffset);
            pending=false;
        }else if(PenSettings.FUNC_BATCHDATA_PACKAGEID==code){
            // Only lastCode changes here; pending and lastFlag are left as they were.
            lastCode=BitUtils.bytesToInt(data[pos + 4], data[pos + 3], data[pos + 2], data[pos + 1]);
            String msg= "Constants.FUNC_BATCHDATA_PACKAGEID   " + PenSettings.FUNC_BATCHDATA_PACKAGEID;
        }else {
            String msg= "unsize0$$$ 55   " + code;
            lastFlag=-1;
            pointData.setPenUp(true);
        }
        // For a point this replaces the stamp set before the increment, so the point carries the
        // value that was already advanced by 0.008.
        pointData.setTimestamp(timeOffset);
        pointData.setPointType(pointType);
        pointData.setPackedValue(packedValue);
        return pointData;
    }

    /**
     * Clears both state sets and lastCode, but timeOffset and timeOffsetB keep their values.
     */
    public static void reset() {
        pointType = 0;
        packedValue = 0;
        lastFlag = -1;
        pending = false;
        pointTypeB = 0;
        packedValueB = 0;
        lastFlagB = -1;
        pendingB = false;
        lastCode=-1;
    }

    /**
     * Uses the same six-byte layout as parsePointAlt but only the B-suffixed state. The extended
     * low-address code falls through to pen-up here, and package ids are not stored.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static BasePointData parsePointSecond(byte[] data, int pos){
        BasePointData pointData = new BasePointData();
        long value;
        int code =  BitUtils.toUnsigned((byte)(data[pos+5] & 0x1))<<8 |BitUtils.toUnsigned(data[pos + 0]);
        pointData.setCode(code);
        pointData.setPenUp(false);
        if (code >= PenSettings.FUNC_POINT_MIN && code <= PenSettings.FUNC_POINT_MAX) {
            String msg= "unsize0$$$ 11   " + code;
            int x = ((BitUtils.toUnsigned(data[pos + 3]) & 0x07) << 14) | (BitUtils.toUnsigned(data[pos + 2]) << 6) | (BitUtils.toUnsigned(data[pos + 1]) >> 2);
            pointData.setX(x * 0.021167f);
            int y = ((BitUtils.toUnsigned(data[pos + 3]) & 0xff) >> 3) | (BitUtils.toUnsigned(data[pos + 4]) << 5)|(BitUtils.toUnsigned(data[pos + 5]) >> 4)<<13;
            boolean onlyPhysical= (BitUtils.toUnsigned(data[pos + 5]) & 0x02) == 2;//是否是离线点 2是物理点，0是离线点
            pointData.setPhysical(onlyPhysical);
            pointData.setY(y * 0.021167f);
            pointData.setCode(code);
            // Stroke detection here compares only against lastFlagB and pendingB, so packets from
            // the other methods do not affect it.
            pointData.setNewStroke((data[pos + 1] & 0x03) != lastFlagB || pendingB);
            lastFlagB = BitUtils.toUnsigned(data[pos + 1]) & 0x03;
            pendingB = false;
            pointData.setTimestamp(timeOffsetB);
            timeOffsetB+=0.008f;
        }else if(code>=PenSettings.FUNC_ADDRESS_LOW_MIN && code<=PenSettings.FUNC_ADDRESS_LOW_MAX){
            String msg= "unsize0$$$ 22   " + code;
            pointTypeB=code;
            value = ((long)(data[pos+4] & 0xff)<<24)
                    |((long)(data[pos+3] & 0xff)<<16)
                    | ((long)(data[pos+2] & 0xff)<<8)
                    |((long)(data[pos+1] & 0xff)<<0);
            if ((packedValueB&0xffffffffL)!=value) {
                packedValueB = value;
                pendingB = true;
            } else {
                pendingB = false;
            }
        }else if(PenSettings.FUNC_ADDRESS_HIGH==code) {
            String msg= "unsize0$$$ 33   " + code;
            value = ((long) (data[pos + 4] & 0xff) << 24)
                    | ((long) (data[pos + 3] & 0xff) << 16)
                    | ((long) (data[pos + 2] & 0xff) << 8)
                    | ((long) (data[pos + 1] & 0xff) << 0);
            value = value << 32;
            if (pendingB) {
                packedValueB = packedValueB & 0xffffffffL;
                packedValueB = packedValueB | value;
            } else {
                if (value != (packedValueB & 0xffffffff00000000L)) {
                    packedValueB = packedValueB & 0xffffffffL;
                    packedValueB = packedValueB | value;
                    pendingB = true;
                } else {
                    pendingB = false;
                }
            }
            packedValueB = BitUtils.convertPackedValue(packedValueB);
        }else if(PenSettings.FUNC_TIMESTAMP==code){
            String msg= "unsize0$$$ 44   " + code;
            double timestamp = BitUtils.bytesToInt(data[pos + 4], data[pos + 3], data[pos + 2], data[pos + 1]) - 28800;
            timeOffsetB=timestamp+((BitUtils.toUnsigned(data[pos+5])>>1)/100.0);
            String msg1= "__timestamp_2iiii " +timestamp+"  " +((BitUtils.toUnsigned(data[pos+5])>>1)/100.0)+"  "+timeOffsetB;
            pointData.setTimestamp(timeOffsetB);
            pendingB=false;
        }else if(PenSettings.FUNC_BATCHDATA_PACKAGEID==code){
            String msg= "Constants.FUNC_BATCHDATA_PACKAGEID11   " + PenSettings.FUNC_BATCHDATA_PACKAGEID;
        }else {
            String msg= "unsize0$$$ 55   " + code;
            lastFlagB=-1;
            pointData.setPenUp(true);
        }
        // As in parsePointAlt, a point ends up with the already-incremented timeOffsetB.
        pointData.setTimestamp(timeOffsetB);
        pointData.setPointType(pointTypeB);
        pointData.setPackedValue(packedValueB);
        return pointData;
    }
}
