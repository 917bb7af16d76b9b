/*
 * Drives a press-and-hold record button and the evaluation session behind it. ACTION_DOWN starts
 * the pressed look and schedules a delayed long-press notice to the listener. The SDK callbacks
 * implemented here run on the UI thread through runOnUiThread: they show the record dialog, run a
 * one-second countdown that stops the session at zero, and forward results, errors and cancels to
 * a RecordListener. The flags stopped, skipUpEvent and cancelPending settle the race between the
 * finger lifting and the SDK reporting that recording began. resetState returns the timing fields
 * and dialogs to idle, and release drops the handler, player, dialogs, activity and listener.
 */
package com.pelbelor.enteacher.aphone.utils.recordaudio;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.dialog.RecordSuccessDialog;
import com.pelbelor.enteacher.aphone.dialog.RecorderTipsDialog;
import com.pelbelor.enteacher.aphone.dialog.WaitDialog;
import com.pelbelor.enteacher.aphone.entity.PCResult;
import com.pelbelor.enteacher.aphone.utils.PermissionRequester;

import java.io.IOException;

import zhl.common.base.BaseActivity;
import zhl.common.utils.JsonHp;

public class RecordAudioController extends OralEvalRecorder implements OralEvalCallback {

    /**
     * 删除录音 --取消
     */
    private static final int CANCEL_Y_THRESHOLD = 80;
    /**
     * 计时
     */
    private static final int MSG_START_TIMER = 1;
    /**
     * 小于300ms时，就不获得ontalk回调
     */
    private static final int MIN_PRESS_MS = 300;
    /**
     * 录音过程倒计时间隔，单位毫秒
     */
    private static final int COUNTDOWN_STEP_MS = 1000;
    /**
     * 声量放大倍数
     */
    private static final double VOLUME_GAIN = 1.3;
    /**
     * 及格分数线
     */
    private static final int PASS_SCORE = 70;

    private MediaPlayer player;
    private RecorderTipsDialog recordDialog;
    protected WaitDialog waitDialog;
    private RecordSuccessDialog successDialog;
    private RecordListener recordListener;
    private long pressStartTime;
    /**
     * Time from finger down to the SDK's record-begin callback. A value of 0 means recording has
     * not begun for the current press.
     */
    private long recordDuration;
    /**
     * Set when the finger lifts before recording began, so that a late onRecordBegin is ignored
     * instead of opening the record dialog.
     */
    private boolean cancelPending;
    /**
     * Set by resetRecording so that the next ACTION_UP does nothing.
     */
    private boolean skipUpEvent;
    /**
     * While true, the long-press message and the next ACTION_UP are ignored.
     */
    private boolean stopped;
    private boolean crossScreen;
    private View recordButton;
    private int normalDrawable = R.drawable.recorder_orange_normal_small;
    private int pressDrawable = R.drawable.recorder_orange_press_small;
    //qspeak界面中要对统一控件进行处理
    private boolean qSpeakView;
    /**
     * Last elapsed time reported to the listener by onCancel.
     */
    private int elapsedMs;

    /**
     * 录音时间显示
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Posts itself every second. Starting from remainingMs 3000, it steps down to 2000,
            // 1000 and 0, and the fourth run, three seconds after the first, stops the session so
            // that the result arrives through onResult.
            recordDialog.showTips(String.format("", remainingMs / 1000.0) + "");

            if (remainingMs > 0) {
                remainingMs -= COUNTDOWN_STEP_MS;
                // For example, 2500 steps to 1500 and 500, then to 0 instead of -500.
                if (remainingMs < 0) {
                    remainingMs = 0; // 修正最后一秒出现负数的情况
                }
                handler.postDelayed(this, COUNTDOWN_STEP_MS);
            } else {
                if (activity != null) {
                    activity.showProgressDialogWithMessage("");
                }
                stopEval();
                dismissRecordDialog();
                resetButtonBackground();
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Arrives MIN_PRESS_MS after ACTION_DOWN unless a short tap or resetState removed it
            // first.
            if (msg.what == MSG_START_TIMER) {
                if (!stopped && recordListener != null) {
                    recordListener.onLongPress();
                }
            }
        }
    };

    public RecordAudioController(BaseActivity context, View ivRecordSound) {
        this(context, ivRecordSound, false);
    }

    /**
     * Binds the touch listener right away, so ivRecordSound must not be null. The dialogs are
     * created once here and reused for every press.
     */
    public RecordAudioController(BaseActivity context, View ivRecordSound, boolean showDialogCenter) {
        super(context);
        recordButton = ivRecordSound;
        recordDialog = new RecorderTipsDialog(context);
        waitDialog = new WaitDialog(context);
        recordDialog.setShowCenter(showDialogCenter);
        waitDialog.setShowCenter(showDialogCenter);
        bindTouchListener();
        bindCallback(this);
    }

