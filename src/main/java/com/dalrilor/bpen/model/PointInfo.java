package com.dalrilor.bpen.model;

/**
 * A compact record (PointDecoder.decodeCompact) with raw integer coordinates, as PacketAssembler
 * collects it for PointStore.
 */
public class PointInfo extends BasePointData {

    public PointInfo() {
    }

    public PointInfo(int paperType, long pageId, float x, float y, int level, boolean strokeStart,
                     double timeStamp, boolean strokeEnd) {
        setPointType(paperType);
        setPackedValue(pageId);
        setX(x);
        setY(y);
        setPressure(level);
        setStrokeStart(strokeStart);
        setTime(timeStamp);
        setStrokeEnd(strokeEnd);
    }

    public void setTimeStamp(int time) {
        setTime(time);
    }
}
