/*
 * Replays recorded pen strokes and page actions on a TsdRecordPlayView in step with the audio
 * clock MusicPlayer.playbackPosition. A worker thread reads points from BezierPointCache in
 * batches of up to 500. For paced dispatch it sleeps until the audio position reaches each point's
 * timestamp, scaled by speed. Points are sent to a main-looper Handler, which applies an action or
 * a stroke point to the view and records it as lastPoint, so start9 can resume from there. A
 * worker stops once playing is cleared or a newer worker replaces it.
 */
package com.pelbelor.enteacher.aphone.qiaokao.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.cache.db.BezierPointCache;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TaskVideoEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TsdBezierPointEntity;
import com.pelbelor.enteacher.aphone.qiaokao.view.TsdRecordPlayView;

import java.util.Vector;

/**
 * @desc 回放时，后台的解析、UI派发处理
 */
class PlaybackDispatcher {

    private static final int BATCH_SIZE = 500; // 每次读取点的数量
    private boolean playing = false;

    private Handler handler;
    /**
     * dispatchPoints compares the current thread against this field, so an older worker stops as
     * soon as a new one is assigned.
     */
    private volatile Thread worker = null;
    private TsdRecordPlayView view;
    private double speed = 1;
    private TaskVideoEntity taskVideo;
    /**
     * Written on the main thread after each applied point and by load; start9 resumes from its
     * timePoint.
     */
    private volatile TsdBezierPointEntity lastPoint;

