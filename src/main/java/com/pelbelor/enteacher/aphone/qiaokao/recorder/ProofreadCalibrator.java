package com.pelbelor.enteacher.aphone.qiaokao.recorder;

import android.graphics.Point;

/**
 * Calibrates one sheet of paper for the dot pen: the teacher taps the three reference marks
 * printed at the left-top, right-top and left-bottom corners of the sheet, and from then on pen
 * coordinates are mapped onto the page picture (width x height). The picture shows the sheet
 * without a margin of offset pixels on each side, so the marks lie at (-offsetX, -offsetY),
 * (width + offsetX, -offsetY) and (-offsetX, height + offsetY); strokes in the margin map to
 * negative or too large coordinates.
 *
 * <p>Step 1 waits for the left-top mark, 2 for the right-top, 3 for the left-bottom; step 4 means
 * calibrated. A tap closer than threshold (pen units) to a mark already taken, or one that lies on
 * the line of the first two, is not taken.
 */
public class ProofreadCalibrator {

    private final int width;
    private final int height;
    private int offsetX;
    private int offsetY;
    private int threshold;
    private final Point[] marks = new Point[3];
    private int step = 1;
    private boolean calibrated;

    public ProofreadCalibrator(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public ProofreadCalibrator setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        return this;
    }

    public ProofreadCalibrator setThreshold(int threshold) {
        this.threshold = threshold;
        return this;
    }

    public boolean isCalibrated() {
        return calibrated;
    }

    public void setCalibrated(boolean calibrated) {
        this.calibrated = calibrated;
    }

    /** Forgets the marks; the next tap is taken as the left-top mark again. */
    public void reset() {
        marks[0] = marks[1] = marks[2] = null;
        step = 1;
        calibrated = false;
    }

    public int getStep() {
        return step;
    }

    /**
     * Takes the next reference mark. A null point starts the calibration over.
     */
    public void addPoint(Point point) {
        if (point == null) {
            reset();
            return;
        }
        if (step > 3) {
            return;
        }
        for (int i = 0; i < step - 1; i++) {
            double distance = Math.hypot(point.x - marks[i].x, point.y - marks[i].y);
            if (distance < threshold) {
                return;
            }
        }
        if (step == 3 && cross(marks[0], marks[1], point) == 0) {
            return;
        }
        marks[step - 1] = new Point(point.x, point.y);
        step++;
        if (step == 4) {
            calibrated = true;
        }
    }

    /**
     * Maps a pen coordinate onto the page picture. The pen point is written in the basis of the two
     * sheet edges (left-top to right-top, left-top to left-bottom) and placed at the same share of
     * the sheet's edges in the picture.
     */
    public Point transform(Point point) {
        Point lt = marks[0];
        Point rt = marks[1];
        Point lb = marks[2];
        double ux = rt.x - lt.x;
        double uy = rt.y - lt.y;
        double vx = lb.x - lt.x;
        double vy = lb.y - lt.y;
        double det = ux * vy - uy * vx;
        double qx = point.x - lt.x;
        double qy = point.y - lt.y;
        double a = (qx * vy - qy * vx) / det;
        double b = (ux * qy - uy * qx) / det;
        double sheetWidth = width + 2.0 * offsetX;
        double sheetHeight = height + 2.0 * offsetY;
        return new Point((int) Math.round(a * sheetWidth - offsetX), (int) Math.round(b * sheetHeight - offsetY));
    }

    private static long cross(Point o, Point p, Point q) {
        return (long) (p.x - o.x) * (q.y - o.y) - (long) (p.y - o.y) * (q.x - o.x);
    }
}