    public void showScore(int score) {
        showSuccessDialog(crossScreen, score);
    }

    /**
     * When the dialog is dismissed, the listener is notified and the button is re-enabled, except
     * in qSpeak mode where the screen manages the button itself.
     */
    private void showSuccessDialog(boolean crossScreen, int score) {
        successDialog = RecordSuccessDialog.newInstance(crossScreen, score);
        successDialog.setShowDismissListener(new RecordSuccessDialog.ShowDismissListener() {
            @Override
            public void onShown(DialogInterface dialog) {

            }

            @Override
            public void onDismissed(DialogInterface dialog) {
                if (recordListener != null) {
                    recordListener.onDialogDismissed();
                }
                if (!qSpeakView && recordButton != null) {
                    recordButton.setEnabled(true);
                }
            }
        });
        successDialog.show(activity.getSupportFragmentManager(), "RecordSuccessDialog");
    }

    /**
     * 录音按钮触摸处理
     */
    private void bindTouchListener() {
        recordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true consumes every event even when there is no listener, so the view
                // never receives its own click handling.
                if (recordListener == null) { // 没有listener, 直接结束
                    return true;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Clears all timing left from the previous press, so that recordDuration
                        // == 0 reliably means recording has not begun for this press.
                        long timeMs = System.currentTimeMillis();
                        pressStartTime = timeMs;
                        startTime = 0;
                        recordDuration = 0;
                        remainingMs = 0;
                        durationMs = 0;
                        elapsedMs = 0;
                        // 按下恢复些参数默认值
                        cancelPending = false;
                        skipUpEvent = false;
                        stopped = false;

                        recordButton.setBackground(activity.getResources().getDrawable(pressDrawable));
                        recordListener.onPressStart();
                        // The long-press notice is delayed by MIN_PRESS_MS so that a quick tap can
                        // remove it on ACTION_UP.
                        handler.sendEmptyMessageDelayed(MSG_START_TIMER, MIN_PRESS_MS);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // 不再录音, 按下弹起交互混乱了
                        cancelEval();
                        resetState();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (recordDialog.isShowing()) {
                            // While the finger is at Y -80 or above, the dialog shows
                            // slide-to-cancel; once it moves further up, it shows
                            // release-to-cancel.
                            if (event.getY() >= -CANCEL_Y_THRESHOLD) {
                                recordDialog.showSlideToCancel();
                            } else {
                                recordDialog.showReleaseToCancel();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // 在录音未结束时已调用过stop, 跳过ontalk为false的状态
                        if (stopped) {
                            stopped = false;
                            break;
                        }
                        // 重置录音过程中, 跳过. 还要再录一次的情况下忽略这次事件
                        if (skipUpEvent) {
                            skipUpEvent = false;
                            break;
                        }
                        // 当前触摸是否属于"点击"行为(录音时间间隔少于300毫秒)
                        long dur = System.currentTimeMillis() - pressStartTime;
                        if (dur < MIN_PRESS_MS) {
                            playSound(R.raw.recorder_begin);

                            // 移除录音回调
                            handler.removeMessages(MSG_START_TIMER);
                        } else if (recordDuration == 0) {
                            // 跳过recorder初始化快但因各种原因无法回调TalkBegin的情况(手机性能来讲初始化现在一般都很快, 需要验证)
                            cancelPending = true;
                            dismissWaitDialog();
                            cancelEval();
                        } else if (dur < recordDuration + COUNTDOWN_STEP_MS) {
                            handler.removeCallbacks(countdownTask);
                            cancelEval();
                            if (event.getY() >= -CANCEL_Y_THRESHOLD) {
                                showCancelHint();
                            } else {
                                dismissRecordDialog();
                            }
                        } else if (dur < durationMs + recordDuration) {
                            handler.removeCallbacks(countdownTask);
                            float y = event.getY();
                            if (y >= -CANCEL_Y_THRESHOLD) {
                                if (activity != null) {
                                    activity.showProgressDialogWithMessage("");
                                }
                                // Stop rather than cancel, so the SDK still delivers a result; the
                                // progress dialog stays until onResult or onNoResult hides it.
                                stopEval();
                            } else if (y < -CANCEL_Y_THRESHOLD) {
                                cancelEval();
                            }
                            dismissRecordDialog();
                        }
                        // 重置初始图片
                        resetButtonBackground();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Used when the SDK ended the session by itself while the finger may still be down, so the
     * following ACTION_UP is skipped instead of stopping or cancelling again.
     */
    private void resetRecording() {
        // 跳过后面的事件
        skipUpEvent = true;
        handler.removeCallbacks(countdownTask);

        dismissWaitDialog();
        dismissRecordDialog();
        resetButtonBackground();
    }

    /**
     * 播放提示音
     */
    private void playSound(int rawId) {
        // A single MediaPlayer is reused for every sound; reset returns it to the idle state so
        // that a new data source can be set.
        if (player == null) {
            player = new MediaPlayer();
        } else {
            player.reset();
        }
        AssetFileDescriptor afd = activity.getResources().openRawResourceFd(rawId);
        try {
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        player.start();
    }

    /**
     * 用户取消录音后的提示
     */
    private void showCancelHint() {
        recordDialog.showTooShort();
        // The hint closes after 500 ms unless onRecordBegin removes this task first.
        handler.postDelayed(dismissHintTask, 500);
    }

    private final Runnable dismissHintTask = new Runnable() {
        @Override
        public void run() {
            dismissRecordDialog();
        }
    };

    private void dismissWaitDialog() {
        if (waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    private void dismissRecordDialog() {
        if (recordDialog.isShowing()) {
            recordDialog.dismiss();
        }
    }

    private void resetButtonBackground() {
        recordButton.setBackground(activity.getResources().getDrawable(normalDrawable));
    }

    private void dismissSuccessDialog() {
        // Dismisses only while the fragment has a fragment manager, which means it is currently
        // added.
        if (successDialog != null && successDialog.getFragmentManager() != null) {
            successDialog.dismiss();
        }
    }

    /**
     * 结束录音动作
     */
    public void requestStop() {
        // Cancels any live session and returns everything to idle through resetState.
        stopped = true;
        resetState();
    }

    /**
     * 释放
     */
    public void release() {
        // Removes pending messages and the countdown and hint runnables before the handler
        // reference is dropped, so none of them runs after release.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }

        if (successDialog != null) {
            successDialog.onDismissed();
            successDialog = null;
        }

        if (waitDialog != null) {
            waitDialog.release();
            waitDialog = null;
        }

        recordDialog = null;
        clearSdk();
        activity = null;
        recordListener = null;
        recordButton = null;
    }

    /**
     * Removes every pending message and runnable, including the countdown and the dismiss-hint
     * task, then cancels the live session and zeroes all timing, so the next ACTION_DOWN starts
     * from a clean state.
     */
    public void resetState() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        cancelEval();
        if (player != null && player.isPlaying()) {
            player.stop();
        }
        recordButton.setEnabled(true);
        activity.hideProgressDialog();
        cancelPending = false;
        skipUpEvent = false;
        stopped = false;

        startTime = 0;
        elapsedMs = 0;
        recordDuration = 0;
        remainingMs = 0;
        durationMs = 0;

        // Posted so that the dialogs are dismissed on the handler's thread after the current event
        // has been handled.
        handler.post(new Runnable() {
            @Override
            public void run() {
                dismissSuccessDialog();
                dismissWaitDialog();
                dismissRecordDialog();
                resetButtonBackground();
            }
        });
    }

    public void setCrossScreen(boolean crossScreen) {
        this.crossScreen = crossScreen;
    }

    public void setNormalDrawable(int normalDrawable) {
        this.normalDrawable = normalDrawable;
    }

    public void setPressDrawable(int pressDrawable) {
        this.pressDrawable = pressDrawable;
    }

    @Override
    public void onError(final RecordError error, Object tag) {
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (recordListener != null) {
                    recordListener.onError(error.errorCode);
                }
                clearSdk();
                resetState();
            }
        });
    }

    public void setQSpeakView(boolean qSpeakView) {
        this.qSpeakView = qSpeakView;
    }

    @Override
    public void onVolume(final int volume) {
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The volume is scaled by 1.3 before display; for example, 50 is shown as 65.
                recordDialog.setVolume((int) (volume * VOLUME_GAIN));
            }
        });
    }