    PlaybackDispatcher(TsdRecordPlayView view) {
        this.view = view;
        // Binding the handler to the main looper keeps every view call on the UI thread, whatever
        // thread the worker runs on.
        handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                TsdBezierPointEntity point = (TsdBezierPointEntity) msg.obj;
                if (point.doAction) {
                    applyAction(point);
                } else {
                    applyPoint(point);
                }
                lastPoint = point;
            }
        };
    }


    /**
     * 展示回放的动作（清屏，切换题目，翻页）
     */
    private void applyAction(TsdBezierPointEntity point) {
        if (point.clearScreen) {
            view.clearPage();
        } else if (point.switchAnswerAndQuestion > 0) {
            view.switchMode();
        } else if (point.pageTurning) {
            view.goToPage(point.pNO);
        }
        // Applying a point also moves the shared audio clock to that point's time.
        MusicPlayer.playbackPosition = point.timePoint;
    }

    /**
     * 展示回放的点信息
     */
    private void applyPoint(TsdBezierPointEntity point) {
        // pTag 0 applies eraser state, pen size and colour before drawing. pTag 1 only draws. pTag
        // 2 draws, ends the stroke and unchecks the eraser. Any other tag only updates the clock.
        if (point.pTag == 0) {
            view.applyEraserChecked(point.isEraser);
            view.setPenSize(point.strokeWidth);
            view.setPenColor(point.color);
            view.drawPoint(point.x, point.y, point.force, "192.168.1.1");
            view.setEraserMode(point.isEraser);
        } else if (point.pTag == 1) {
            view.drawPoint(point.x, point.y, point.force, "192.168.1.1");
        } else if (point.pTag == 2) {
            view.drawPoint(point.x, point.y, point.force, "192.168.1.1");
            view.endStroke();
            view.applyEraserChecked(false);
        }
        MusicPlayer.playbackPosition = point.timePoint;
    }

    /**
     * 批量查询
     */
    private Vector<TsdBezierPointEntity> queryPoints(long startTime, long endTime) {
        // Without a task the result is empty, so dispatch ends at once.
        if (taskVideo == null) {
            return new Vector<>();
        } else {
            return BezierPointCache.
                    getInstance(App.getAppContext(), taskVideo.db_id).
                    findByTimeRangeLimit(startTime, endTime, BATCH_SIZE);
        }
    }

    /**
     * 批量派发到ui
     */
    private void dispatchPoints(Vector<TsdBezierPointEntity> points, long startTime, long endTime, int tag) {
        // Tag 1 sends points without waiting, to rebuild the picture quickly. Tag 2 paces each
        // point against the audio clock. Example: a point at 3000, a clock at 2000 and speed 2
        // give a 500 ms sleep. The wait repeats while the remaining gap divided by speed exceeds 1
        // ms.
        int i = 0;
        TsdBezierPointEntity point = null;
        for (; i < points.size(); i++) {
            if (Thread.currentThread() != worker) return;
            point = points.get(i);
            if (tag == 2) {
                do {
                    double timeds = point.timePoint - MusicPlayer.playbackPosition;
                    double sleepTime = timeds / speed;//真实的休眠时间
                    if (sleepTime > 0)
                        try {
                            // An interrupt from setSpeed or stop wakes this sleep, and the loop
                            // then recomputes with the current speed and playing flag.
                            Thread.sleep((long) sleepTime);
                        } catch (InterruptedException e) {
                        }
                } while (playing && (point.timePoint - MusicPlayer.playbackPosition) / speed > 1);
            }
            // The check runs just before sending, so nothing is queued once playing is cleared or
            // this worker is superseded.
            if (playing && Thread.currentThread() == worker) {
                Message msg = handler.obtainMessage();
                msg.obj = point;
                msg.what = tag;
                handler.sendMessage(msg);
            } else
                break;
        }
        //再进行一次查询
        if (points.size() >= BATCH_SIZE && playing) {
            points = queryPoints(point.timePoint, endTime);
            dispatchPoints(points, point.timePoint, endTime, tag);
        } else {
            System.out.println("笔迹播放结束...");
        }
    }

    /**
     * 开始播放
     */
    void start9() {
        // This resumes the stored taskVideo from lastPoint's time, or from 0 when nothing has been
        // applied yet.
        if (isPlaying()) return;
        playing = true;
        worker = new Thread() {
            @Override
            public void run() {
                long stamp = lastPoint != null ? lastPoint.timePoint : 0;
                Vector<TsdBezierPointEntity> points = queryPoints(stamp, Long.MAX_VALUE);
                dispatchPoints(points, stamp, Long.MAX_VALUE, 2);
            }
        };
        worker.start();
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * 停止播放
     */
    void stopPlayback() {
        playing = false;
        if (worker != null)
            worker.interrupt();
    }

    /**
     * lastPoint is cleared even when playback is already running. Example: with stamp 10000,
     * points from 0 to 10000 are sent unpaced, and points after that are paced against the audio.
     */
    public void startPlayback(TaskVideoEntity entity, final long stamp) {
        lastPoint = null;
        if (isPlaying()) return;
        taskVideo = entity;
        if (taskVideo == null) return;
        playing = true;
        worker = new Thread() {
            @Override
            public void run() {
                if (stamp > 0) {
                    Vector<TsdBezierPointEntity> points = queryPoints(0, stamp);
                    dispatchPoints(points, 0, stamp, 1);
                    points = queryPoints(stamp, Long.MAX_VALUE);
                    dispatchPoints(points, stamp, Long.MAX_VALUE, 2);
                } else {
                    Vector<TsdBezierPointEntity> points = queryPoints(0, Long.MAX_VALUE);
                    dispatchPoints(points, 0, Long.MAX_VALUE, 2);
                }
            }
        };
        worker.start();
    }

    /**
     * 加载笔迹
     */
    void load(TaskVideoEntity entity, long stamp, final VideoPlayController.CompletionCallback callback) {
        lastPoint = null;
        taskVideo = entity;
        BezierPointCache cache = BezierPointCache.getInstance(App.getAppContext(), entity.db_id);
        final Vector<TsdBezierPointEntity> points = cache.findByTimeRange(0, stamp);
        final Vector<TsdBezierPointEntity> noActionPoints = cache.findNoActionPoints(0, stamp, Integer.MAX_VALUE);
        if (points != null && points.size() > 0) {
            lastPoint = points.lastElement();
        }
        if (noActionPoints != null && noActionPoints.size() > 0) {
            TsdBezierPointEntity noActionlastPoint = noActionPoints.lastElement();
            if (lastPoint == null) {
                lastPoint = noActionlastPoint;
            } else {
                if (lastPoint.timePoint < noActionlastPoint.timePoint)
                    lastPoint = noActionlastPoint;
            }
        }
        view.restoreRecord(noActionPoints, points);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        }, 200);
    }

    /**
     * Removing queued messages ensures no point already posted by the worker is applied after
     * release.
     */
    void release() {
        cancelPlayback();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 设置播放倍数
     */
    void setSpeed(double speed) {
        // The interrupt wakes a sleeping worker so the new speed applies at once; worker must
        // already exist, or this throws.
        this.speed = speed;
        worker.interrupt();
    }


    /**
     * 取消播放
     */
    void cancelPlayback() {
        playing = false;
        if (worker != null)
            worker.interrupt();
    }
}
