/*
 * Reassembles a section sent as numbered packets into one 512-byte buffer and decodes it once
 * every packet has arrived. onPacket and onTypedPacket read a 4-byte header (section id, packet
 * index, packet count), copy the payload to index*16, and record each arrival in a bitmask. When
 * the mask is full they call a process method, which decodes fixed-size records, inserts
 * zero-coordinate stroke markers, stamps one timestamp on every point and hands the list on. All
 * fields are shared across calls with no synchronization. A packet from a new section discards the
 * unfinished one.
 */
package com.dalrilor.bpen.decode2;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.dalrilor.bpen.callback.PointsCallback;
import com.dalrilor.bpen.common.BitUtils;
import com.dalrilor.bpen.common.PenSettings;
import com.dalrilor.bpen.common.PointStore;
import com.dalrilor.bpen.decode.PointDecoder;
import com.dalrilor.bpen.model.BasePointData;
import com.dalrilor.bpen.model.PointData;
import com.dalrilor.bpen.model.PointInfo;

import java.util.ArrayList;
import java.util.List;

public class PacketAssembler {
    /**
     * Bit n is set once packet n of the current section has been copied. A duplicate packet sets
     * the same bit again and overwrites its payload.
     */
    long receivedMask = 0;
    int sectionId = 0;
    int lastIndex = 0;
    /**
     * Bytes in the assembled section, computed at completion as the full 16-byte packets plus the
     * last packet's payload.
     */
    int dataLength = 0;
    /**
     * Payload length of the packet whose index is count-1. It persists across sections and is
     * overwritten when the next section's final packet arrives.
     */
    int lastPacketLength = 0;
    /**
     * Id of the last section whose points were handed on. It starts at -1 so that section 0 is
     * delivered too.
     */
    int lastSectionId = -1;
    /**
     * 32 slots of 16 bytes; each packet's payload lands in slot index.
     */
    public byte[] buffer = new byte[512];
    PointsCallback sink;

    public PacketAssembler(PointsCallback sink) {
        this.sink = sink;
    }

