package com.pelbelor.enteacher.aphone.qiaokao.utils;

import android.graphics.Point;

import zhl.common.utils.LogUtils;

/**
 * Pen strokes that begin and end in the left margin of the sheet, outside the page picture.
 */
public class CoordinateUtils {

    private static final String TAG = "CoordinateUtils";

    /**
     * Such a stroke draws nothing on the page; it is written to the log with its start, end and
     * length, so margin use can be traced.
     */
    public static void handleStroke(Point start, Point end) {
        double length = Math.hypot(end.x - start.x, end.y - start.y);
        LogUtils.log(TAG, "margin stroke " + start.x + "," + start.y + " -> " + end.x + "," + end.y
                + " length " + Math.round(length));
    }
}
