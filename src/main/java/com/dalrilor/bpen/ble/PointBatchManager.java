/*
 * Turns a single BLE notification of packed pen records into PointData lists for the PenListener.
 * Records start after a two-byte header; each is decoded, filtered by its level, and becomes a
 * drawable point, a stroke-start marker plus point, or a bare end point. Five-byte batches go
 * straight to the listener. Six-byte batches pass through a StrokeSmoother whose callback forwards
 * the result. A running point count and start time span all batches handled by one instance.
 */
package com.dalrilor.bpen.ble;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.dalrilor.bpen.callback.DecodeCallback;
import com.dalrilor.bpen.callback.ResultCallback;
import com.dalrilor.bpen.common.DebugLog;
import com.dalrilor.bpen.common.PenSettings;
import com.dalrilor.bpen.decode.PointDecoder2;
import com.dalrilor.bpen.listener.PenListener;
import com.dalrilor.bpen.model.BasePointData;
import com.dalrilor.bpen.model.PointData;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 笔点数据批处理
 */
public class PointBatchManager {

    PenListener listener;

    /**
     * Running total of points produced since the first non-empty batch.
     */
    int pointCount = 0;
    long batchStartTime = 0;
    /**
     * Created once and reused for every six-byte batch.
     */
    StrokeSmoother strokeDispatcher;

