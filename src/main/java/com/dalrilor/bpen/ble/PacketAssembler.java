/*
 * Reassembles point groups that arrive as numbered BLE fragments of up to 16 payload bytes into
 * one 512-byte buffer. It acknowledges progress with a 6-byte header carrying a bitmask of
 * received fragments, and decodes the group once every fragment is in. onPacket and onPacketTyped
 * share the same group state (receivedMask, groupId, lastSeq, lastPacketLen, buffer), so fragments
 * of one group must all go through the same entry point. A finished group goes to
 * parseFivePointGroup, parseStrokeGroup or parseSixPointGroup. Each turns fixed-size records into
 * points with stroke markers and one shared timestamp, and reports a given groupId at most once.
 * Acknowledgements are either sent to the raw callback or parked in pendingPacket, depending on
 * PenSettings.countL0.
 */
package com.dalrilor.bpen.ble;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.dalrilor.bpen.callback.ResultCallback;
import com.dalrilor.bpen.common.BitUtils;
import com.dalrilor.bpen.common.PenSettings;
import com.dalrilor.bpen.common.PointStore;
import com.dalrilor.bpen.decode.PointDecoder;
import com.dalrilor.bpen.listener.PenListener;
import com.dalrilor.bpen.model.BasePointData;
import com.dalrilor.bpen.model.PointData;
import com.dalrilor.bpen.model.PointInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * BLE 数据包组装
 */
public class PacketAssembler {

    /**
     * Bit n is set once fragment n of the current group has been copied into buffer; cleared
     * whenever a different groupId arrives.
     */
    long receivedMask = 0;
    int groupId = 0;
    /**
     * Sequence number of the previous fragment, used to tell in-order arrivals (which get no
     * acknowledgement) from the rest.
     */
    int lastSeq = 0;
    int dataLength = 0;
    /**
     * Payload length of the fragment whose seqNo equals totalPackets - 1; it sizes the last
     * 16-byte slot when dataLength is computed.
     */
    int lastPacketLen = 0;
    /**
     * Holds the latest acknowledgement header instead of sending it while PenSettings.countL0 is
     * nonzero; each new header replaces the previous one.
     */
    byte[] pendingPacket = null;
    ResultCallback rawListener;
    PenListener pointListener;
    /**
     * Fragment seqNo is written at offset seqNo * 16, so 512 bytes hold 32 full fragments.
     */
    public byte[] buffer = new byte[512];
    /**
     * Starts at -1 so the first completed group is reported even when its id is 0, which matches
     * the initial groupId.
     */
    int reportedGroupId = -1;

