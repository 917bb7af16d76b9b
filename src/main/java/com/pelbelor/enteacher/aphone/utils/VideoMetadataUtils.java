/*
 * Reads a video file's duration and a frame with MediaMetadataRetriever, returning 0 or null on
 * any error and always releasing the retriever.
 */
package com.pelbelor.enteacher.aphone.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public class VideoMetadataUtils {


    public static int getVideoDuration(String path) {
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            // Duration is in milliseconds. A missing value makes parseInt throw, which the catch
            // turns into 0, and finally still releases the retriever after the return.
            return Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseQuietly(retriever);
        }
        return 0;
    }

    public static Bitmap getVideoFrame(String path) {
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            return retriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseQuietly(retriever);
        }
        return null;
    }

    private static void releaseQuietly(MediaMetadataRetriever retriever) {
        if (retriever == null) {
            return;
        }
        // release can itself throw, so it is wrapped to keep cleanup from replacing the method's
        // result.
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
