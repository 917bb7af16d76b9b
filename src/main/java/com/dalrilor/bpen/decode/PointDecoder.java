/*
 * Decodes fixed-size pen records, read from a byte array at a given offset, into point objects,
 * keeping decoder state in static fields between calls. The first byte selects the record kind: a
 * point, a type record carrying the low 32 bits of a timestamp, a record carrying the high 32
 * bits, or a time record. In the flagged formats, bit 0 of byte 5 widens that first byte to nine
 * bits. decodeRecord, decodeWithFlags and decodeCompact read and write one shared set of state,
 * while decodeWithSecondary keeps its own copy, so its stream does not disturb the others. Records
 * of one stream must be passed in order, and reset clears both sets.
 */
package com.dalrilor.bpen.decode;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.dalrilor.bpen.common.BitUtils;
import com.dalrilor.bpen.common.PenSettings;
import com.dalrilor.bpen.model.BasePointData;
import com.dalrilor.bpen.model.PointInfo;

public class PointDecoder {
    /**
     * Last type code seen; copied into every object returned by the shared-state methods,
     * including later point records.
     */
    static int pointType = 0;
    /**
     * Timestamp built from a low-half type record and a high-half record; returned unchanged with
     * each point until another such record arrives.
     */
    static long timestamp = 0;
    /**
     * Low two bits of byte 1 of the previous point; set to -1 after any timestamp record, and
     * since 0 to 3 never equals -1, the next point always counts as a stroke start.
     */
    static int lastCode = -1;
    /**
     * True when a timestamp record changed the stored timestamp and no point or time record has
     * followed yet; a point seen while it is true starts a stroke.
     */
    static boolean timePending = false;
    /**
     * Time given to the next point in decodeWithFlags; set by a time record and advanced by 0.008
     * per point.
     */
    static double accumulatedValue = 0;
    /**
     * These secondary fields mirror the ones above and are touched only by decodeWithSecondary and
     * reset.
     */
    static int secondaryType = 0;
    static long secondaryTimestamp = 0;
    static int secondaryCode = -1;
    static boolean secondaryPending = false;
    static double secondaryAccumulated = 0;
    /**
     * Returns both state sets to their start values; accumulatedValue and secondaryAccumulated
     * keep their current values.
     */
    public static void  reset(){
        pointType = 0;
        timestamp = 0;
        lastCode = -1;
        timePending = false;
        secondaryType = 0;
        secondaryTimestamp = 0;
        secondaryCode = -1;
        secondaryPending = false;
    }