    /**
     * The context is not kept; only the two listeners are stored.
     */
    public PacketAssembler(Context context, ResultCallback raw, PenListener point) {
        this.rawListener = raw;
        this.pointListener = point;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onPacket(byte[] data) {
        if (!isWithinBuffer(data)) {
            return;
        }
        // Bytes 0 and 1 echo the incoming packet's first byte and group id; the mask bytes are
        // written from index 2.
        byte[] header = new byte[6];
        header[0] = data[0];
        header[1] = data[1];
        int groupId = BitUtils.toUnsigned(data[1]);
        int seqNo = BitUtils.toUnsigned(data[2]);
        int totalPackets = BitUtils.toUnsigned(data[3]);
        // A new group id throws away progress on the previous group, complete or not.
        if (groupId != this.groupId) {
            this.receivedMask = 0;
            this.groupId = groupId;
            this.lastSeq = 0;
            this.dataLength = 0;
        }
        // 应答头中写入已收到分包的位图
        this.receivedMask |= 1L << seqNo;
        BitUtils.writeBytes(header, BitUtils.longToBytes(this.receivedMask), 2);
        // Copies the payload after the 4-byte fragment header; isWithinBuffer has already checked
        // that it fits in its 16-byte slot.
        System.arraycopy(data, 4, this.buffer, seqNo * 16, data.length - 4);
        // Example with totalPackets 4: seq 0 is acknowledged because lastSeq was reset to 0 and 0
        // + 1 != 0. Seqs 1 and 2 arrive in order and get no acknowledgement. Seq 3 fails seqNo <=
        // 2, so it is acknowledged and its length recorded. Any out-of-order fragment is
        // acknowledged too.
        if (seqNo <= totalPackets - 2 && this.lastSeq + 1 == seqNo) {
            if (totalPackets == 1) {
                if (PenSettings.countL0 != 0) {
                    this.pendingPacket = new byte[6];
                    System.arraycopy(header, 0, pendingPacket, 0, header.length);
                } else {
                    this.rawListener.onResult(header);
                }
            }
        } else {
            if (seqNo == totalPackets - 1) {
                this.lastPacketLen = data.length - 4;
            }
            if (PenSettings.countL0 != 0) {

                this.pendingPacket = new byte[6];
                System.arraycopy(header, 0, pendingPacket, 0, header.length);
            } else {
                this.rawListener.onResult(header);
            }
        }
        // The group is complete when the low totalPackets bits are all set, e.g. 3 fragments give
        // 0b111 = 7. Single-fragment groups are never decoded here.
        if ((this.receivedMask != (1L << totalPackets) - 1) || totalPackets <= 1) {
        } else if (PenSettings.countL0 == 2) {
            parseStrokeGroup(totalPackets);
        } else {
            parseFivePointGroup(totalPackets);
        }
        // Recorded after handling, so the next call can judge whether it arrived in order.
        this.lastSeq = seqNo;
    }

    @RequiresApi(Build.VERSION_CODES.O)
    void parseFivePointGroup(int i) {
        // Example: i = 3 and a final fragment of 8 bytes give 2 * 16 + 8 = 40 bytes, so records
        // start at offsets 0, 5, …, 35 (eight records). Bytes too few to form a record are
        // ignored.
        this.dataLength = ((i - 1) * 16) + this.lastPacketLen;
        List<PointData> pointList = new ArrayList<>();
        // Wall-clock seconds, used only if no record carries a positive timestamp.
        double currentTimeMillis = System.currentTimeMillis() / 1000.0d;
        for (int compact = 0; compact <= this.dataLength - 5; compact += 5) {
            BasePointData parsePointSecond = PointDecoder.decodeRecord(this.buffer, compact);
            PointData recordData = new PointData(
                    parsePointSecond.getPaperType(),
                    parsePointSecond.getPageId(),
                    parsePointSecond.getX(),
                    parsePointSecond.getY(),
                    parsePointSecond.getPressure(),
                    parsePointSecond.isStrokeStart(),
                    parsePointSecond.getTimeStamp(),
                    false,
                    parsePointSecond.isVirtual());
            // The last record with a positive timestamp wins, even if its level later drops it
            // from the list.
            if (parsePointSecond.getTimeStamp() > 0.0d) {
                currentTimeMillis = parsePointSecond.getTimeStamp();
            }
            if (parsePointSecond.getLevel() >= PenSettings.MIN_LEVEL) {
                // A stroke start that is not the first kept point is preceded by a zeroed marker
                // point whose end flag is set, closing the previous stroke.
                if (pointList.size() != 0 && parsePointSecond.isStrokeStart()) {
                    pointList.add(new PointData(
                            parsePointSecond.getPaperType(),
                            parsePointSecond.getPageId(),
                            0.0f,
                            0.0f,
                            0.0f,
                            false,
                            parsePointSecond.getTimeStamp(),
                            true,
                            parsePointSecond.isVirtual()));
                }
                pointList.add(recordData);
            }
        }
        // A group that does not fill the whole buffer ends with one more end marker after its last
        // point.
        if (this.dataLength != 512 && pointList.size() > 0) {
            PointData pointData = pointList.get(pointList.size() - 1);
            pointList.add(new PointData(
                    pointData.getPaper_type(),
                    pointData.getPage_id(),
                    0.0f,
                    0.0f,
                    0.0f,
                    false,
                    pointData.getTime_stamp(),
                    true,
                    pointData.isIsvirtual()));
        }
        // Every point, markers included, gets the same timestamp truncated to whole seconds.
        for (int j = 0; j < pointList.size(); j++) {
            pointList.get(j).setTime_stamp((int) currentTimeMillis);
        }
        // 同一组数据只上报一次
        StringBuilder sb;
        String label;
        // Further fragments of an already finished group leave the mask full and parse the group
        // again; this check keeps those repeats from being reported twice.
        if (this.reportedGroupId != this.groupId) {
            this.reportedGroupId = this.groupId;
            if (pointList.size() > 0) {
                this.pointListener.onPointsReceived(pointList);
            }
            sb = new StringBuilder();
            label = "packagerep11  ";
        } else {
            sb = new StringBuilder();
            label = "packagerep22  ";
        }
        sb.append(label).append(this.groupId).append("   ").append(this.reportedGroupId).toString();
    }

    @RequiresApi(Build.VERSION_CODES.O)
    void parseSixPointGroup(int i, int secondOrderType) {
        this.dataLength = ((i - 1) * 16) + this.lastPacketLen;
        List<PointData> pointList = new ArrayList<>();
        double currentTimeMillis = System.currentTimeMillis() / 1000.0d;
        // Records here are 6 bytes wide; otherwise sizing, filtering and markers follow
        // parseFivePointGroup.
        for (int compact = 0; compact <= this.dataLength - 6; compact += 6) {
            BasePointData parsePointSecond;
            if (secondOrderType == 1) {
                parsePointSecond = PointDecoder.decodeWithSecondary(this.buffer, compact);
            } else {
                parsePointSecond = PointDecoder.decodeWithFlags(this.buffer, compact);
            }
            PointData recordData = new PointData(parsePointSecond.getPaperType(), parsePointSecond.getPageId(), parsePointSecond.getX(), parsePointSecond.getY(), parsePointSecond.getPressure(), parsePointSecond.isStrokeStart(), parsePointSecond.getTimeStamp(), false, parsePointSecond.isVirtual());
            if (parsePointSecond.getTimeStamp() > 0.0d) {
                currentTimeMillis = parsePointSecond.getTimeStamp();
            }
            if (parsePointSecond.getLevel() >= PenSettings.MIN_LEVEL) {
                if (pointList.size() != 0 && parsePointSecond.isStrokeStart()) {
                    pointList.add(new PointData(parsePointSecond.getPaperType(), parsePointSecond.getPageId(), 0.0f, 0.0f, 0.0f, false, parsePointSecond.getTimeStamp(), true, parsePointSecond.isVirtual()));
                }
                pointList.add(recordData);
            }
        }
        if (this.dataLength != 512 && pointList.size() > 0) {
            PointData pointData = pointList.get(pointList.size() - 1);
            pointList.add(new PointData(pointData.getPaper_type(), pointData.getPage_id(), 0.0f, 0.0f, 0.0f, false, pointData.getTime_stamp(), true, pointData.isIsvirtual()));
        }
        for (int j = 0; j < pointList.size(); j++) {
            pointList.get(j).setTime_stamp((int) currentTimeMillis);
        }
        // 同一组数据只上报一次
        StringBuilder sb;
        String label;
        if (this.reportedGroupId != this.groupId) {
            this.reportedGroupId = this.groupId;
            if (pointList.size() > 0) {
                if (secondOrderType == 1) {
                    this.pointListener.onSecondaryPointsReceived(pointList);
                } else {
                    // No type code is available on this path, so -1 is passed.
                    this.pointListener.onTypedPointsReceived(pointList, -1);
                }
            }
            sb = new StringBuilder();
            label = "packagerep11  ";
        } else {
            sb = new StringBuilder();
            label = "packagerep22  ";
        }
        sb.append(label).append(this.groupId).append("   ").append(this.reportedGroupId).toString();
    }

    /**
     * Rejects null or header-only-short packets. It also rejects payloads over 16 bytes, seqNo
     * above 31 and totalPackets above 32. This keeps each copy inside buffer and every 1L << shift
     * within the 64-bit mask.
     */
    private boolean isWithinBuffer(byte[] data) {
        if (data == null || data.length < 4) {
            return false;
        }
        int seqNo = BitUtils.toUnsigned(data[2]);
        int totalPackets = BitUtils.toUnsigned(data[3]);
        int payloadLen = data.length - 4;
        return payloadLen <= 16
                && (seqNo + 1) * 16 <= this.buffer.length
                && totalPackets * 16 <= this.buffer.length;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onPacketTyped(byte[] data, int secondOrderType) {
        if (!isWithinBuffer(data)) {
            return;
        }
        byte[] header = new byte[6];
        header[0] = data[0];
        header[1] = data[1];
        int groupId = BitUtils.toUnsigned(data[1]);
        int seqNo = BitUtils.toUnsigned(data[2]);
        int totalPackets = BitUtils.toUnsigned(data[3]);
        if (groupId != this.groupId) {
            this.receivedMask = 0;
            this.groupId = groupId;
            this.lastSeq = 0;
            this.dataLength = 0;
        }
        this.receivedMask |= 1L << seqNo;
        BitUtils.writeBytes(header, BitUtils.longToBytes(this.receivedMask), 2);
        System.arraycopy(data, 4, this.buffer, seqNo * 16, data.length - 4);
        if (seqNo <= totalPackets - 2 && this.lastSeq + 1 == seqNo) {
            if (totalPackets == 1) {
                if (PenSettings.countL0 != 0) {
                    this.pendingPacket = new byte[6];
                    System.arraycopy(header, 0, this.pendingPacket, 0, header.length);
                } else {
                    this.rawListener.onResult(header);
                }
            }
        } else {
            if (seqNo == totalPackets - 1) {
                this.lastPacketLen = data.length - 4;
            }
            if (PenSettings.countL0 != 0) {
                this.pendingPacket = new byte[6];
                System.arraycopy(header, 0, this.pendingPacket, 0, header.length);
            } else {
                this.rawListener.onResult(header);
            }
        }
        if ((this.receivedMask != ((1L << totalPackets) - 1)) || totalPackets <= 1) {
        } else {
            parseSixPointGroup(totalPackets, secondOrderType);
        }
        this.lastSeq = seqNo;
    }

    @RequiresApi(Build.VERSION_CODES.O)
    void parseStrokeGroup(int i) {
        this.dataLength = ((i - 1) * 16) + this.lastPacketLen;
        List<PointInfo> pointInfoList = new ArrayList<>();
        double currentTimeMillis = System.currentTimeMillis() / 1000.0d;
        for (int compact = 0; compact <= this.dataLength - 5; compact += 5) {
            PointInfo pointInfoThirdOrder = PointDecoder.decodeCompact(this.buffer, compact);
            PointInfo pointInfo = new PointInfo(pointInfoThirdOrder.getPaperType(), pointInfoThirdOrder.getPageId(), pointInfoThirdOrder.getX(), pointInfoThirdOrder.getY(), pointInfoThirdOrder.getLevel(), pointInfoThirdOrder.isStrokeStart(), pointInfoThirdOrder.getTimeStamp(), false);
            if (pointInfoThirdOrder.getTimeStamp() > 0) {
                currentTimeMillis = pointInfoThirdOrder.getTimeStamp();
            }
            if (pointInfoThirdOrder.getLevel() >= PenSettings.MIN_LEVEL) {
                // This tests the byte offset, not the list size, so a stroke start gets a marker
                // whenever it is not the very first record, even if all earlier records were
                // filtered out. Unlike the other parsers, no trailing marker is added.
                if (compact != 0 && pointInfoThirdOrder.isStrokeStart()) {
                    pointInfoList.add(new PointInfo(pointInfoThirdOrder.getPaperType(), pointInfoThirdOrder.getPageId(), 0, 0, 0, false, pointInfo.getTimeStamp(), true));
                }
                pointInfoList.add(pointInfo);
            }
        }
        for (int j = 0; j < pointInfoList.size(); j++) {
            pointInfoList.get(j).setTimeStamp((int) currentTimeMillis);
        }
        // 同一组数据只上报一次
        StringBuilder sb;
        String label;
        if (this.reportedGroupId != this.groupId) {
            this.reportedGroupId = this.groupId;
            if (pointInfoList.size() > 0) {
                PointStore.addPoints(pointInfoList);
            }
            sb = new StringBuilder();
            label = "packagerep11  ";
        } else {
            sb = new StringBuilder();
            label = "packagerep22  ";
        }
        sb.append(label).append(this.groupId).append("   ").append(this.reportedGroupId).toString();
    }
}
