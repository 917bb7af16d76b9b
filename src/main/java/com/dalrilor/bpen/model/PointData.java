package com.dalrilor.bpen.model;

/**
 * One decoded pen point as the decoders hand it to the smoother and the listener: paper type,
 * page id, position in mm, line width (the pressure level), time and the stroke flags. A point
 * with stroke_end set and zero coordinates is the marker that closes a stroke.
 */
public class PointData {

    private int paper_type;
    private long page_id;
    private float x;
    private float y;
    private float linewidth;
    private boolean stroke_start;
    private double time_stamp;
    private boolean stroke_end;
    private boolean isvirtual;
    private float decoderate;

    public PointData() {
    }

    public PointData(int paper_type, long page_id, float x, float y, float linewidth, boolean stroke_start,
                     double time_stamp, boolean stroke_end, boolean isvirtual) {
        this.paper_type = paper_type;
        this.page_id = page_id;
        this.x = x;
        this.y = y;
        this.linewidth = linewidth;
        this.stroke_start = stroke_start;
        this.time_stamp = time_stamp;
        this.stroke_end = stroke_end;
        this.isvirtual = isvirtual;
    }

    /**
     * The form of decode2.StrokeDispatcher, which passes the virtual flag a second time.
     */
    public PointData(int paper_type, long page_id, float x, float y, float linewidth, boolean stroke_start,
                     double time_stamp, boolean stroke_end, boolean isvirtual, boolean timeOffset) {
        this(paper_type, page_id, x, y, linewidth, stroke_start, time_stamp, stroke_end, isvirtual);
    }

    /**
     * The form of ble.PenDataParser: page number (kept as the paper type), page id, position,
     * pressure, angle, pen type, pen-down flag (kept as stroke start), time and sequence.
     */
    public PointData(int pageNo, long pageId, float x, float y, float pressure, int angle, int penType,
                     boolean penDown, double timestamp, int sequence) {
        this(pageNo, pageId, x, y, pressure, penDown, timestamp, false, false);
    }

    /**
     * A bare stroke-end marker.
     */
    public PointData(boolean stroke_end) {
        this.stroke_end = stroke_end;
    }

    /**
     * A bare pen-down point at the given time.
     */
    public PointData(boolean stroke_start, double time_stamp) {
        this.stroke_start = stroke_start;
        this.time_stamp = time_stamp;
    }

    public PointData(boolean stroke_start, boolean isvirtual) {
        this.stroke_start = stroke_start;
        this.isvirtual = isvirtual;
    }

    public float get_x() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float get_y() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getlinewidth() {
        return linewidth;
    }

    public void setLinewidth(float linewidth) {
        this.linewidth = linewidth;
    }

    public boolean isStroke_start() {
        return stroke_start;
    }

    public void setStroke_start(boolean stroke_start) {
        this.stroke_start = stroke_start;
    }

    public boolean isStroke_end() {
        return stroke_end;
    }

    public void setStroke_end(boolean stroke_end) {
        this.stroke_end = stroke_end;
    }

    public boolean isIsvirtual() {
        return isvirtual;
    }

    public int getPaper_type() {
        return paper_type;
    }

    public long getPage_id() {
        return page_id;
    }

    public double getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(double time_stamp) {
        this.time_stamp = time_stamp;
    }

    public float getDecoderate() {
        return decoderate;
    }

    public void setDecoderate(float decoderate) {
        this.decoderate = decoderate;
    }
}
