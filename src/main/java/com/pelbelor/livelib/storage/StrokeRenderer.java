/*
 * Builds one smoothed stroke as an Android Path, with a Paint, for a canvas to draw. start opens a
 * stroke and clear ends it; points given outside that window are ignored. After the first point,
 * each point adds a quadratic curve with the previous point as control, ending at the midpoint of
 * the two. Eraser mode switches the paint to CLEAR with a wider stroke.
 */
package com.pelbelor.livelib.storage;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * 操作路迹，
 * <p>
 * 不包括坐标转换
 */
public class StrokeRenderer {
    private final String TAG = "StreamingController";
    private final float maxWidth = 400;
    //第一个点的标识
    private boolean firstPoint = false;
    private boolean active = false;
    private Paint paint;
    private Path path;
    private boolean eraser;
    private long pointCount = 0;
    /**
     * Read only when a restarted path carries the last force over.
     */
    private float lastForce;
    private float lastX;
    private float lastY;
    private float penWidth = 1;
    private float eraserWidth = 20;
    /**
     * End of the last curve segment, where a restarted path picks up.
     */
    private float midX = 0;
    private float midY = 0;


    private PorterDuffXfermode eraserMode;
    private PorterDuffXfermode drawMode;

    public StrokeRenderer(int width, int height) {
        path = new Path();

        eraserMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        drawMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStrokeWidth(penWidth);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);


    }

    public void addPoint(float x, float y, float force) {
        if (!active) {
            return;
        }
        if (firstPoint) {
            firstPoint = false;
            path.moveTo(x, y);
            lastX = x;
            lastY = y;
            midX = x;
            midY = y;
            lastForce = force;

        } else {
            if (eraser) {
                paint.setXfermode(eraserMode);
                paint.setStrokeWidth(eraserWidth);
            } else {
                paint.setXfermode(drawMode);
                // Pen strokes drawn through this method are one pixel wider than through
                // addPointAndFlush.
                paint.setStrokeWidth(penWidth + 1);
            }

            // With last point (10,10) and new point (20,30), the control is (10,10) and the end is
            // (15,20), so the line passes near each sample rather than through it.
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            midX = (lastX + x) / 2;
            midY = (lastY + y) / 2;
            lastX = x;
            lastY = y;
            lastForce = force;
            pointCount++;
        }

    }

    /** Name the live board uses for addPoint. */
    public void appendPoint(float x, float y, float force) {
        addPoint(x, y, force);
    }

    public void addPointAndFlush(float x, float y, float force) {
        if (!active) {
            return;
        }
        // After more than 30 segments, the path is cleared and restarted at the last midpoint, and
        // earlier segments are dropped from this Path. lastX and lastY are then restored, so the
        // current point continues the curve from the real last sample.
        if (pointCount > 30) {
            //点数过多时重新开始一条路径，从上一个中点接续
            pointCount = 0;
            float realX = this.lastX;
            float realY = this.lastY;
            this.clear();
            this.start();
            // This call takes the firstPoint branch, so it only moves the new path to the
            // midpoint.
            this.addPointAndFlush(this.midX, this.midY, this.lastForce);
            this.lastX = realX;
            this.lastY = realY;

        }
        if (firstPoint) {
            firstPoint = false;
            path.moveTo(x, y);
            lastX = x;
            lastY = y;
            midX = x;
            midY = y;
            lastForce = force;
        } else {
            if (eraser) {
                paint.setXfermode(eraserMode);
                paint.setStrokeWidth(eraserWidth);
            } else {
                paint.setXfermode(drawMode);
                paint.setStrokeWidth(penWidth);
            }

            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            midX = (lastX + x) / 2;
            midY = (lastY + y) / 2;
            lastX = x;
            lastY = y;
            lastForce = force;
            pointCount++;
        }

    }

    public Paint getPaint() {
        return paint;
    }

    public Path getPath() {
        return path;
    }

    public float getPenWidth() {
        return penWidth;
    }


    public boolean isEraser() {
        return eraser;
    }

    public void start() {
        this.active = true;
        firstPoint = true;
        pointCount = 0;
    }

    /**
     * Also deactivates the stroke, so start must be called before the next one.
     */
    public void clear() {
        this.active = false;
        firstPoint = false;
        path.reset();
    }

    public void setEraser(boolean eraser) {
        this.eraser = eraser;
    }

    public void setPenWidth(float penWidth) {
        this.penWidth = penWidth;
        if (paint != null) {
            paint.setStrokeWidth(penWidth);
        }
    }

}
