package com.dalrilor.bpen.model;

/**
 * One 5- or 6-byte record as the decoders read it from a pen packet: the record code, position in
 * mm, pressure level, the paper type and page id the pen last reported, time and stroke flags.
 * The decoder versions set the same values under different names; each name below keeps one field.
 */
public class BasePointData {

    private int code;
    private float x;
    private float y;
    private int pressure;
    private int pointType;
    private long pageId;
    private double time;
    private boolean penUp;
    private boolean strokeStart;
    private boolean strokeEnd;
    private boolean flag;
    private int angle;
    private int penType;
    private int sequence;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * The record code, which tells settings, pen-up and point records apart.
     */
    public long getTag() {
        return code;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public int getPressure() {
        return pressure;
    }

    public void setPressure(int pressure) {
        this.pressure = pressure;
    }

    public int getLevel() {
        return pressure;
    }

    /**
     * The paper type: the address-low code of the last address record.
     */
    public void setPointType(int pointType) {
        this.pointType = pointType;
    }

    public int getPaperType() {
        return pointType;
    }

    public int getPageNo() {
        return pointType;
    }

    /**
     * The page address the decoder has put together from the address records.
     */
    public void setPackedValue(long pageId) {
        this.pageId = pageId;
    }

    /**
     * PointDecoder keeps the page address in a long it calls timestamp.
     */
    public void setTimestamp(long pageId) {
        setPackedValue(pageId);
    }

    public long getPageId() {
        return pageId;
    }

    public void setTime(double time) {
        this.time = time;
    }

    public void setTimestamp(double time) {
        setTime(time);
    }

    public void setTimestamp(float time) {
        setTime(time);
    }

    public double getTimeStamp() {
        return time;
    }

    public double getTimestamp() {
        return time;
    }

    public boolean isPenUp() {
        return penUp;
    }

    public void setPenUp(boolean penUp) {
        this.penUp = penUp;
    }

    /**
     * The pen-tip record (FUNC_PEN_UP) is the one the parsers treat as the tip event.
     */
    public boolean isPenDown() {
        return penUp;
    }

    public boolean isStrokeStart() {
        return strokeStart;
    }

    public void setStrokeStart(boolean strokeStart) {
        this.strokeStart = strokeStart;
    }

    public void setNewStroke(boolean newStroke) {
        setStrokeStart(newStroke);
    }

    public boolean isStrokeEnd() {
        return strokeEnd;
    }

    public void setStrokeEnd(boolean strokeEnd) {
        this.strokeEnd = strokeEnd;
    }

    /**
     * Bit 1 of the sixth byte of a 6-byte point record.
     */
    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setPhysical(boolean physical) {
        setFlag(physical);
    }

    public boolean isVirtual() {
        return flag;
    }

    public boolean getTimeOffset() {
        return isVirtual();
    }

    public int getAngle() {
        return angle;
    }

    public int getPenType() {
        return penType;
    }

    public int getSequence() {
        return sequence;
    }
}
