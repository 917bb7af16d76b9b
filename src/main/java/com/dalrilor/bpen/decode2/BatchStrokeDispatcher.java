/*
 * Turns one decoded pen packet into PointData lists for a PointsCallback. Each handler walks
 * fixed-size records from byte 2 and drops SETTING_Z and the SETTING_X..SETTING_Y range. It keeps
 * full points whose code is at or above SETTING_UPPER_B, and keeps a lower-coded record only as a
 * bare stroke-start marker. handleStrokes passes the list straight to the sink, while
 * handleTypedStrokes routes it through the shared StrokeSmoother first. Both handlers update one
 * running point count and start time.
 */
package com.dalrilor.bpen.decode2;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.dalrilor.bpen.ble.StrokeSmoother;
import com.dalrilor.bpen.callback.DecodeCallback;
import com.dalrilor.bpen.callback.PointsCallback;
import com.dalrilor.bpen.common.DebugLog;
import com.dalrilor.bpen.common.PenSettings;
import com.dalrilor.bpen.decode.PointDecoder2;
import com.dalrilor.bpen.model.BasePointData;
import com.dalrilor.bpen.model.PointData;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class BatchStrokeDispatcher {
    /**
     * Receives every batch; in the typed path it is called from inside the smoother's callback.
     */
    PointsCallback sink;
    /**
     * One smoother serves the dispatcher's whole lifetime, so any state it keeps carries over
     * between batches.
     */
    StrokeSmoother filter;
    /**
     * Sum of points produced by both handlers. While it is 0, the next call resets startTime.
     */
    int totalPoints = 0;
    long startTime = 0;//for debugging, measure how fast we're handling packets

    public BatchStrokeDispatcher(PointsCallback sink) {
        this.sink = sink;
        this.filter = new StrokeSmoother();
    }

    /**
     * Handles 5-byte records. Bytes 0 and 1 form a header, and data[1] == 0 marks the first kept
     * point as a stroke start.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void handleStrokes(byte[] rawdata, byte[] data) throws FileNotFoundException {
        List<BasePointData> points = new ArrayList<>();
        long useconds = System.currentTimeMillis()/1000;

        // Records start at offset 2, and trailing bytes too few for a whole record are ignored.
        // For example, 17 bytes give records at 2, 7 and 12, while 16 bytes give only two.
        for (int o = 2; o <= data.length - 5; o += 5) {
            BasePointData point = PointDecoder2.parsePoint(data, o);
            long eventCode = point.getCode();
            if (PenSettings.SETTING_Z == eventCode) {
                continue;
            }
            if (eventCode >= PenSettings.SETTING_X && eventCode <= PenSettings.SETTING_Y) {
                continue;
            }
            points.add(point);
        }

        List<PointData> toAdd = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            PointData pointData;
            // When a kept point is flagged as a stroke start, a zero-coordinate marker with the
            // same paper, page and timestamp is emitted just before it. Each stroke in the output
            // therefore opens with a marker followed by the real point.
            if (points.get(i).getCode() >= PenSettings.SETTING_UPPER_B) {
                pointData = new PointData(points.get(i).getPaperType(), points.get(i).getPageId(),
                        points.get(i).getX(), points.get(i).getY(), points.get(i).getPressure(),
                        points.get(i).isPenUp(), points.get(i).getTimeStamp(),
                        points.get(i).isStrokeStart(), points.get(i).getTimeOffset());
                // i == 0 means the first record that survived the filter, not the first record in
                // the packet.
                if (data[1] == 0 && i==0) {
                    pointData.setStroke_start(true);
                }
                if (pointData.isStroke_start()) {//todo: why here for code>=SETTING_UPPER_B ?
                    toAdd.add(new PointData(pointData.getPaper_type(), pointData.getPage_id(), 0, 0, 0, false,
                            pointData.getTime_stamp(), true, pointData.isIsvirtual()));
                }
            } else if (points.get(i).isStrokeStart()){
                pointData = new PointData(points.get(i).isStrokeStart());
            } else {
                continue;
            }
            toAdd.add(pointData);
        }
        // startTime is set only while nothing has been counted. A first batch that produces no
        // points therefore leaves it to be set again on the next call.
        if (totalPoints == 0) {
            startTime = System.currentTimeMillis();
        }
        totalPoints = totalPoints + toAdd.size();
        String message = "NewBatchManagercountpoint  " + totalPoints + "  " + (System.currentTimeMillis() - startTime);

        sink.onPointsDecoded(rawdata, toAdd);
    }

    /**
     * Same flow with 6-byte records. type 1 decodes with parsePointSecond, and any other value
     * uses parsePointAlt.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void handleTypedStrokes(byte[] rawdata, byte[] data, int type) throws FileNotFoundException {
        List<BasePointData> points = new ArrayList<>();
        long currenttime = System.currentTimeMillis();

        // With 6-byte records, 20 bytes give records at 2, 8 and 14.
        for (int o = 2; o <= data.length - 6; o += 6) {
            BasePointData point;
            if (type == 1) {
                point = PointDecoder2.parsePointSecond(data, o);
            } else {
                point = PointDecoder2.parsePointAlt(data, o);
            }
            long eventCode = point.getCode();
            if (PenSettings.SETTING_Z == eventCode) {
                continue;
            }
            if ( eventCode >= PenSettings.SETTING_X && eventCode <= PenSettings.SETTING_Y) {
                continue;
            }
            points.add(point);
        }

        List<PointData> toAdd = new ArrayList<PointData>();
        for (int i = 0; i < points.size(); i++) {
            PointData pointData;
            if (points.get(i).getCode() >= PenSettings.SETTING_UPPER_B) {
                pointData = new PointData(points.get(i).getPaperType(), points.get(i).getPageId(),
                        points.get(i).getX(), points.get(i).getY(), points.get(i).getPressure(),
                        points.get(i).isPenUp(), points.get(i).getTimeStamp(),
                        points.get(i).isStrokeStart(), points.get(i).getTimeOffset());
                if (data[1] == 0 && i==0) {
                    pointData.setStroke_start(true);
                }
                if (pointData.isStroke_start()) {//todo: why here for code>=SETTING_UPPER_B ?
                    toAdd.add(new PointData(pointData.getPaper_type(), pointData.getPage_id(), 0, 0, 0, false,
                            pointData.getTime_stamp(), true, pointData.isIsvirtual()));
                }
            } else if (points.get(i).isStrokeStart()){
                pointData = new PointData(points.get(i).isStrokeStart());
            } else {
                continue;
            }
            toAdd.add(pointData);
        }
        if (totalPoints == 0) {
            startTime = System.currentTimeMillis();
        }
        totalPoints = totalPoints + toAdd.size();
        String message = "NewBatchManagercountpoint  " + totalPoints + "  " + (System.currentTimeMillis() - startTime);

        // The list goes to the smoother with section id -1. The sink receives whatever onDecoded
        // delivers, paired with this call's rawdata, rather than toAdd itself.
        if (type == 1) {
            filter.addPoints(toAdd, -1, new DecodeCallback() {
                @Override
                public void onDecoded(List<PointData> pointData, int sectionId) {
                    DebugLog.log("DrawStroke", "DrawStroketemp_countres  " + pointData.size());
                    sink.onPointsDecoded(rawdata, pointData);
                }
            });
        } else {
            filter.addPoints(toAdd, -1, new DecodeCallback() {
                @Override
                public void onDecoded(List<PointData> pointData, int sectionId) {
                    DebugLog.log("DrawStroke", "DrawStroketemp_countres  " + pointData.size());
                    sink.onPointsDecoded(rawdata, pointData);
                }
            });
        }
    }
}
