package com.pelbelor.livelib.util;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.text.format.DateFormat;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class AudioRecorder {

    private final Handler handler = new Handler();
    private MediaRecorder recorder;
    private File outputFile;

    public void setAmplitudeListener(AmplitudeListener amplitudeListener) {
        this.amplitudeListener = amplitudeListener;
    }

    private AmplitudeListener amplitudeListener;

    public interface AmplitudeListener {
        void onAmplitude(int linear, int db, int scale10);
    }

    // Polls the recorder's amplitude while a listener is set
    private Runnable amplitudePoller = new Runnable() {

        private int scale = 500;
        private int step = 5;
        private int delayMillis = 200;

        @Override
        public void run() {
            int amplitude = recorder.getMaxAmplitude();
            // Scaled down by 500 and then converted to decibels. For example, 25000 becomes 50,
            // which is about 34 dB, and 34 / 5 gives 6. Anything below 500 becomes 0, log10 gives
            // -Infinity, and the int cast yields Integer.MIN_VALUE, so db and db10 clamp to 0.
            amplitude /= scale;

            double db = 20 * Math.log10(Math.abs(amplitude));
            int db10 = (int) db / step;
            db10 = db10 < 0 ? 0 : db10;
            // Rescheduling happens only while a listener is set, so clearing the listener ends
            // polling.
            if (null != amplitudeListener) {
                amplitudeListener.onAmplitude(amplitude, db < 0 ? 0 : (int) db, db10);
                handler.postDelayed(amplitudePoller, delayMillis);
            }
        }
    };

    public void start() throws IOException {
        String state = Environment.getExternalStorageState();
        // If storage is not mounted, nothing is recorded and the recorder stays null.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        File directory = new File(Environment.getExternalStorageDirectory() + File.separator + "1" + File.separator);
        new DateFormat();
        String fileName = DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + ".amr";
        String name = directory + File.separator + fileName;
        outputFile = new File(name);
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(outputFile.getAbsolutePath());
        try {
            // The parent directory has to exist before createNewFile, which fails otherwise.
            if (!outputFile.getParentFile().exists()) {
                outputFile.getParentFile().mkdirs();
            }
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
        if (null != recorder) {
            try {
                recorder.stop();
            } catch (Throwable e) {
                e.printStackTrace();
                outputFile.delete();
                outputFile = null;
            } finally {
                recorder.release();
                recorder = null;
                handler.removeCallbacks(amplitudePoller);
            }

        }

        // Returns the last file set by start(), or null if start() never got past the storage
        // check or the recording could not be stopped cleanly.
        return outputFile;
    }
}
