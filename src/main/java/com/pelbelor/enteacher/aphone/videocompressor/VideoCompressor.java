/*
 * Runs copyTracks on a new thread and reports its course through post, which wraps each listener
 * call in a Runnable handed to App.postToMainThread. copyTracks selects the source's audio and
 * video tracks and registers each with a MediaMuxer. It then walks the extractor's samples in the
 * order the extractor gives them and writes each one into the matching output track. The boolean
 * that copyTracks returns alone decides between the success and the fail callback, and its finally
 * block does the cleanup.
 */
package com.pelbelor.enteacher.aphone.videocompressor;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.pelbelor.enteacher.aphone.App;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Writes a video into a new MP4 file on a background thread. The audio and video tracks are
 * copied sample by sample into the output container (no re-encoding); progress is reported from
 * the sample times against the longest track. Every callback runs on the main thread: onStart,
 * then onProgress (0..100) while copying, then exactly one of onSuccess or onFail.
 */
public class VideoCompressor {

    public interface VideoCompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    /**
     * Returns at once. The listener may be null; the copy still runs, but nothing is reported.
     */
    public static void compress(final String srcPath, final String destPath, final VideoCompressListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(listener, 0, 0);
                boolean ok = copyTracks(srcPath, destPath, listener);
                // The percent argument is ignored for the success and fail codes, which call
                // onSuccess or onFail without it.
                post(listener, ok ? 1 : 2, 100);
            }
        }).start();
    }

    /**
     * what: 0 start, 1 success, 2 fail, 3 progress.
     */
    private static void post(final VideoCompressListener listener, final int what, final float percent) {
        if (listener == null) {
            return;
        }
        App.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (what == 0) {
                    listener.onStart();
                } else if (what == 1) {
                    listener.onSuccess();
                } else if (what == 2) {
                    listener.onFail();
                } else {
                    listener.onProgress(percent);
                }
            }
        });
    }

    /**
     * Returns true only when the sample loop ended and muxer.stop returned normally; any
     * exception, from a bad source path to a muxer failure, is turned into false.
     */
    private static boolean copyTracks(String srcPath, String destPath, VideoCompressListener listener) {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        boolean started = false;
        try {
            // A missing parent folder is created first, since MediaMuxer opens destPath for
            // writing in its constructor.
            File parent = new File(destPath).getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            extractor.setDataSource(srcPath);
            muxer = new MediaMuxer(destPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            // outTracks maps each source track index to its muxer track index, or to -1 for a
            // skipped track, whose samples are then never written.
            int[] outTracks = new int[trackCount];
            long durationUs = 0;
            // The sample buffer starts at 1 MiB and grows to the largest KEY_MAX_INPUT_SIZE a
            // selected track declares, so readSampleData has room for that size.
            int bufferSize = 1024 * 1024;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                outTracks[i] = -1;
                if (mime == null || !(mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    continue;
                }
                extractor.selectTrack(i);
                outTracks[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_DURATION)) {
                    // durationUs keeps the longest track duration, which is the base of the
                    // progress percentage.
                    durationUs = Math.max(durationUs, format.getLong(MediaFormat.KEY_DURATION));
                }
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            // The muxer accepts tracks only before start. started records that a stop is still
            // owed.
            muxer.start();
            started = true;
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int lastPercent = -1;
            // Samples arrive interleaved across the selected tracks; a negative track index or
            // sample size ends the loop at the end of the stream.
            while (true) {
                int track = extractor.getSampleTrackIndex();
                if (track < 0) {
                    break;
                }
                info.offset = 0;
                info.size = extractor.readSampleData(buffer, 0);
                if (info.size < 0) {
                    break;
                }
                info.presentationTimeUs = extractor.getSampleTime();
                // Only the sync flag is carried over, as the muxer's key-frame flag.
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                if (outTracks[track] >= 0) {
                    muxer.writeSampleData(outTracks[track], buffer, info);
                }
                if (durationUs > 0) {
                    // Example: a sample at 15,000,000 us in a 60,000,000 us duration gives 25, and
                    // Math.min caps later values at 100. A progress post is sent only when the
                    // whole percent differs from the last one posted.
                    int percent = (int) Math.min(100, info.presentationTimeUs * 100 / durationUs);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        post(listener, 3, percent);
                    }
                }
                extractor.advance();
            }
            // started is cleared before stop so that, if stop throws, the finally block does not
            // call stop a second time.
            started = false;
            muxer.stop();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    // stop runs here only when an exception interrupted the copy after start.
                    if (started) {
                        muxer.stop();
                    }
                    muxer.release();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
