/*
 * Records microphone audio to an AMR file in the cache directory while a touch or an outside
 * caller drives it, then keeps or deletes the file. start sets up MediaRecorder and posts a ticker
 * that runs every 100 ms. The ticker reports elapsed time, volume and the last-ten-seconds
 * countdown, and ends the recording at the limit. cancel is the single exit: it uses cancelState
 * and the elapsed time to decide whether to delete the file or pass it to the finish listener. The
 * touch handler, the ticker and onDetachedFromWindow all end a recording through cancel.
 */
package com.pelbelor.enteacher.aphone.utils.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import java.io.File;

/**
 * Hold-to-talk record button. Pressing starts a recording, sliding up marks it for cancel and
 * releasing finishes it. Pages that drive the recording themselves (the H5 bridge) call
 * {@link #start()}, {@link #setCancelState(boolean)} and {@link #cancel()} instead of touching.
 * <p>
 * Status codes sent to {@link RecorderStatusListener#onStatusChanged(float)}: the seconds left
 * while recording (10 means the last ten seconds, 0 means the time is up),
 * {@link #STATUS_CANCELED} when a recording is dropped and {@link #STATUS_TOO_SHORT} when it was
 * shorter than {@link #MIN_SECONDS}. A kept recording is reported to the finish listener with
 * {@link #RESULT_OK}.
 */
public class MediaRecorderButton extends AppCompatButton {

    public static final int RESULT_OK = 209;
    /**
     * These codes are above MAX_SECONDS, so onStatusChanged receivers can tell them from a
     * seconds-left value, which is only sent at 10 or below.
     */
    public static final int STATUS_CANCELED = 260;
    public static final int STATUS_TOO_SHORT = 270;
    public static final int MAX_SECONDS = 60;
    public static final float MIN_SECONDS = 1f;
    private static final int VOLUME_LEVELS = 7;
    /**
     * Measured in pixels: a finger more than 50 px above the button's top edge, where getY is
     * negative, counts as sliding up to cancel.
     */
    private static final int CANCEL_DISTANCE_Y = 50;

    public interface FinishListener {
        void onFinish(int resultCode, String filePath, float seconds);
    }

    public interface OnFinishListener {
        void onFinished(int resultCode, String filePath, float seconds);
    }

    public interface RecorderStatusListener {
        void onStatusChanged(float seconds);

        default boolean hasPermission() {
            return checkPermission();
        }

        default boolean checkPermission() {
            return true;
        }

        default void onRecordStart(float seconds) {
        }

        default void onTimeChanged(float seconds) {
        }

        default void onVolumeChanged(int volumeLevel) {
        }
    }

    public interface OnRecorderStatusListener {
        void onRecordStart(float seconds);

        void onStatusChanged(float seconds);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private FinishListener finishListener;
    private RecorderStatusListener statusListener;
    private MediaRecorder recorder;
    private RecordTipDialog tipDialog;
    private String filePath;
    private long startTime;
    private boolean recording;
    private boolean cancelState;
    /**
     * -1 is never a real seconds-left value, so the first tick always counts as a change.
     */
    private int lastLeft = -1;