    /**
     * Decodes 5-byte compact records and stores them in PointStore instead of calling the sink.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    void processSection(int count) {
        // Example: count 3 with a 10-byte final payload gives 2*16 + 10 = 42 bytes. Offsets 0 to
        // 35 are decoded (8 records) and the last 2 bytes are ignored.
        this.dataLength = ((count-1)*16) + this.lastPacketLength;
        List<PointInfo> points = new ArrayList<PointInfo>();
        double fakeuseconds = System.currentTimeMillis() / 1000.0;
        int limit = Math.min(this.dataLength, this.buffer.length);
        for (int offset = 0; offset <= limit - 5; offset += 5) {
            PointInfo point = PointDecoder.decodeCompact(this.buffer, offset);
            PointInfo stamp = new PointInfo(point.getPaperType(), point.getPageId(), point.getX(), point.getY(), point.getCode(), point.isPenUp(), point.getTimeStamp(), false);
            // The last positive timestamp in the section wins. If none is positive, the current
            // time in seconds is used.
            if (point.getTimeStamp() > 0) {
                fakeuseconds = point.getTimeStamp();
            }
            // Records below SETTING_UPPER_D are dropped. A pen-up record at any offset except 0 is
            // preceded by a zero-coordinate stroke-start marker, whether or not earlier records
            // were kept.
            if (point.getCode() >= PenSettings.SETTING_UPPER_D) {
                if (offset != 0 && point.isPenUp()) {
                    points.add(new PointInfo(point.getPaperType(), point.getPageId(), 0, 0, 0, false, stamp.getTimeStamp(), true));
                }
                points.add(stamp);
            }
        }
        // Every point, markers included, gets the same timestamp, cast to int so fractional
        // seconds are lost.
        for (int i = 0; i < points.size(); i++) {
            points.get(i).setTimeStamp((int)fakeuseconds);
        }
        // Delivers only on the first completion of a section. If more packets of an already
        // complete section arrive, the mask stays full and this runs again, but nothing is stored
        // or sent.
        if (this.lastSectionId != this.sectionId) {
            this.lastSectionId = this.sectionId;
            if (points.size() > 0) {
                PointStore.storePoints(points);
            }
            String message = "packagerep11  " + this.sectionId + "   " + this.lastSectionId;
            return;
        }
        String message = "packagerep22  " + this.sectionId + "   " + this.lastSectionId;
    }

    /**
     * Same as processSection but on full records, with the result sent to the sink together with
     * data, the raw bytes that were passed to onPacket.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    void processPoints(byte[] data, int count) {
        this.dataLength = ((count-1)*16) + this.lastPacketLength;
        List<PointData> points = new ArrayList<PointData>();
        double fakeuseconds = System.currentTimeMillis() / 1000.0;
        int limit = Math.min(this.dataLength, this.buffer.length);
        for (int offset = 0; offset <= limit - 5; offset += 5) {
            BasePointData point = PointDecoder.decodeRecord(this.buffer, offset);
            PointData stamp = new PointData(point.getPaperType(), point.getPageId(), point.getX(), point.getY(), point.getPressure(), point.isPenUp(), point.getTimeStamp(), false, point.getTimeOffset());
            if (point.getTimeStamp() > 0) {
                fakeuseconds = point.getTimeStamp();
            }
            if (point.getCode() >= PenSettings.SETTING_UPPER_D) {
                // Here a marker precedes a pen-up record only when something has already been
                // kept, so the list never opens with one.
                if (points.size() != 0 && point.isPenUp()) {
                    points.add(new PointData(point.getPaperType(), point.getPageId(), 0, 0, 0, false, point.getTimeStamp(), true, point.getTimeOffset()));
                }
                points.add(stamp);
            }
        }
        // A section shorter than 512 bytes gets a trailing zero-coordinate stroke-start marker
        // copying the last point's paper and page. Thirty-two full packets, 31*16 + 16 = 512
        // bytes, get no trailing marker.
        if (this.dataLength != 512 && points.size() > 0) {
            PointData stamp2 = points.get(points.size() - 1);
            points.add(new PointData(stamp2.getPaper_type(), stamp2.getPage_id(), 0, 0, 0, false, stamp2.getTime_stamp(), true, stamp2.isIsvirtual()));
        }
        for (int i = 0; i < points.size(); i++) {
            points.get(i).setTime_stamp((int) fakeuseconds);
        }
        if (this.lastSectionId != this.sectionId) {
            this.lastSectionId = this.sectionId;
            if (points.size() > 0) {
                this.sink.onPointsDecoded(data, points);
            }
            String message = "packagerep11  " + this.sectionId + "   " + this.lastSectionId;
            return;
        }
        String message = "packagerep22  " + this.sectionId + "   " + this.lastSectionId;
    }

    /**
     * Same flow as processPoints with 6-byte records. type 1 selects decodeWithSecondary and any
     * other value decodeWithFlags. With dataLength 42, offsets 0 to 36 yield 7 records.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    void processTypedPoints(byte[] data, int count, int type) {
        this.dataLength = ((count-1)*16) + this.lastPacketLength;
        List<PointData> points = new ArrayList<PointData>();
        double fakeuseconds = System.currentTimeMillis() / 1000.0;
        int limit = Math.min(this.dataLength, this.buffer.length);
        for (int offset = 0; offset <= limit - 6; offset += 6) {
            BasePointData point;
            if (type == 1) {
                point = PointDecoder.decodeWithSecondary(this.buffer, offset);
            } else {
                point = PointDecoder.decodeWithFlags(this.buffer, offset);
            }
            PointData stamp = new PointData(point.getPaperType(), point.getPageId(), point.getX(), point.getY(), point.getPressure(), point.isPenUp(), point.getTimeStamp(), false, point.getTimeOffset());
            if (point.getTimeStamp() > 0) {
                fakeuseconds = point.getTimeStamp();
            }
            if (point.getCode() >= PenSettings.SETTING_UPPER_D) {
                if (points.size() != 0 && point.isPenUp()) {
                    points.add(new PointData(point.getPaperType(), point.getPageId(), 0, 0, 0, false, point.getTimeStamp(), true, point.getTimeOffset()));
                }
                points.add(stamp);
            }
        }
        if (this.dataLength != 512 && points.size() > 0) {
            PointData stamp2 = points.get(points.size() - 1);
            points.add(new PointData(stamp2.getPaper_type(), stamp2.getPage_id(), 0, 0, 0, false, stamp2.getTime_stamp(), true, stamp2.isIsvirtual()));
        }
        for (int i = 0; i < points.size(); i++) {
            points.get(i).setTime_stamp((int) fakeuseconds);
        }
        if (this.lastSectionId != this.sectionId) {
            this.lastSectionId = this.sectionId;
            if (points.size() > 0) {
                this.sink.onPointsDecoded(data, points);
            }
            String message = "packagerep11  " + this.sectionId + "   " + this.lastSectionId;
            return;
        }
        String message = "packagerep22  " + this.sectionId + "   " + this.lastSectionId;
    }

    /**
     * Header layout: data[1] is the section id, data[2] the packet index and data[3] the packet
     * count, all read unsigned. The payload is everything from data[4] on, and anything shorter
     * than 4 bytes is ignored.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onPacket(byte[] rawdata, byte[] data) {
        if (data == null || data.length < 4) {
            return;
        }
        byte[] header = new byte[6];
        header[0] = data[0];
        header[1] = data[1];
        int packetSection = BitUtils.toUnsigned(data[1]);
        int index = BitUtils.toUnsigned(data[2]);
        int maxCount = BitUtils.toUnsigned(data[3]);
        // A payload that would run past the 512-byte buffer drops the whole packet before the mask
        // is touched; for example, index 31 with 17 payload bytes would end at byte 513.
        if (index * 16 + (data.length - 4) > this.buffer.length) {
            return;
        }
        // A different section id starts over. Bits collected for the old section are lost, but its
        // bytes stay in the buffer until overwritten.
        if (packetSection != this.sectionId) {
            this.receivedMask = 0;
            this.sectionId = packetSection;
            this.lastIndex = 0;
            this.dataLength = 0;
        }
        this.receivedMask |= 1L << index;
        byte[] maskBytes = BitUtils.longToBytes(this.receivedMask);
        BitUtils.writeBytes(header, maskBytes, 2);
        System.arraycopy(data, 4, this.buffer, index * 16, data.length - 4);
        // Records the payload length from the final packet.
        // processSection/processPoints use this as the length of the last packet.
        if (index == maxCount - 1) {
            this.lastPacketLength = data.length - 4;
        }
        // every packet of the section has arrived
        if (this.receivedMask == (1L << maxCount) - 1 && maxCount > 0) {
            // PenSettings.countL0 == 2 stores the section through processSection. Any other value
            // sends points to the sink through processPoints.
            if (PenSettings.countL0 == 2) {
                processSection(maxCount);
            } else {
                processPoints(rawdata, maxCount);
            }
        }
        this.lastIndex = index;
    }

    /**
     * Same reassembly as onPacket, but every completed section goes to processTypedPoints with
     * type passed through unchanged.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onTypedPacket(byte[] rawdata, byte[] data, int type) {
        if (data == null || data.length < 4) {
            return;
        }
        byte[] header = new byte[6];
        header[0] = data[0];
        header[1] = data[1];
        int packetSection = BitUtils.toUnsigned(data[1]);
        int index = BitUtils.toUnsigned(data[2]);
        int maxCount = BitUtils.toUnsigned(data[3]);
        if (index * 16 + (data.length - 4) > this.buffer.length) {
            return;
        }
        if (packetSection != this.sectionId) {
            this.receivedMask = 0;
            this.sectionId = packetSection;
            this.lastIndex = 0;
            this.dataLength = 0;
        }
        this.receivedMask |= 1L << index;
        byte[] maskBytes = BitUtils.longToBytes(this.receivedMask);
        BitUtils.writeBytes(header, maskBytes, 2);
        System.arraycopy(data, 4, this.buffer, index * 16, data.length - 4);
        if (index == maxCount - 1) {
            this.lastPacketLength = data.length - 4;
        }
        // every packet of the section has arrived
        if (this.receivedMask == (1L << maxCount) - 1 && maxCount > 0) {
            processTypedPoints(rawdata, maxCount, type);
        }
        this.lastIndex = index;
    }
}
