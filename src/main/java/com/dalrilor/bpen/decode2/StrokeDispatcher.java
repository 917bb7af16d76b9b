/*
 * Converts one packet of pen records into PointData and forwards it through onRawPoints of a
 * PointsCallback. Each handler decodes fixed-size records from byte 2 and strips leading setting
 * records, saving two of their values. It then runs a small state machine on inStroke that lets
 * one start record through per stroke and ends the stroke on any code above SETTING_UPPER_B.
 * inStroke persists between calls and is shared by both handlers, so a stroke can span packets.
 * handleStrokes sends its list directly, while handleTimedStrokes sends it through the smoother.
 */
package com.dalrilor.bpen.decode2;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.dalrilor.bpen.ble.StrokeSmoother;
import com.dalrilor.bpen.callback.DecodeCallback;
import com.dalrilor.bpen.callback.PointsCallback;
import com.dalrilor.bpen.common.PenSettings;
import com.dalrilor.bpen.decode.PointDecoderV2;
import com.dalrilor.bpen.model.BasePointData;
import com.dalrilor.bpen.model.PointData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class StrokeDispatcher {
    PointsCallback sink;
    StrokeSmoother filter;
    /**
     * Set true after a start marker or a SETTING_UPPER_B point is emitted, and false after any
     * higher code.
     */
    boolean inStroke = false;
    /**
     * Taken from the page id of a leading setting record, and only when that id is positive.
     */
    long lastTimestamp;
    /**
     * Taken from the paper type of the same record that supplied lastTimestamp.
     */
    int lastSequence;

    public StrokeDispatcher(PointsCallback sink) {
        this.sink = sink;
        this.filter = new StrokeSmoother();
    }

    /**
     * Decodes 5-byte records stamped with the current time in seconds. The packet must yield at
     * least one record, and two when the first is SETTING_Z, or the get calls below throw.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void handleStrokes(byte[] rawdata, byte[] data) {
        List<BasePointData> points = new ArrayList<BasePointData>();
        double useconds = System.currentTimeMillis() / 1000.0;
        for (int o = 2; o <= data.length - 5; o += 5) {
            BasePointData currentPoint = PointDecoderV2.parsePoint(data, o, useconds);
            points.add(currentPoint);
        }
        // Only the first record is checked for setting codes; later ones stay in the list and fall
        // into the code ranges below. For SETTING_Z the saved values come from the second record,
        // and both records are removed.
        long eventCode = points.get(0).getCode();
        if (PenSettings.SETTING_Z == eventCode) {
            if (points.get(1).getPageId() > 0) {
                lastTimestamp = points.get(1).getPageId();
                lastSequence = points.get(1).getPaperType();
            }
            points.remove(0);
            points.remove(0);
        } else if(eventCode >= PenSettings.SETTING_X && eventCode <= PenSettings.SETTING_Y) {
            if (points.get(0).getPageId() > 0) {
                lastTimestamp = points.get(0).getPageId();
                lastSequence = points.get(0).getPaperType();
            }
            points.remove(0);
        }
        List<PointData> toAdd = new ArrayList<PointData>();
        for (int i = 0; i < points.size(); i++) {
            PointData pointData;
            // Example with inStroke false and codes start, B, B, C (C above B): the start record
            // emits a marker and sets inStroke, and both B points are skipped. C is then emitted
            // and clears inStroke, giving two output points.
            if (points.get(i).getCode() >= PenSettings.SETTING_UPPER_B) {
                // Codes above SETTING_UPPER_B are emitted whatever inStroke holds, and they end
                // the current stroke.
                if (points.get(i).getCode() != PenSettings.SETTING_UPPER_B) {
                    pointData = new PointData(points.get(i).getPaperType(), points.get(i).getPageId(),
                            points.get(i).getX(), points.get(i).getY(), points.get(i).getPressure(),
                            points.get(i).isPenUp(), points.get(i).getTimeStamp(),
                            points.get(i).isStrokeStart(), points.get(i).isVirtual(), points.get(i).getTimeOffset());
                    toAdd.add(pointData);
                    inStroke = false;
                    continue;
                }
                // A SETTING_UPPER_B point is kept only as the first of a stroke; later ones in the
                // same stroke are dropped.
                if (!inStroke) {
                    pointData = new PointData(points.get(i).getPaperType(), points.get(i).getPageId(),
                            points.get(i).getX(), points.get(i).getY(), points.get(i).getPressure(),
                            points.get(i).isPenUp(), points.get(i).getTimeStamp(),
                            points.get(i).isStrokeStart(), points.get(i).isVirtual(), points.get(i).getTimeOffset());
                } else {
                    continue;
                }
            } else if (!points.get(i).isStrokeStart() || inStroke) {
                continue;
            } else {
                pointData = new PointData(points.get(i).isStrokeStart(), points.get(i).isVirtual());
            }
            toAdd.add(pointData);
            inStroke = true;
        }

        sink.onRawPoints(rawdata, toAdd);
    }

    /**
     * 转换原始的点、Z点、x点等
     * 最后得到一个List<PointData>
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void handleTimedStrokes(byte[] rawdata, byte[] data) {
        // Same as handleStrokes with 6-byte records and a time in seconds rounded half-up to three
        // places, so 1234567 ms becomes 1234.567. The same minimum-record rule applies.
        List<BasePointData> points = new ArrayList<>();
        long current = System.currentTimeMillis();
        BigDecimal b = new BigDecimal(current / 1000.0);
        double s = b.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
        String message = "timestamp#### " + s + "   " + current;
        for (int o = 2; o <= data.length - 6; o += 6) {
            BasePointData basePointData = PointDecoderV2.parsePointAlt(data, o, s);
            points.add(basePointData);
        }
        long firstCode = points.get(0).getCode();
        if (PenSettings.SETTING_Z == firstCode) {
            if (points.get(1).getPageId() > 0) {
                lastTimestamp = points.get(1).getPageId();
                lastSequence = points.get(1).getPaperType();
            }
            points.remove(0);
            points.remove(0);
        } else if ( firstCode >= PenSettings.SETTING_X && firstCode <= PenSettings.SETTING_Y) {
            if (points.get(0).getPageId() > 0) {
                lastTimestamp = points.get(0).getPageId();
                lastSequence = points.get(0).getPaperType();
            }
            points.remove(0);
        }
        List<PointData> toAdd = new ArrayList<PointData>();
        for (int i = 0; i < points.size(); i++) {
            PointData pointData;
            if (points.get(i).getCode() >= PenSettings.SETTING_UPPER_B) {
                if (points.get(i).getCode() != PenSettings.SETTING_UPPER_B) {
                    pointData = new PointData(points.get(i).getPaperType(), points.get(i).getPageId(),
                            points.get(i).getX(), points.get(i).getY(), points.get(i).getPressure(),
                            points.get(i).isPenUp(), points.get(i).getTimeStamp(),
                            points.get(i).isStrokeStart(), points.get(i).isVirtual(), points.get(i).getTimeOffset());
                    toAdd.add(pointData);
                    inStroke = false;
                    continue;
                }
                if (!inStroke) {
                    pointData = new PointData(points.get(i).getPaperType(), points.get(i).getPageId(),
                            points.get(i).getX(), points.get(i).getY(), points.get(i).getPressure(),
                            points.get(i).isPenUp(), points.get(i).getTimeStamp(),
                            points.get(i).isStrokeStart(), points.get(i).isVirtual(), points.get(i).getTimeOffset());
                } else {
                    continue;
                }
            } else if (!points.get(i).isStrokeStart() || inStroke) {
                continue;
            } else {
                pointData = new PointData(points.get(i).isStrokeStart(), points.get(i).isVirtual());
            }
            toAdd.add(pointData);
            inStroke = true;
        }
        // The sink gets the smoother's output through onDecoded rather than toAdd itself, with
        // this call's rawdata and section id -1.
        filter.addPoints(toAdd, -1, new DecodeCallback() {
            @Override
            public void onDecoded(List<PointData> pointData, int sectionId) {
                sink.onRawPoints(rawdata, pointData);
            }
        });
    }
}
