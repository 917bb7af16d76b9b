// Stand-in for the LameMp3 library (com.clam314.lame, native LAME MP3 recorder), which no registry serves.
// It records the microphone with the platform MediaRecorder (AAC) into the requested path instead of
// encoding MP3 with the native LAME encoder.
package com.clam314.lame;

import android.media.MediaRecorder;

import java.io.File;

public enum LameMp3Manager {
    instance;

    /** Sent with the file path when a recording has been written. */
    public static final int STATUS_RECORD_FINISHED = 209;
    /** Sent with the error text when the recorder could not start or stop. */
    public static final int STATUS_RECORD_ERROR = 500;

    private MediaRecorder recorder;
    private String filePath;
    private MediaRecorderListener listener;

    public void setMediaRecorderListener(MediaRecorderListener listener) {
        this.listener = listener;
    }

    /**
     * Starts a new take into filePath; a take still running is cancelled first.
     */
    public void startRecorder(String filePath) {
        cancelRecorder();
        this.filePath = filePath;
        try {
            File parent = new File(filePath).getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            releaseRecorder();
            notifyListener(STATUS_RECORD_ERROR, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Ends the take and reports its path with status 209.
     */
    public void stopRecorder() {
        if (recorder == null) {
            return;
        }
        boolean written = true;
        try {
            recorder.stop();
        } catch (Exception e) {
            written = false;
        }
        releaseRecorder();
        if (written) {
            notifyListener(STATUS_RECORD_FINISHED, filePath);
        } else {
            notifyListener(STATUS_RECORD_ERROR, "record stop failed");
        }
    }

    /**
     * Ends the take without reporting it and deletes its file.
     */
    public void cancelRecorder() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (Exception ignored) {
        }
        releaseRecorder();
        if (filePath != null) {
            new File(filePath).delete();
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    private void notifyListener(int status, String message) {
        if (listener != null) {
            listener.onRecordStatus(status, message);
        }
    }
}
