// Stand-in for the LameMp3 library's segment encoder (com.clam314.lame, native LAME MP3 encoder),
// which no registry serves. It records the microphone
// with the platform MediaRecorder into the given file. The output is AMR: every segment starts with
// the 6-byte "#!AMR\n" header, which Mp3RecordController drops from later segments when it joins them.
package com.clam314.lame;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

public class SegmentEncoder {

    private MediaRecorder recorder;

    /**
     * Starts recording into file.
     */
    public void start(File file) throws IOException {
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }

    /**
     * Stops recording and closes the file; does nothing when not recording.
     */
    public void stop() throws IOException {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            throw new IOException(e);
        } finally {
            recorder.release();
            recorder = null;
        }
    }
}
