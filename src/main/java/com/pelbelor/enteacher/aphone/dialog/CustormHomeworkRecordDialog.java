/*
 * Presents a record-then-play dialog in which the caller's RecordControl does all audio work. The
 * dialog itself keeps only flags (recording, hasRecord, playing, paused), a recorded length and
 * one CountDownTimer that drives the elapsed-time text. Tapping the status icon sends the matching
 * RecordControl call. For recording and first playback, the flags change only when startRecording,
 * setRecordedState, startPlayback or stopPlayback is called. Pause and resume change the flags in
 * the same tap. Recording is capped by a five-minute timer. Reset, commit, the cancel image,
 * dismiss and cancel all end in resetRecordState, which clears the flags and installs a fresh
 * recording timer.
 */
package com.pelbelor.enteacher.aphone.dialog;

import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.WateRippleView;
import com.pelbelor.enteacher.aphone.utils.TimeUtils;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;

public class CustormHomeworkRecordDialog extends BaseFragmentDialog {
    private static final String TAG = CustormHomeworkRecordDialog.class.getSimpleName();
    /**
     * 5 * 60 * 1000 = 300000 ms is the longest recording. The timer ticks every TICK_MILLIS, which
     * is 1000 ms.
     */
    private static final long MAX_RECORD_MILLIS = 5 * 60 *  1000;
    private final static long TICK_MILLIS = 1000;

    private TextView timeText, statusText, resetText, commitText;
    private WateRippleView rippleView;
    private ImageView statusIcon;

    /**
     * A single timer is shared between recording and playback. resetCountDownTimer, startPlayback
     * and resumePlayback each cancel the current one before replacing it.
     */
    private CountDownTimer countDownTimer;
    /*是否正在录制*/
    private boolean recording = false;
    /*是否有正式录音*/
    private boolean hasRecord = false;
    /*录音秒数*/
    private long recordedSeconds = 0;
    /**
     * May be null, and every click handler checks it before use.
     */
    private RecordControl recordControl;
    /*是否正在播放*/
    private boolean playing = false;
    /*用于播放时的，剩余时间*/
    private long remainingMillis = 0;
    /*是否暂停*/
    private boolean paused = false;

    /**
     * Stops what is active according to hasRecord. With a record, only an active playback is
     * stopped, through onPlayStop. A paused one is not reported, because only playing is checked.
     * Without a record, a running recording is cancelled through onRecordCancel and its timer
     * stopped. All flags and the time text are then reset.
     */
    private void onDismissCleanup() {
        if(hasRecord) {
            if(playing){
                playing = false;
                if (recordControl != null) {
                    recordControl.onPlayStop();
                }
            }
        }else{
            if(recording){
                recording = false;
                countDownTimer.cancel();
                if (recordControl != null) {
                    recordControl.onRecordCancel();
                }
            }
        }
        // resetRecordState writes to timeText without a null check, so this needs bindViews to
        // have run.
        resetRecordState();
    }

    public static CustormHomeworkRecordDialog newInstance() {
        return new CustormHomeworkRecordDialog();
    }

    /**
     * Builds a fresh, unstarted countdown of 300000 ms for recording. Only startRecording starts
     * it.
     */
    private void resetCountDownTimer(){
        if(countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(MAX_RECORD_MILLIS, TICK_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                if(timeText!=null) {
                    Log.e(TAG, "" + millisUntilFinished);
                    // Shows elapsed time, not time remaining. For example, millisUntilFinished
                    // 297000 gives 300000 - 297000 = 3000 ms, which TimeUtils then formats.
                    timeText.setText(TimeUtils.formatMillis(MAX_RECORD_MILLIS - millisUntilFinished));
                }
            }
            @Override
            public void onFinish() {
                // If the five-minute cap is reached while still recording, the dialog itself tells
                // the controller to stop and redraws. hasRecord stays unchanged until
                // setRecordedState is called.
                if (recording) {
                    recording = false;
                    if (recordControl != null) {
                        recordControl.onRecordStop();
                    }
                    updateViewState();
                }
            }
        };
    }

