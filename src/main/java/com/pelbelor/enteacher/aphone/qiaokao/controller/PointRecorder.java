/*
 * Captures pen strokes and page actions during a recording as TsdBezierPointEntity objects stamped
 * with elapsed recording time, and saves them to BezierPointCache under dbId. The record methods
 * append to pendingPoints only while recording is true. A Timer ticks every 40 ms to advance
 * elapsedTime, report it to the callback and move pending points into the cache. startRecording,
 * pauseRecording and stopRecording drive the timer, while phase and baseTime let elapsed time
 * continue across a pause.
 */
package com.pelbelor.enteacher.aphone.qiaokao.controller;

import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.cache.db.BezierPointCache;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TsdBezierPointEntity;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * @desc 录制控制器
 */
public class PointRecorder {

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Points are added from the drawing thread and drained on the timer thread. Locking on the
     * Vector makes the copy-and-clear atomic with respect to Vector.add, which locks the same
     * object.
     */
    public Vector<TsdBezierPointEntity> pendingPoints;
    /**
     * A reused buffer that only the timer thread touches.
     */
    public Vector<TsdBezierPointEntity> savedPoints;
    private long baseTime = 0;
    private long elapsedTime = 0;//流逝的时间
    private boolean recording = false;
    private VideoRecordController.RecordCallback timeCallback;

    /**
     * 0 means the next tick must fold the previous elapsedTime into baseTime; every tick sets it
     * back to 1.
     */
    private int phase = 0;
    private long dbId;
    private long reservedTime;

    public PointRecorder() {
        pendingPoints = new Vector<TsdBezierPointEntity>();
        savedPoints = new Vector<TsdBezierPointEntity>();
    }

    /**
     * 开启定时器
     * 间隔40ms
     */
    public void scheduleTimer() {
        // timer must be non-null; startRecording creates a new one just before calling this.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                onTick();
            }
        };
        timer.schedule(timerTask, 0L, 40L);
    }


    /**
     * 处理时钟
     */
    private void onTick() {
        // Example: a recording paused at elapsed 5000 resumes at wall time T with baseTime T and
        // phase 0. The tick sets baseTime to T-5000, so elapsedTime becomes now-(T-5000), about
        // 5000, and counting continues.
        if (phase == 0) {
            //goon
            baseTime -= elapsedTime;
            elapsedTime = System.currentTimeMillis() - baseTime;
        } else {
            //new
            elapsedTime = System.currentTimeMillis() - baseTime;
        }
        phase = 1;
        if (timeCallback != null)
            timeCallback.onVideoIdReady(elapsedTime);

        // With nothing pending, the database write is skipped.
        if (pendingPoints == null || pendingPoints.size() == 0) return;
        try {
            savedPoints.clear();
            synchronized (pendingPoints) {
                savedPoints.addAll(pendingPoints);
                pendingPoints.clear();
            }
            // The write happens outside the lock, so recordStroke is not blocked while the cache
            // saves.
            BezierPointCache.
                    getInstance(App.getAppContext(), dbId).
                    saveAllPoints(savedPoints);
        } catch (Exception e) {
            System.out.println("videoRecording exception");
            e.printStackTrace();
        }
    }

    /**
     * Called on the caller's thread before dbId changes, so leftover points are saved under the
     * old record.
     */
    private void flushPendingPoints() {
        if (pendingPoints.size() == 0) return;
        try {
            Vector<TsdBezierPointEntity> points;
            synchronized (pendingPoints) {
                points = new Vector<TsdBezierPointEntity>(pendingPoints);
                pendingPoints.clear();
            }
            BezierPointCache.
                    getInstance(App.getAppContext(), dbId).
                    saveAllPoints(points);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void recordSwitch(int switchAnswerAndQuestion, int pageNumber) {
        if (recording == false) return;
        TsdBezierPointEntity point = new TsdBezierPointEntity();
        // Action points take the latest elapsedTime, so their timestamps are only as fine as the
        // 40 ms tick.
        point.timePoint = elapsedTime;
        point.doAction = true;
        point.pNO = pageNumber;
        point.switchAnswerAndQuestion = switchAnswerAndQuestion;
        pendingPoints.add(point);
    }

    public void recordClear(int pageNumber, boolean answerShowing) {
        if (recording == false) return;
        TsdBezierPointEntity point = new TsdBezierPointEntity();
        point.timePoint = elapsedTime;
        point.doAction = true;
        point.clearScreen = true;
        point.showAnswerOrQuestion = answerShowing;
        point.pNO = pageNumber;
        pendingPoints.add(point);
    }

    public void recordPageTurn(int pageNumber, boolean answerShowing) {
        if (recording == false) return;
        TsdBezierPointEntity point = new TsdBezierPointEntity();
        point.timePoint = elapsedTime;
        point.doAction = true;
        point.pageTurning = true;
        point.showAnswerOrQuestion = answerShowing;
        point.pNO = pageNumber;
        pendingPoints.add(point);
    }

    public void recordStroke(float x, float y, int force,
                             long lId, short pTag, int penColor,
                             boolean isEraser, float penStrokeWidth,
                             int pNO, boolean isAnswerShowing) {
        if (recording == false) return;

        TsdBezierPointEntity point = new TsdBezierPointEntity();
        point.timePoint = elapsedTime;
        point.x = x;
        point.y = y;
        point.lId = lId;
        point.force = force;
        point.color = penColor;
        point.strokeWidth = penStrokeWidth;
        point.isEraser = isEraser;
        point.showAnswerOrQuestion = isAnswerShowing;
        point.pNO = pNO;
        point.pTag = pTag;
        pendingPoints.add(point);
    }


    public void cancelTimer() {
        // A cancelled Timer cannot be scheduled again, which is why startRecording builds a new
        // one.
        if (timer != null && timerTask != null)
            timerTask.cancel();
        if (timer != null)
            timer.cancel();
    }

    public void stopRecording() {
        recording = false;
        cancelTimer();
    }

    public void setTimeCallback(VideoRecordController.RecordCallback callBackTime) {
        this.timeCallback = callBackTime;
    }

    public void startRecording(long stampId) {
        // A new id flushes the old record's points first and restarts the clock from 0. The same
        // id with phase 1 keeps elapsedTime, so the pause is skipped over.
        if (this.dbId != stampId) {//新纪录
            flushPendingPoints();
            this.dbId = stampId;
            phase = 0;
            elapsedTime = 0;
        } else if (phase == 1) {//正在录制中
            phase = 0;
        } else {//已经暂停过了
            elapsedTime = 0;
        }
        recording = true;
        baseTime = System.currentTimeMillis();
        // The immediate tick consumes phase and updates elapsedTime and the callback before any
        // scheduled tick runs.
        this.onTick();
        // A new Timer is created on every start; cancelTimer cancels the task and the timer.
        timer = new Timer();
        scheduleTimer();
    }

    /**
     * This matches stopRecording; elapsedTime is kept, so startRecording with the same id
     * continues from it.
     */
    public void pauseRecording() {
        recording = false;
        cancelTimer();
    }

}