    public void setRecordListener(RecordListener recordListener) {
        this.recordListener = recordListener;
    }

    @Override
    public void onNoResult(final Object tag) {
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (recordListener != null) {
                    recordListener.onNoResult(tag);
                }
                clearSdk();
                if (recordButton != null) {
                    recordButton.setEnabled(true);
                }
                activity.hideProgressDialog();
            }
        });
    }

    public void setCountDownTime(long recordCountDownTime) {
        // Rounds down to a multiple of 100 ms; for example, 2550 becomes 2500. startEval later
        // overwrites both fields from its own maximum time.
        remainingMs = durationMs = recordCountDownTime / 100 * 100;
    }

    /**
     * Reports the milliseconds elapsed since startTime to the listener as a tick.
     */
    @Override
    public void onStart() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (recordListener != null) {
                    long currentTimeMillis = System.currentTimeMillis();
                    int elapsedMs = (int) (currentTimeMillis - startTime);
                    recordListener.onRecordTick(elapsedMs);
                }
            }
        });
    }

    /**
     * Scores below 70 play the low sound and scores of 70 or more play the high one. An existing
     * success dialog is reused with the new score rather than created again.
     */
    public void onScoreResult(int score) {
        if (score < PASS_SCORE) {
            playSound(R.raw.recorder_success_low);
        } else {
            playSound(R.raw.recorder_success_high);
        }
        dismissRecordDialog();
        resetButtonBackground();
        if (successDialog == null) {
            showSuccessDialog(crossScreen, score);
        } else {
            successDialog.setScore(score);
        }
        if (successDialog.isAdded()) {
            successDialog.dismiss();
        }
        successDialog.attachActivity(activity);
    }

    /**
     * Starting while a session is live resets everything, which also cancels that live session.
     */
    @Override
    public void onBusy() {
        resetState();
    }

    @Override
    public void onResult(final String evalText, final String remarkText, boolean autoStop, final Object tag) {
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (autoStop) {
                    resetRecording();
                }

                if (recordListener != null) {
                    PCResult opEvlResponse = JsonHp.getGson().fromJson(evalText, PCResult.class);
                    String convertEvalText = JsonHp.getGson().toJson(opEvlResponse);
                    recordListener.onResult(convertEvalText, remarkText, tag);
                }
                clearSdk();
                activity.hideProgressDialog();
            }
        });
    }

    /**
     * ========================录音处理开始========================
     */
    public void startRecording(final Object tag, final String evalText, final float scoreAdjust, final int recordMaxTime, final String coreType) {
        // The session starts only after permission is granted. The wait dialog stays open until
        // onRecordBegin dismisses it.
        permissionHelper = PermissionRequester.requestSingleFromTouch(activity, Manifest.permission.RECORD_AUDIO, "", "", new Runnable() {
            @Override
            public void run() {
                startEval(tag, evalText, scoreAdjust, coreType, recordMaxTime, RecordAudioController.this);
                waitDialog.show();
            }
        });
    }

    @Override
    public void onRecordBegin(int sessionId) {
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (cancelPending) { // done down -> begin -> up (used up phone)
                    cancelPending = false;
                    return;
                }

                startTime = System.currentTimeMillis();
                // recordDuration is the delay from press to recording start. ACTION_UP subtracts
                // it so that only the recorded time is measured.
                recordDuration = System.currentTimeMillis() - pressStartTime;

                dismissWaitDialog();
                // A too-short hint still pending from the previous press must not close the newly
                // shown record dialog.
                handler.removeCallbacks(dismissHintTask);
                recordDialog.show();
                handler.post(countdownTask);
                if (recordListener != null) {
                    recordListener.onRecordStart();
                }
            }
        });
    }

    public void startOralEval(final Object tag, final String evalText, String remarkText, final float scoreAdjust, final String coreType) {
        permissionHelper = PermissionRequester.requestSingleFromTouch(activity, Manifest.permission.RECORD_AUDIO, "", "", new Runnable() {
            @Override
            public void run() {
                // The maximum recording time is estimated from the text by OralEvalUtil rather
                // than passed in by the caller.
                startEval(tag, evalText, scoreAdjust, coreType, OralEvalUtil.estimateWordDuration(evalText), RecordAudioController.this);
                waitDialog.show();
            }
        });
    }

    @Override
    public void onCancel() {
        if (activity == null) {
            return;
        }

        // Reports how long recording ran before the cancel, then clears sdk and re-enables the
        // button so that a new session can start.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (recordListener != null) {
                    long currentTimeMillis = System.currentTimeMillis();
                    elapsedMs = (int) (currentTimeMillis - startTime);
                    recordListener.onCancelled(elapsedMs);
                }
                clearSdk();
                if (recordButton != null) {
                    recordButton.setEnabled(true);
                }
            }
        });
    }
}