    private final Runnable dismissTipTask = new Runnable() {
        @Override
        public void run() {
            dismissTip();
        }
    };

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!recording) return;
            // For example, 52.3 s elapsed gives left = 60 - 52 = 8, so the tip shows 8 with a
            // seconds mark.
            float seconds = (System.currentTimeMillis() - startTime) / 1000f;
            int left = MAX_SECONDS - (int) seconds;
            if (statusListener != null) {
                statusListener.onTimeChanged(seconds);
                int level = volumeLevel();
                statusListener.onVolumeChanged(level);
                if (tipDialog != null && !cancelState) tipDialog.setVolumeLevel(level);
                // Only a change of the whole-second value within the last ten seconds is reported,
                // so each value from 10 down to 0 is sent once rather than on every tick.
                if (left != lastLeft && (left <= 10)) {
                    statusListener.onStatusChanged(left);
                }
            }
            if (left <= 10 && left != lastLeft && tipDialog != null && !cancelState) {
                tipDialog.showTips(left + "\"");
            }
            lastLeft = left;
            if (left <= 0) {
                if (tipDialog != null) tipDialog.showTimeout();
                // At the limit the recording is kept, not dropped: clearing cancelState makes
                // cancel hand the file to the finish listener.
                cancelState = false;
                cancel();
                return;
            }
            // Reschedules itself while recording; cancel removes it, and the recording check at
            // the top stops a run that was already posted.
            handler.postDelayed(this, 100);
        }
    };

    public MediaRecorderButton(Context context) {
        super(context);
    }

    public MediaRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaRecorderButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFinishListener(FinishListener listener) {
        this.finishListener = listener;
    }

    public void setFinishListener(final OnFinishListener listener) {
        // The other listener type is wrapped; null clears the listener.
        this.finishListener = listener == null ? null : new FinishListener() {
            @Override
            public void onFinish(int resultCode, String path, float seconds) {
                listener.onFinished(resultCode, path, seconds);
            }
        };
    }

    public void setRecorderStatusListener(RecorderStatusListener listener) {
        this.statusListener = listener;
    }

    public void setRecorderStatusListener(final OnRecorderStatusListener listener) {
        // The wrapper keeps the interface defaults, so for this listener type the permission check
        // passes and time and volume updates are dropped.
        this.statusListener = listener == null ? null : new RecorderStatusListener() {
            @Override
            public void onStatusChanged(float seconds) {
                listener.onStatusChanged(seconds);
            }

            @Override
            public void onRecordStart(float seconds) {
                listener.onRecordStart(seconds);
            }
        };
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The dialog is created on the first press and kept for later presses.
                if (tipDialog == null) tipDialog = new RecordTipDialog(getContext());
                if (start() && tipDialog != null) {
                    tipDialog.show();
                    tipDialog.showRecording();
                }
                // Returning true on down keeps the move and up events coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (recording) {
                    boolean cancel = event.getY() < -CANCEL_DISTANCE_Y;
                    // The dialog is updated only when the state changes between keep and cancel,
                    // not on every move event.
                    if (cancel != cancelState) {
                        setCancelState(cancel);
                        if (tipDialog != null) {
                            if (cancel) tipDialog.showReleaseToCancel();
                            else tipDialog.showRecording();
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A system cancel of the gesture always drops the recording, while an up keeps
                // whatever the last move decided.
                if (event.getAction() == MotionEvent.ACTION_CANCEL) cancelState = true;
                cancel();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Starts a recording. Returns false when it could not start (no permission, recorder error).
     */
    public boolean start() {
        // A second start during a recording keeps the current file and reports success.
        if (recording) return true;
        // Permission is only checked when a status listener is set; without one, recording is
        // attempted directly.
        if (statusListener != null && !statusListener.hasPermission()) return false;
        File dir = getContext().getExternalCacheDir();
        // getExternalCacheDir can return null, and the internal cache is used then.
        if (dir == null) dir = getContext().getCacheDir();
        // The millisecond time stamp gives each recording its own file name.
        File file = new File(dir, "record_" + System.currentTimeMillis() + ".amr");
        filePath = file.getAbsolutePath();
        try {
            recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, output format, encoder, output file, then
            // prepare and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // On failure the partly set up recorder is released and recording stays false, so no
            // ticker runs.
            releaseRecorder();
            return false;
        }
        recording = true;
        // Removes a pending close left by an earlier too-short recording, so it does not close the
        // dialog during this one.
        handler.removeCallbacks(dismissTipTask);
        cancelState = false;
        lastLeft = -1;
        startTime = System.currentTimeMillis();
        if (statusListener != null) statusListener.onRecordStart(0);
        handler.post(ticker);
        return true;
    }

    /**
     * Marks the running recording to be dropped (true) or kept (false) when it ends.
     */
    public void setCancelState(boolean cancel) {
        this.cancelState = cancel;
    }

    /**
     * Ends the running recording: drops it when it is marked for cancel or too short, otherwise
     * hands the file to the finish listener.
     */
    public void cancel() {
        if (!recording) return;
        // Cleared first so the ticker stops and a repeated call returns at the top.
        recording = false;
        handler.removeCallbacks(ticker);
        // Elapsed time is taken before the recorder is stopped; for example, 0.6 s is below
        // MIN_SECONDS and is dropped as too short.
        float seconds = (System.currentTimeMillis() - startTime) / 1000f;
        releaseRecorder();
        if (cancelState) {
            deleteFile();
            if (statusListener != null) statusListener.onStatusChanged(STATUS_CANCELED);
            dismissTip();
        } else if (seconds < MIN_SECONDS) {
            deleteFile();
            if (statusListener != null) statusListener.onStatusChanged(STATUS_TOO_SHORT);
            if (tipDialog != null && tipDialog.isShowing()) {
                tipDialog.showTooShort();
                // The too-short message stays for 800 ms before the dialog closes.
                handler.postDelayed(dismissTipTask, 800);
            }
        } else {
            dismissTip();
            if (finishListener != null) finishListener.onFinish(RESULT_OK, filePath, seconds);
        }
        // Reset so the next recording starts in keep mode.
        cancelState = false;
    }

    public boolean isRecording() {
        return recording;
    }

    private int volumeLevel() {
        // Before any start, or after a recording has ended, there is no recorder and the level is
        // 0.
        if (recorder == null) return 0;
        try {
            int amplitude = recorder.getMaxAmplitude();
            // getMaxAmplitude ranges from 0 to 32767, so 16384 gives 16384 * 7 / 32768 + 1 = 4 and
            // silence gives 1; min caps the result at 7.
            return Math.min(VOLUME_LEVELS, amplitude * VOLUME_LEVELS / 32768 + 1);
        } catch (Exception e) {
            return 0;
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            try {
                // MediaRecorder.stop throws when almost no audio was captured; catching it lets
                // release still run.
                recorder.stop();
            } catch (Exception ignored) {
            }
            recorder.release();
            recorder = null;
        }
    }

    private void deleteFile() {
        if (filePath != null) {
            new File(filePath).delete();
        }
    }

    private void dismissTip() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (recording) {
            // A recording still running when the view leaves the window is dropped and its
            // recorder is released.
            cancelState = true;
            cancel();
        }
    }
}
