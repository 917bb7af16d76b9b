/*
 * Records microphone audio to a timestamped AMR-NB file on external storage and, while recording,
 * turns the recorder's peak amplitude into a decibel value and a level for a listener. start
 * builds the path, prepares and starts MediaRecorder, then posts the amplitude poller on the
 * handler. stop releases the recorder, removes the poller and returns the file. VolumeListener
 * maps the three-value callback onto onVolumeChanged.
 */
package com.pelbelor.enteacher.aphone.qiaokao.controller;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.text.format.DateFormat;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class AudioRecorder {
    private MediaRecorder recorder;
    private File outputFile;
    /**
     * new Handler() binds to the looper of the thread that constructs this object, so the poller
     * and listener run on that thread.
     */
    private final Handler handler = new Handler();
    private AmplitudeListener listener;

    public interface AmplitudeListener {
        void onAmplitude(int amplitude, int db, int level);
    }

    public void setListener(AmplitudeListener listener) {
        this.listener = listener;
    }

    /** The form the headset check screen uses: type, volume and db are amplitude, db and level. */
    public interface VolumeListener extends AmplitudeListener {
        void onVolumeChanged(int type, int volume, int db);

        default void onAmplitude(int amplitude, int db, int level) { onVolumeChanged(amplitude, db, level); }
    }

    public void setVolumeListener(VolumeListener listener) { setListener(listener); }

    public void startRecord() throws IOException { start(); }

    public File getRecordFile() { return outputFile; }

    /**
     * When external storage is not mounted this returns without creating a recorder, and
     * outputFile keeps its previous value.
     */
    public void start() throws IOException {

        String state = android.os.Environment.getExternalStorageState();
        if (!state.equals(android.os.Environment.MEDIA_MOUNTED)) {
            return;
        }
        String format = "yyyyMMdd_HHmmss";
        DateFormat df = new DateFormat();
        String filePath = Environment.getExternalStorageDirectory() + File.separator + "1" + File.separator
                + df.format(format, Calendar.getInstance(Locale.CHINA))+".amr";
        outputFile = new File(filePath);
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(outputFile.getAbsolutePath());
        if (!outputFile.getParentFile().exists()) {
            outputFile.getParentFile().mkdirs();
        }
        try {
            outputFile.createNewFile();
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
            throw e;
        }
        handler.post(amplitudePoller);
    }

    public File stop() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                recorder.release();
                recorder = null;
                handler.removeCallbacks(amplitudePoller);
            }
        }

        // The file is returned even when start never ran or failed, so it may be null or left over
        // from an earlier recording.
        return outputFile;
    }

    private Runnable amplitudePoller = new Runnable() {
        private int amplitudeScale = 500;
        private int levelDivisor = 5;
        private int pollIntervalMs = 200;
        @Override
        public void run() {
            //mMediaRecorder的getMaxAmplitude()记录最大的振幅
            int amplitude = recorder.getMaxAmplitude() / amplitudeScale;
            int db = (int) (20 * Math.log10(Math.abs(amplitude)));
            int level = db / levelDivisor;
            level = level < 0 ? 0 : level;
            // Rescheduling happens only when a listener is set, so a tick with no listener ends
            // polling until start runs again.
            if (listener != null){
                listener.onAmplitude(amplitude, db, level);
                handler.postDelayed(amplitudePoller, pollIntervalMs);
            }
        }
    };
}
