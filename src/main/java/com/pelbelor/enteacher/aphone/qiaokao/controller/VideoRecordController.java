/*
 * Records a guided lesson by running an Mp3RecordController for sound and a PointRecorder for pen
 * input side by side under one INIT/RECORDING/PAUSE state machine. start begins both for a video
 * id. pause stops both, and resume starts them again under the same id, which gives the audio
 * another segment. stop merges the audio, saves a TsdBezierVideoEntity to the cache for that id
 * and returns to INIT. Page and stroke events go straight to the PointRecorder whatever the state.
 */
package com.pelbelor.enteacher.aphone.qiaokao.controller;

import com.lidroid.xutils.exception.DbException;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.cache.db.BezierVideoCache;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TsdBezierVideoEntity;

/**
 * desc : 导播课录制视频的控制器
 */
public class VideoRecordController
{


    public interface RecordCallback
    {

        void onVideoIdReady(long videoId);
    }

    private Mp3RecordController mp3Recorder;
    private PointRecorder       penDrawController;
    /**
     * Set only when recording starts from INIT. resume passes it to start, which ignores it while
     * paused.
     */
    private long                pausedVideoId;
    /**
     * Id used for the audio files, the pen recording and the cache row; it stays fixed for the
     * whole recording.
     */
    private long                currentVideoId;

    // 视频录音状态机
    public enum RECORD
    {
        INIT, // 初始化
        RECORDING, // 录制中
        PAUSE; // 暂停
    }

    private RECORD state = RECORD.INIT;

    public VideoRecordController() {
        mp3Recorder = new Mp3RecordController();
        penDrawController = new PointRecorder();
    }

    public void switchPage(int switchAnswerAndQuestion, int pageNumber) {
        penDrawController.recordSwitch(switchAnswerAndQuestion, pageNumber);
    }

    public void showPage(int pageNumber, boolean answerShowing) {
        penDrawController.recordClear(pageNumber, answerShowing);
    }

    public void showAnswerPage(int pageNumber, boolean answerShowing) {
        penDrawController.recordPageTurn(pageNumber, answerShowing);
    }

    public void drawPoint(float x, float y, int force, long lId, short pTag, int penColor, boolean isEraser, float penStrokeWidth, int pNO, boolean isAnswerShowing) {
        penDrawController.recordStroke(x, y, force, lId, pTag, penColor, isEraser, penStrokeWidth, pNO, isAnswerShowing);
    }

    public void resume() {
        // Does nothing unless paused.
        if(getState() != RECORD.PAUSE) { return; }
        // 继续录音-- 支持增量补录
        start(pausedVideoId);
    }

    public long getRecordedTime() {
        // The merged audio file is named by the id alone, so this parses the id back. Before any
        // stop the name is empty, and parseLong throws NumberFormatException.
        return Long.parseLong(mp3Recorder.getFileName());
    }

    public RECORD getState() {
        return state;
    }

    public int getDuration() {
        return mp3Recorder.getDuration();
    }

    /**
     * 暂停
     */
    public void pause() {
        if(state != RECORD.RECORDING) { return; }

        // mp3录音总是重新开始录制下一段
        mp3Recorder.pause();
        penDrawController.stopRecording();
        state = RECORD.PAUSE;
    }

    /**
     * 设置回调
     */
    public void setCallback(RecordCallback callback) {
        penDrawController.setTimeCallback(callback);
    }

    /**
     * 开始
     */
    public void start(long videoId) {
        // A second start while recording is ignored.
        if(state == RECORD.RECORDING) { return; }

        if(state != RECORD.PAUSE) {
            // 初始化状态，算作新录制
            pausedVideoId = videoId;
            currentVideoId = videoId;
        }
        // PAUSE状态继续录制
        mp3Recorder.startRecording(currentVideoId);
        penDrawController.startRecording(currentVideoId);

        state = RECORD.RECORDING;
    }

    public void stop(String versionName, int qbw, int qbh) {
        if(state == RECORD.INIT) { return; }
        // The audio is merged first, so getDuration below reads the finished file.
        mp3Recorder.finishRecording();
        penDrawController.pauseRecording();

        TsdBezierVideoEntity videoEntity = new TsdBezierVideoEntity();
        videoEntity.videoTime = getDuration();

        videoEntity.answerTotlePage = 12;
        videoEntity.questionTotlePage = 12;

        //获取ppt的宽高
        videoEntity.fWidth = qbw*2;
        // Width and height are stored at twice the passed sizes.
        videoEntity.fHeight = qbh*2;

        videoEntity.versionCode = versionName;

        try {
            // A failed save is only printed, and the state still returns to INIT.
            BezierVideoCache.getInstance(App.getAppContext(), currentVideoId).saveOrUpdate(videoEntity);
        } catch(DbException e) {
            e.printStackTrace();
        }

        state = RECORD.INIT;
    }

}
