/*
 * Decodes point packets the same way as the first two methods of PointDecoder2, with its own
 * single set of static state. The caller passes the timestamp in, and every returned object is
 * stamped with it at the end, which replaces any value set in the pen-up or timestamp branches.
 * FUNC_PEN_UP is handled as its own branch; any other unrecognised code only resets lastFlag and
 * does not mark a pen-up.
 */
package com.dalrilor.bpen.decode;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.dalrilor.bpen.common.PenSettings;
import com.dalrilor.bpen.common.BitUtils;
import com.dalrilor.bpen.common.CommonUtil;
import com.dalrilor.bpen.model.BasePointData;

/**
 *
 * 绘制点解析类
 *
 */
public class PointDecoderV2 {

    /**
     * Stroke and address state is shared by both parse methods in this class and cleared by reset.
     */
    static int pointType;
    static long packedValue;
    static int lastFlag = -1;
    static boolean pending = false;

    /**
     * Uses the five-byte layout with the code in byte 0 alone, and any code at or above
     * FUNC_POINT_MIN is decoded as a point.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static BasePointData parsePoint(byte[] data, int pos, double timeOffset) {
        BasePointData pointData = new BasePointData();
        long value;
        int code =  BitUtils.toUnsigned(data[pos + 0]);
        pointData.setCode(code);
        if (code >= PenSettings.FUNC_POINT_MIN) {
            int x = ((BitUtils.toUnsigned(data[pos + 3]) & 0x01) << 14) | (BitUtils.toUnsigned(data[pos + 2]) << 6) | (BitUtils.toUnsigned(data[pos + 1]) >> 2);
            pointData.setX(x * 0.021167f);
            int y = ((BitUtils.toUnsigned(data[pos + 3]) & 0xfe) >> 1) | (BitUtils.toUnsigned(data[pos + 4]) << 7);
            pointData.setY(y * 0.021167f);
            pointData.setCode(code);
            // Starts a new stroke when the two-bit flag in byte 1 differs from the previous point
            // or an address change is pending.
            pointData.setNewStroke((data[pos + 1] & 0x03) !=  lastFlag || pending);
            String mmm = "pointxy   " + x+"  " + y;
            lastFlag = BitUtils.toUnsigned(data[pos + 1]) & 0x03;
            pending = false;
        }else if(code>=PenSettings.FUNC_ADDRESS_LOW_MIN && code<=PenSettings.FUNC_ADDRESS_LOW_MAX){
            pointType=code;
            // An unchanged low half clears pending, and a changed one replaces the whole packed
            // value, high half included, and sets pending.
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
            value = value << 32;
            // Right after a new low half, the high half is always merged in; otherwise only a
            // differing high half sets pending.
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
        }else if(PenSettings.FUNC_PEN_UP==code){
            // Resets lastFlag so that the first point after a pen-up always starts a new stroke.
            pointData.setPenUp(true);
            pointData.setTimestamp(CommonUtil.parseFloat(data[pos+2]<<0)+CommonUtil.parseFloat(data[pos+1]<<0)/100f);
            lastFlag=-1;
        }else if(PenSettings.FUNC_TIMESTAMP==code){
            long timestamp = ((data[pos+4]<<24)|(data[pos+3]<<16)|(data[pos+2]<<8)|(data[pos+1]<<0));
            pointData.setTimestamp((double) timestamp);
            // Clears pending, so a timestamp packet cancels any new stroke that an address change
            // was about to force.
            pending=false;
        }else lastFlag=-1;
        pointData.setPointType(pointType);
        pointData.setPackedValue(packedValue);
        // Applied to every packet kind, so the returned timestamp is always the caller's
        // timeOffset.
        pointData.setTimestamp(timeOffset);
        return pointData;
    }
    /**
     * Clears all four state fields, so the next point decoded after this starts a new stroke.
     */
    public static void reset() {
        PointDecoderV2.pointType = 0;
        PointDecoderV2.packedValue = 0;
        PointDecoderV2.lastFlag = -1;
        PointDecoderV2.pending = false;
    }

    // Six-byte packet: bit 0 of byte 5 is the ninth bit of the code.
    public static BasePointData parsePointAlt(byte[] data, int pos, double timeOffset) {
        BasePointData pointData = new BasePointData();
        long value;
        int code = BitUtils.toUnsigned((byte)(data[pos+5] & 0x1)) << 8 |BitUtils.toUnsigned(data[pos + 0]);
        pointData.setCode(code);
        if (code >= PenSettings.FUNC_POINT_MIN &&code <= PenSettings.FUNC_POINT_MAX ) {
            // Builds a 17-bit x value and a y value of up to 17 bits, with the same bit layout as
            // PointDecoder2.parsePointAlt.
            int x = ((BitUtils.toUnsigned(data[pos + 3]) & 0x07) << 14) | (BitUtils.toUnsigned(data[pos + 2]) << 6) | (BitUtils.toUnsigned(data[pos + 1]) >> 2);
            pointData.setX(x * 0.021167f);
            int y=(BitUtils.toUnsigned(data[pos+3])>>3)|(BitUtils.toUnsigned(data[pos+4])<<5)|((BitUtils.toUnsigned(data[pos+5])>>4)<<13);
            pointData.setY(y * 0.021167f);
            pointData.setCode(code);
            pointData.setNewStroke((data[pos + 1] & 0x03) !=  lastFlag || pending);
            lastFlag = BitUtils.toUnsigned(data[pos + 1]) & 0x03;
            pending = false;
            pointData.setPhysical((BitUtils.toUnsigned(data[pos + 5]) & 0x02)==0x02);
        }else if((code >= PenSettings.FUNC_ADDRESS_LOW_MIN && code <= PenSettings.FUNC_ADDRESS_LOW_MAX)|| code==PenSettings.FUNC_ADDRESS_LOW_EXT)
        {
            // The extended low-address code is stored as point type 27.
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
            // Moves bytes 1-4 into bits 32-63 before comparing them with the stored high half.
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
        else if(PenSettings.FUNC_PEN_UP==code){
            // The pen-up stamp is parseFloat of byte 2 plus parseFloat of byte 1 divided by 100,
            // and the final setTimestamp call replaces it.
            pointData.setTimestamp(CommonUtil.parseFloat(data[pos+2]<<0)+CommonUtil.parseFloat(data[pos+1]<<0)/100f);
            pointData.setPenUp(true);
            lastFlag=-1;
        }else if(PenSettings.FUNC_TIMESTAMP==code){
            long timestamp = ((data[pos+4]<<24)|(data[pos+3]<<16)|(data[pos+2]<<8)|(data[pos+1]<<0));
            pointData.setTimestamp((double) timestamp);
            pending=false;
        }else lastFlag=-1;

        pointData.setPointType(pointType);
        pointData.setPackedValue(packedValue);
        // The caller's timeOffset is what every returned object carries.
        pointData.setTimestamp(timeOffset);
        return pointData;
    }
}