    private void bindViews(ViewHolder holder) {
        timeText = (TextView) holder.findView(R.id.tv_record_time);
        statusText = (TextView) holder.findView(R.id.tv_record_status);
        resetText = (TextView) holder.findView(R.id.tv_record_reset);
        commitText = (TextView) holder.findView(R.id.tv_record_commit);
        statusIcon = (ImageView) holder.findView(R.id.iv_record_status);
        commitText = (TextView) holder.findView(R.id.tv_record_commit);
        // dismissAllowingStateLoss does not run cleanup itself. This explicit onDismissCleanup
        // call is what stops a recording or playback when the cancel image is tapped.
        holder.findView(R.id.img_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onDismissCleanup();
                dismissAllowingStateLoss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        rippleView = (WateRippleView) holder.findView(R.id.wateripplerView);
        statusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // With a record, a tap pauses if playing, resumes if paused, and otherwise asks
                // for playback. Without a record, a tap only tells the controller to stop or start
                // recording. The recording flags and views change later, through setRecordedState
                // or startRecording.
                if (hasRecord) {
                    //点击控制播放
                    if (recordControl != null) {
                        if (playing) {
                            recordControl.onPausePlay();
                            pausePlayback();
                        } else if(paused){
                            recordControl.onResumePlay();
                            resumePlayback();
                        }else {
                            recordControl.onPlayStart();
                        }
                    }
                    updateViewState();
                } else if (recording) {
                    //点击停止录音
                    if (recordControl != null) {
                        recordControl.onRecordStop();
                    }
                } else {
                    //点击开始录音
                    if (recordControl != null) {
                        recordControl.onRecordStart();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        resetText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Nothing happens without a controller. Local state is cleared and redrawn before
                // onReset is sent.
                if (recordControl != null) {
                    resetRecordState();
                    updateViewState();
                    recordControl.onReset();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        commitText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (recordControl != null) {
                    // Playback is paused first so the controller hears onPausePlay before
                    // onCommit. Clearing state also replaces the timer before the dialog closes.
                    if(playing){
                        recordControl.onPausePlay();
                        pausePlayback();
                    }
                    resetRecordState();
                    recordControl.onCommit();
                    dismissAllowingStateLoss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Also installs a new recording timer, so the next startRecording counts from zero.
     */
    private void resetRecordState() {
        resetCountDownTimer();
        recording = false;
        paused = false;
        hasRecord = false;
        playing = false;
        timeText.setText("00:00");
    }

    /**
     * Unlike resetRecordState, this leaves the timer and the other flags alone and tolerates
     * unbound views.
     */
    private void resetTimeText() {
        recording = false;
        if (timeText != null) {
            timeText.setText("00:00");
        }
    }

    /**
     * Reset and commit stay dimmed to 0.4 alpha and unclickable until hasRecord is true. The
     * ripple runs while recording or playing, and the icon and text name the next action. With a
     * record that is not playing, the time shows its full length: for example, recordedSeconds 12
     * gives 12000 ms.
     */
    private void updateViewState() {
        if (hasRecord) {
            rippleView.setVisibility(View.INVISIBLE);
            resetText.setAlpha(1.0f);
            commitText.setAlpha(1.0f);
            commitText.setClickable(true);
            resetText.setClickable(true);
            // The ripple is stopped first and restarted only in the playing branch below.
            if(rippleView.isRunning()){
                rippleView.stop();
            }
            if(!playing) {
                statusIcon.setImageResource(R.mipmap.icon_record_play);
                statusText.setText("点击按钮播放录音");
                timeText.setText(TimeUtils.formatMillis(recordedSeconds*1000));
            }else{
                rippleView.setVisibility(View.VISIBLE);
                rippleView.start();
                statusIcon.setImageResource(R.mipmap.icon_record_pause);
                statusText.setText("点击按钮停止播放");
            }
        } else {
            resetText.setAlpha(0.4f);
            commitText.setAlpha(0.4f);
            commitText.setClickable(false);
            resetText.setClickable(false);
            if(recording){
                statusText.setText("点击按钮停止录音");
                if(!rippleView.isRunning()){
                    rippleView.start();
                }
                rippleView.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.mipmap.icon_recordding);
            }else {
                statusText.setText("点击按钮开始录音");
                if(rippleView.isRunning()){
                    rippleView.stop();
                }
                rippleView.setVisibility(View.INVISIBLE);
                statusIcon.setImageResource(R.mipmap.icon_record_start);
            }
        }
    }

    @Override
    public void convertView(ViewHolder holder, BaseFragmentDialog dialog) {
        // updateViewState reads the views bound here, so binding must come first.
        bindViews(holder);
        resetCountDownTimer();
        updateViewState();
    }

    @Override
    public void dismiss(){
        super.dismiss();
        // Cleanup runs after super.dismiss, so closing the dialog from code also tells the
        // controller to stop a recording or playback.
        onDismissCleanup();
    }

    @Override
    public void dismissAllowingStateLoss(){
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onCancel(DialogInterface dialog){
        super.onCancel(dialog);
        onDismissCleanup();
    }

    /**
     * Continues from remainingMillis, the last value saved by onTick. The text stays on
     * startPlayback's scale. For example, with recordedSeconds 10 the total is 11000; pausing at
     * 6000 remaining and then resuming shows 11000 - 6000 = 5000 ms at the first tick.
     */
    public void resumePlayback(){
        playing = true;
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
        countDownTimer =    new CountDownTimer(remainingMillis, TICK_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e(TAG, "" + millisUntilFinished);
                if (timeText != null) {
                    remainingMillis = millisUntilFinished;

                    timeText.setText(TimeUtils.formatMillis((recordedSeconds+1)*1000 - millisUntilFinished));
                }
            }
            @Override
            public void onFinish() {
                if (timeText != null) {
                    timeText.setText(TimeUtils.formatMillis(recordedSeconds*1000 ));
                }
            }
        }.start();
        updateViewState();
    }

    public void pausePlayback(){
        playing = false;
        paused = true;
        // Relies on a timer existing, which convertView guarantees. Cancelling keeps
        // remainingMillis at the last tick, ready for resumePlayback.
        countDownTimer.cancel();
        updateViewState();
    }

    public void startPlayback(){
        playing = true;
        paused = false;
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
        // The countdown runs one second past the record length. With 10 seconds it is 11000 ms,
        // and elapsed time is 11000 minus what remains. onFinish then shows the exact length of
        // 10000 ms.
        remainingMillis = (recordedSeconds+1)*1000;
        countDownTimer =    new CountDownTimer((recordedSeconds+1)*1000, TICK_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e(TAG, "" + millisUntilFinished);
                if (timeText != null) {
                    remainingMillis = millisUntilFinished;

                    timeText.setText(TimeUtils.formatMillis((recordedSeconds+1)*1000 - millisUntilFinished));
                }
            }
            @Override
            public void onFinish() {
                if (timeText != null) {
                    // onFinish only sets the text. playing stays true until stopPlayback or
                    // pausePlayback is called.
                    timeText.setText(TimeUtils.formatMillis(recordedSeconds*1000 ));
                }
            }
        }.start();
        updateViewState();
    }

    public void setRecordControl(RecordControl mListener) {
        this.recordControl = mListener;
    }

    /**
     * Callbacks fired by this dialog. The implementation does the real recording and playback.
     */
    public interface RecordControl {
        void onRecordStart();
        void onRecordStop();
        void onRecordCancel();
        void onReset();
        void onPlayStart();
        void onPlayStop();
        void onPausePlay();
        void onResumePlay();

        void onCommit();
    }

    /**
     * Starts the timer made by resetCountDownTimer, counting down from the full 300000 ms.
     */
    public void startRecording() {
        recording = true;
        countDownTimer.start();
        updateViewState();
    }

    /**
     * Clearing paused as well means the next icon tap sends onPlayStart rather than onResumePlay.
     */
    public void stopPlayback() {
        playing = false;
        paused = false;

        countDownTimer.cancel();
        updateViewState();
    }

    /**
     * With isHaveRecord true, seconds becomes the length used by playback and the time text. With
     * false, both length and text are cleared. In either case recording ends and the timer is
     * cancelled.
     */
    public void setRecordedState(long seconds, boolean isHaveRecord) {
        recording = false;
        hasRecord = isHaveRecord;
        countDownTimer.cancel();
        if (isHaveRecord) {
          recordedSeconds = seconds;
        } else {
            recordedSeconds = 0;
            resetTimeText();
        }
        updateViewState();
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_custormhomework_record_layout;
    }

}
