/*
 * Turns a stream of pen points into one smoothed Path and keeps a Paint set up for ink or erasing,
 * so a view can draw getPath() with getPaint(). start() arms a stroke, each addPoint() extends the
 * curve by one quadratic segment, and reset() stops drawing and empties the path. Points that
 * arrive before start() or after reset() are ignored.
 */
package com.pelbelor.enteacher.aphone.qiaokao.controller;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class PenStrokeController {
    private final String tag = "StreamingController";
    private final float maxSize = 400;

    private boolean strokeStart = false;
    private boolean drawing = false;
    private boolean eraser;
    private long pointCount = 0;

    private float strokeWidth = 1;
    private float eraserWidth = 20;
    private float lastX, lastY;
    private float pressure;
    private float midX = 0, midY = 0;

    private Path path = new Path();
    private PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    private PorterDuffXfermode srcOverMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
    private Paint paint;

    public PenStrokeController(int w, int h) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * 绘制
     */
    public void addPoint(float x, float y, float pressure, String pageAddress) {
        if (!drawing) {
            return;
        }
        // Once more than 15 segments have been added, the path is cleared and restarted at the
        // last midpoint, using the previous pressure. Only the recent segments stay in the path.
        // lastX/lastY keep the real last point, so the current point continues the curve.
        if (pointCount > 15) {
            pointCount = 0;
            float realX = lastX;
            float realY = lastY;
            reset();
            start();
            // strokeStart is true after start(), so this call only does moveTo at the old midpoint
            // and leaves pointCount at 0, so it cannot restart again. It also overwrites
            // lastX/lastY with the midpoint, which is why they are restored below.
            addPoint(midX, midY, this.pressure, pageAddress);
            lastX = realX;
            lastY = realY;
        }
        if (strokeStart) {
            strokeStart = false;
            // 移动到x，y
            path.moveTo(x, y);
            lastX = x;
            lastY = y;
            midX = x;
            midY = y;
            this.pressure = pressure;
        } else {
            if (eraser) {
                paint.setXfermode(clearMode);
                // The eraser width is the larger of strokeWidth and eraserWidth, so with 1 and 20
                // the eraser clears a band 20 wide.
                if (strokeWidth < eraserWidth) {
                    paint.setStrokeWidth(eraserWidth);
                } else {
                    paint.setStrokeWidth(strokeWidth);
                }
            } else {
                paint.setXfermode(srcOverMode);
                paint.setStrokeWidth(strokeWidth);
            }
            // 根据前点坐标，绘制贝塞尔曲线
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            // 记录当前点坐标
            midX = (lastX + x) / 2;
            midY = (lastY + y) / 2;
            lastX = x;
            lastY = y;
            this.pressure = pressure;
            pointCount++;
        }
    }


    public Paint getPaint() {
        return paint;
    }

    /**
     * Returns the field itself, so reset() and the restart in addPoint empty the same Path that
     * callers hold.
     */
    public Path getPath() {
        return path;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public boolean isEraser() {
        return eraser;
    }

    public void start() {
        drawing = true;
        strokeStart = true;
        pointCount = 0;

    }

    public void reset() {
        drawing = false;
        strokeStart = false;
        path.reset();
    }

    public void setEraser(boolean eraser) {
        this.eraser = eraser;
    }

    /**
     * Takes effect on the paint at once, and addPoint sets the width again on every segment.
     */
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        if (paint != null) {
            paint.setStrokeWidth(strokeWidth);
        }
    }


}