    /**
     * Decodes a five-byte record (offset to offset+4 must exist) into a point with scaled
     * coordinates. Codes below POINT_CODE_MIN are control records: they update shared state and
     * return an object with only type, timestamp and, for time records, time set.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static BasePointData decodeRecord(byte[] record,int offset) {
        BasePointData basePointData = new BasePointData();
        int code=0 ;
        long data;
        code = BitUtils.toUnsigned(record[offset+0]);
        if(code < PenSettings.POINT_CODE_MIN){
            if(code >= PenSettings.TYPE_CODE_MIN&&code<=PenSettings.TYPE_CODE_MAX){
                pointType = code;
                // Bytes 1 to 4 form a little-endian unsigned 32-bit value; masking each with 0xFF
                // stops sign extension, so bytes 0x01 0x02 0x03 0x04 give 0x04030201.
                data = ((long) record[offset+4] & 0xFF)<<24 | ((long) record[offset+3] & 0xFF)<<16 |
                        ((long) record[offset+2] & 0xFF)<<8 | ((long) record[offset+1] & 0xFF);
                timePending = true;
                // Only the low half is compared: an unchanged value leaves timePending false,
                // while a new value replaces the whole timestamp, so the high half is zero until a
                // high-half record follows.
                if ((timestamp & 0x00000000ffffffffL ) == data ){
                    timePending = false;
                }else{
                    timestamp = data;
                    timePending = true;
                }
                lastCode = -1;
            } else if(PenSettings.TIMESTAMP_HIGH_CODE == code){
                data = (((long) record[offset+4] & 0xFF)<<24) | (((long) record[offset+3] & 0xFF)<<16) |
                        (((long) record[offset+2] & 0xFF)<<8) | (((long) record[offset+1] & 0xFF)) ;
                // Moves the value into bits 32 to 63 so it can be ORed over the kept low half.
                data = (data<<32);
                // Right after a new low half, the high half is always applied. Otherwise it is
                // applied, and marks pending, only if it differs: timestamp 0x0000000500001234
                // with high value 5 stays as is and pending stays false.
                if (timePending){
                    timestamp = (timestamp & 0x00000000ffffffffL) | data;
                }else{
                    if ((timestamp & 0xffffffff00000000L) == data){
                        timePending = false;
                    }else{
                        timestamp = (timestamp & 0x00000000ffffffffL) | data;
                        timePending = true;
                    }
                }
                lastCode = -1;
            } else if(PenSettings.TIME_CODE == code) {
                // Time records store the 32-bit value from bytes 4 to 1, minus 28800, as the point
                // time, and leave lastCode untouched.
                double cd = (double) (BitUtils.combineBytes(record[offset + 4], record[offset + 3],
                        record[offset + 2], record[offset + 1]) - 28800);
                basePointData.setTime(cd);
                timePending = false;
            }
        }else{
            // Records starting at index 510 or later are logged in full before decoding.
            if(offset+3 > 512){
                BitUtils.logBytes(record, " errordata ");
            }
            // X is 15 bits: bit 0 of byte 3 is bit 14, byte 2 is bits 6 to 13, and the top six
            // bits of byte 1 are bits 0 to 5. Bytes 0xFC, 0x01, 0x01 give 16384 + 64 + 63 = 16511,
            // which is then scaled by 0.021167.
            data = ((BitUtils.toUnsigned(record[offset+3]) & 0x01) << 14) |
                    (BitUtils.toUnsigned(record[offset+2]) << 6) |
                    (BitUtils.toUnsigned(record[offset+1]) >> 2) ;
            basePointData.setX(data * 0.021167f);
            // Y takes the upper seven bits of byte 3 as bits 0 to 6 and byte 4 as bits 7 to 14.
            int yLow = (BitUtils.toUnsigned(record[offset+3]) & 0xfe) ;
            data = ((BitUtils.toUnsigned(record[offset+4])  << 7) | (yLow>>1));
            basePointData.setY(data * 0.021167f);
            // For point records the code byte itself is stored as the pressure.
            basePointData.setPressure(code);
            // A point starts a stroke when the low two bits of byte 1 differ from the previous
            // point's, or when a new timestamp has just been set; the mask gives 0 to 3 whatever
            // the sign of the byte.
            basePointData.setStrokeStart( (((record[offset+1]&0x03) != lastCode) || timePending) );
            lastCode = (BitUtils.toUnsigned(record[offset+1]) & 0x03);
            timePending = false;
        }
        // Every return carries the current shared type and timestamp, point records included.
        basePointData.setPointType(pointType);
        basePointData.setTimestamp(timestamp);
        return basePointData;
    }

    /**
     * Decodes a six-byte record (offset to offset+5) whose code is nine bits, bit 0 of byte 5
     * above byte 0, so point codes may exceed 255. Points get 17-bit coordinates, a flag from bit
     * 1 of byte 5 and a time from the running counter.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static BasePointData decodeWithFlags(byte[] record,int offset) {
        BasePointData basePointData = new BasePointData();
        int code=0 ;
        long data;
        code = (BitUtils.toUnsigned((byte) (record[offset+5]&0x01)) << 8) | BitUtils.toUnsigned(record[offset+0]);
        if(PenSettings.POINT_CODE_MIN<=code && code<=PenSettings.POINT_CODE_MAX){
            int index = offset+3;
            data = BitUtils.toUnsigned(record[index]);
            // X takes the low three bits of byte 3 as bits 14 to 16, byte 2 as bits 6 to 13, and
            // the top six bits of byte 1 as bits 0 to 5.
            data = (((data & 0x00000007)<<14) | (BitUtils.toUnsigned(record[offset+2])<<6) |
                    (BitUtils.toUnsigned(record[offset+1])>>2));
            basePointData.setX(((float)data) * 0.021167f);

            index = offset  + 4;
            data = BitUtils.toUnsigned(record[index]);
            // Shift binds tighter than OR, so Y is byte 4 at bits 5 to 12, the top nibble of byte
            // 5 at bits 13 to 16, and the top five bits of byte 3 at bits 0 to 4; bits 0 to 2 of
            // byte 3 belong to X.
            data = (((data<<5) | (BitUtils.toUnsigned(record[offset  + 5]) >> 4)<<13) |
                    ((BitUtils.toUnsigned(record[ offset + 3]) >> 3)));
            basePointData.setY(((float)data)*0.021167f);
            basePointData.setPressure(code);
            basePointData.setStrokeStart( (((record[offset+1]&0x03) != lastCode) || timePending) );
            // The code variable is reused here for bit 1 of byte 5; the pressure was already
            // stored above.
            code = (BitUtils.toUnsigned(record[offset  + 5] ) & 0x2) ;
            basePointData.setFlag(code == 0x2);
            lastCode = (BitUtils.toUnsigned(record[offset+1]) & 0x03);
            timePending = false;
            // Each point gets the current running time, then the counter steps by 0.008, so
            // consecutive points are spaced evenly from the last time record.
            basePointData.setTime(accumulatedValue);
            accumulatedValue = accumulatedValue + 0.008f;
        }else{
            // ALT_TYPE_CODE also counts as a type record and is stored as type 0x1b; the timestamp
            // handling matches decodeRecord.
            if((PenSettings.TYPE_CODE_MIN<=code && code<=PenSettings.TYPE_CODE_MAX) || code == PenSettings.ALT_TYPE_CODE){
                if(code == PenSettings.ALT_TYPE_CODE ){
                    pointType = 0x1b;
                }else{
                    pointType = code;
                }

                data = ((long) record[offset+4] & 0xFF)<<24 | ((long) record[offset+3] & 0xFF)<<16 |
                        ((long) record[offset+2] & 0xFF)<<8 | ((long) record[offset+1] & 0xFF);
                timePending = true;
                if ((timestamp & 0x00000000ffffffffL ) == data ){
                    timePending = false;
                }else{
                    timestamp = data;
                    timePending = true;
                }
                lastCode = -1;
            } else if(PenSettings.TIMESTAMP_HIGH_CODE == code){
                data = (((long) record[offset+4] & 0xFF)<<24) | (((long) record[offset+3] & 0xFF)<<16) |
                        (((long) record[offset+2] & 0xFF)<<8) | (((long) record[offset+1] & 0xFF)) ;
                data = (data<<32);
                if (timePending){
                    timestamp = (timestamp & 0x00000000ffffffffL) | data;
                }else{
                    if ((timestamp & 0xffffffff00000000L) == data){
                        timePending = false;
                    }else{
                        timestamp = (timestamp & 0x00000000ffffffffL) | data;
                        timePending = true;
                    }
                }
                lastCode = -1;
            } else if(PenSettings.TIME_CODE == code) {
                double cd = BitUtils.combineBytes(record[offset + 4], record[offset + 3],
                        record[offset + 2], record[offset + 1]) - 28800;
                // Byte 5 shifted right once and divided by 100 adds a fraction: byte 5 = 100 adds
                // 0.5. Its bit 0 is already part of the code.
                int nums = BitUtils.toUnsigned(record[offset+5]);
                double fraction = (nums>>1)/100d;
                // Resets the running time that later points read and advance.
                accumulatedValue = cd + fraction;
                String strength = "";
                strength += "__timestamp_2iiii " + cd + "  " + fraction + "  " + secondaryAccumulated;
                basePointData.setTime(accumulatedValue);
                timePending = false;
            }
        }
        basePointData.setPointType(pointType);
        basePointData.setTimestamp(timestamp);
        return basePointData;
    }

    /**
     * Same record layout and rules as decodeWithFlags, but every state field read or written is
     * from the secondary set, so calls here never change what the other three methods see, and the
     * reverse also holds.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static BasePointData decodeWithSecondary(byte[] record,int offset) {
        BasePointData basePointData = new BasePointData();
        int code=0 ;
        long data;
        code = (BitUtils.toUnsigned((byte) (record[offset+5]&0x01)) << 8) | BitUtils.toUnsigned(record[offset+0]);
        if(PenSettings.POINT_CODE_MIN<=code && code<=PenSettings.POINT_CODE_MAX){
            int index = offset+3;
            data = BitUtils.toUnsigned(record[index]);
            data = (((data & 0x00000007)<<14) | (BitUtils.toUnsigned(record[offset+2])<<6) |
                    (BitUtils.toUnsigned(record[offset+1])>>2));
            basePointData.setX(((float)data) * 0.021167f);

            index = offset  + 4;
            data = BitUtils.toUnsigned(record[index]);
            data = (((data<<5) | (BitUtils.toUnsigned(record[offset  + 5]) >> 4)<<13) |
                    ((BitUtils.toUnsigned(record[ offset + 3]) >> 3)));
            // The flag is bit 1 of byte 5; setting it before Y has no effect on the result.
            basePointData.setFlag((BitUtils.toUnsigned(record[offset  + 5] ) & 0x2)==0x2);
            basePointData.setY(((float)data)*0.021167f);
            basePointData.setPressure(code);
            basePointData.setStrokeStart( (((record[offset+1]&0x03) != secondaryCode) || secondaryPending) );
            secondaryCode = (BitUtils.toUnsigned(record[offset+1]) & 0x03);
            secondaryPending = false;
            basePointData.setTime(secondaryAccumulated);
            secondaryAccumulated = secondaryAccumulated + 0.008f;
        }else{
            if((PenSettings.TYPE_CODE_MIN<=code && code<=PenSettings.TYPE_CODE_MAX) || code == PenSettings.ALT_TYPE_CODE){
                if(code == PenSettings.ALT_TYPE_CODE ){
                    secondaryType = 0x1b;
                }else{
                    secondaryType = code;
                }

                data = ((long) record[offset+4] & 0xFF)<<24 | ((long) record[offset+3] & 0xFF)<<16 |
                        ((long) record[offset+2] & 0xFF)<<8 | ((long) record[offset+1] & 0xFF);
                secondaryPending = true;
                if ((secondaryTimestamp & 0x00000000ffffffffL ) == data ){
                    secondaryPending = false;
                }else{
                    secondaryTimestamp = data;
                    secondaryPending = true;
                }
                secondaryCode = -1;
            } else if(PenSettings.TIMESTAMP_HIGH_CODE == code){
                data = (((long) record[offset+4] & 0xFF)<<24) | (((long) record[offset+3] & 0xFF)<<16) |
                        (((long) record[offset+2] & 0xFF)<<8) | (((long) record[offset+1] & 0xFF)) ;
                data = (data<<32);
                if (secondaryPending){
                    secondaryTimestamp = (secondaryTimestamp & 0x00000000ffffffffL) | data;
                }else{
                    if ((secondaryTimestamp & 0xffffffff00000000L) == data){
                        secondaryPending = false;
                    }else{
                        secondaryTimestamp = (secondaryTimestamp & 0x00000000ffffffffL) | data;
                        secondaryPending = true;
                    }
                }
                secondaryCode = -1;
            } else if(PenSettings.TIME_CODE == code) {
                double cd = BitUtils.combineBytes(record[offset + 4], record[offset + 3],
                        record[offset + 2], record[offset + 1]) - 28800;
                int nums = BitUtils.toUnsigned(record[offset+5]);
                double fraction = (nums>>1)/100d;
                secondaryAccumulated = cd + fraction;
                String strength = "";
                strength += "__timestamp_2iiii " + cd + "  " + fraction + "  " + secondaryAccumulated;
                basePointData.setTime(secondaryAccumulated);
                secondaryPending = false;
            }
        }
        // Returns the secondary type and timestamp rather than the shared ones.
        basePointData.setPointType(secondaryType);
        basePointData.setTimestamp(secondaryTimestamp);
        return basePointData;
    }

    /**
     * Same five-byte layout and shared state as decodeRecord, so calls to either advance the same
     * state. It fills a PointInfo with raw, unscaled integer coordinates instead.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static com.dalrilor.bpen.model.PointInfo decodeCompact(byte[] record, int offset) {
        com.dalrilor.bpen.model.PointInfo basePointData = new com.dalrilor.bpen.model.PointInfo();
        int code=0 ;
        long data;
        code = BitUtils.toUnsigned(record[offset+0]);
        if(code < PenSettings.POINT_CODE_MIN){
            if(code >= PenSettings.TYPE_CODE_MIN&&code<=PenSettings.TYPE_CODE_MAX){
                pointType = code;
                data = ((long) record[offset+4] & 0xFF)<<24 | ((long) record[offset+3] & 0xFF)<<16 |
                        ((long) record[offset+2] & 0xFF)<<8 | ((long) record[offset+1] & 0xFF);
                timePending = true;
                if ((timestamp & 0x00000000ffffffffL ) == data ){
                    timePending = false;
                }else{
                    timestamp = data;
                    timePending = true;
                }
                lastCode = -1;
            } else if(PenSettings.TIMESTAMP_HIGH_CODE == code){
                data = (((long) record[offset+4] & 0xFF)<<24) | (((long) record[offset+3] & 0xFF)<<16) |
                        (((long) record[offset+2] & 0xFF)<<8) | (((long) record[offset+1] & 0xFF)) ;
                data = (data<<32);
                if (timePending){
                    timestamp = (timestamp & 0x00000000ffffffffL) | data;
                }else{
                    if ((timestamp & 0xffffffff00000000L) == data){
                        timePending = false;
                    }else{
                        timestamp = (timestamp & 0x00000000ffffffffL) | data;
                        timePending = true;
                    }
                }
                lastCode = -1;
            } else if(PenSettings.TIME_CODE == code) {
                // The time is stored without a conversion to double, with 28800 still subtracted.
                basePointData.setTime(BitUtils.combineBytes(record[offset + 4], record[offset + 3],
                        record[offset + 2], record[offset + 1]) - 28800);
                timePending = false;
            }
        }else{
            if(offset+3 > 512){
                BitUtils.logBytes(record, " errordata ");
            }
            data = ((BitUtils.toUnsigned(record[offset+3]) & 0x01) << 14) |
                    (BitUtils.toUnsigned(record[offset+2]) << 6) |
                    (BitUtils.toUnsigned(record[offset+1]) >> 2) ;
            // The 15-bit X fits an int, so the cast keeps the exact value.
            basePointData.setX((int) data);
            int yLow = (BitUtils.toUnsigned(record[offset+3]) & 0xfe) ;
            data = ((BitUtils.toUnsigned(record[offset+4])  << 7) | (yLow>>1));
            basePointData.setY((int) data);
            basePointData.setPressure(code);
            basePointData.setStrokeStart( (((record[offset+1]&0x03) != lastCode) || timePending) );
            lastCode = (BitUtils.toUnsigned(record[offset+1]) & 0x03);
            timePending = false;
        }
        basePointData.setPointType(pointType);
        basePointData.setTimestamp(timestamp);
        return basePointData;
    }
}