    /**
     * Only the point listener is kept; the context and raw callback are not stored.
     */
    public PointBatchManager(Context context, ResultCallback raw, PenListener point) {
        this.listener = point;
        strokeDispatcher = new StrokeSmoother();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void processFivePointBatch(byte[] data) throws FileNotFoundException {
        ArrayList decodedPoints = new ArrayList<BasePointData>();
        long deviceTime = System.currentTimeMillis() / 1000;

        // Example: a 22-byte packet gives offsets 2, 7, 12 and 17 (17 <= 22 - 5), so four records;
        // leftover bytes are ignored.
        for (int offset = 2; offset <= data.length - 5; offset += 5) {
            BasePointData point = PointDecoder2.parsePoint(data, offset);
            long dwidth = point.getLevel();
            // Points at INVALID_LEVEL or inside the inclusive SKIP_LEVEL_MIN..SKIP_LEVEL_MAX range
            // are discarded before conversion.
            if (PenSettings.INVALID_LEVEL == dwidth || (dwidth >= PenSettings.SKIP_LEVEL_MIN && dwidth <= PenSettings.SKIP_LEVEL_MAX)) {
            } else {
                decodedPoints.add(point);
            }
        }
        List<PointData> rawPoints = new ArrayList<>();
        for (int idx = 0; idx < decodedPoints.size(); idx++) {
            PointData result;
            // A point at or above MIN_DRAW_LEVEL becomes a full PointData. A weaker point survives
            // only as a bare end point when its end flag is set. Anything else is dropped.
            if (((BasePointData) decodedPoints.get(idx)).getLevel() >= PenSettings.MIN_DRAW_LEVEL) {
                result = new PointData(
                        ((BasePointData) decodedPoints.get(idx)).getPaperType(), ((BasePointData) decodedPoints.get(idx)).getPageId(),
                        ((BasePointData) decodedPoints.get(idx)).getX(), ((BasePointData) decodedPoints.get(idx)).getY(),
                        ((BasePointData) decodedPoints.get(idx)).getPressure(), ((BasePointData) decodedPoints.get(idx)).isStrokeStart(),
                        ((BasePointData) decodedPoints.get(idx)).getTimeStamp(), ((BasePointData) decodedPoints.get(idx)).isStrokeEnd(),
                        ((BasePointData) decodedPoints.get(idx)).isVirtual()
                );
                // A zero second header byte forces the first surviving point to begin a stroke,
                // but only if it is drawable.
                if (((int) data[1]) == 0 && idx == 0) {
                    result.setStroke_start(true);
                }
                // Each stroke start is preceded by a zeroed point with its end flag set, closing
                // any earlier stroke.
                if (result.isStroke_start()) {
                    rawPoints.add(new PointData(
                            result.getPaper_type(), result.getPage_id(), 0.0f, 0.0f, 0.0f, false,
                            result.getTime_stamp(), true, result.isIsvirtual()));
                }
            } else if (((BasePointData) decodedPoints.get(idx)).isStrokeEnd()) {
                result = new PointData(((BasePointData) decodedPoints.get(idx)).isStrokeEnd());
            } else {
                continue;
            }
            rawPoints.add(result);
        }
        // batchStartTime is taken only while the count is zero, so batches that yield no points
        // keep restarting the clock.
        if (this.pointCount == 0) {
            this.batchStartTime = System.currentTimeMillis();
        }
        this.pointCount += rawPoints.size();
        StringBuilder sb = new StringBuilder();
        sb.append("NewBatchManagercountpoint  ").append(this.pointCount)
                .append("  ")
                .append(System.currentTimeMillis() - this.batchStartTime).toString();
        this.listener.onPointsReceived(rawPoints);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void processSixPointBatch(byte[] data, int secondOrderType) throws FileNotFoundException {
        ArrayList decodedPoints = new ArrayList<BasePointData>();
        long deviceTime = System.currentTimeMillis() / 1000;

        // Six-byte records use the same two-byte header; secondOrderType 1 picks parsePointSecond,
        // anything else parsePointAlt.
        for (int offset = 2; offset <= data.length - 6; offset += 6) {
            BasePointData point;
            if (secondOrderType == 1) {
                point = PointDecoder2.parsePointSecond(data, offset);
            } else {
                point = PointDecoder2.parsePointAlt(data, offset);
            }
            long dwidth = point.getLevel();
            StringBuilder sb2 = new StringBuilder();
            sb2.append("unsize0@@@@@  ").append(dwidth).toString();
            // Unlike the five-byte path, only levels inside the inclusive
            // VALID_LEVEL_MIN..VALID_LEVEL_MAX window are kept.
            if (dwidth >= PenSettings.VALID_LEVEL_MIN && dwidth <= PenSettings.VALID_LEVEL_MAX) {
                decodedPoints.add(point);
            }
        }
        List<PointData> rawPoints = new ArrayList<>();
        for (int idx = 0; idx < decodedPoints.size(); idx++) {
            PointData result;
            if (((BasePointData) decodedPoints.get(idx)).getLevel() >= PenSettings.MIN_DRAW_LEVEL) {
                result = new PointData(
                        ((BasePointData) decodedPoints.get(idx)).getPaperType(), ((BasePointData) decodedPoints.get(idx)).getPageId(),
                        ((BasePointData) decodedPoints.get(idx)).getX(), ((BasePointData) decodedPoints.get(idx)).getY(),
                        ((BasePointData) decodedPoints.get(idx)).getPressure(), ((BasePointData) decodedPoints.get(idx)).isStrokeStart(),
                        ((BasePointData) decodedPoints.get(idx)).getTimeStamp(), ((BasePointData) decodedPoints.get(idx)).isStrokeEnd(),
                        ((BasePointData) decodedPoints.get(idx)).isVirtual()
                );
                if (((int) data[1]) == 0 && idx == 0) {
                    result.setStroke_start(true);
                }
                if (result.isStroke_start()) {
                    rawPoints.add(new PointData(
                            result.getPaper_type(), result.getPage_id(), 0.0f, 0.0f, 0.0f, false,
                            result.getTime_stamp(), true, result.isIsvirtual()));
                }
            } else if (((BasePointData) decodedPoints.get(idx)).isStrokeEnd()) {
                result = new PointData(((BasePointData) decodedPoints.get(idx)).isStrokeEnd());
            } else {
                continue;
            }
            rawPoints.add(result);
        }
        if (this.pointCount == 0) {
            this.batchStartTime = System.currentTimeMillis();
        }
        this.pointCount += rawPoints.size();
        StringBuilder sb3 = new StringBuilder();
        sb3.append("NewBatchManagercountpoint  ").append(this.pointCount)
                .append("  ")
                .append(System.currentTimeMillis() - this.batchStartTime).toString();
        if (secondOrderType == 1) {
            // getLastCode is read only after every record of this batch has been parsed. The
            // smoother delivers its output through the callback rather than a return value.
            this.strokeDispatcher.addPoints(rawPoints, PointDecoder2.getLastCode(), new DecodeCallback() {
                @Override
                public void onDecoded(List<PointData> decodedPoints, int typeCode) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("DrawStroketemp_countres  ").append(decodedPoints.size());
                    DebugLog.d("DrawStroke", sb.toString());
                    // The type code from the smoother is not used on the secondary path.
                    PointBatchManager.this.listener.onSecondaryPointsReceived(decodedPoints);
                }
            });
        } else {
            this.strokeDispatcher.addPoints(rawPoints, PointDecoder2.getLastCode(), new DecodeCallback() {
                @Override
                public void onDecoded(List<PointData> decodedPoints, int typeCode) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("DrawStroketemp_countres  ").append(decodedPoints.size());
                    DebugLog.d("DrawStroke", sb.toString());
                    // The smoother's type code is passed through to the listener unchanged.
                    PointBatchManager.this.listener.onTypedPointsReceived(decodedPoints, typeCode);
                }
            });
        }
    }

}
