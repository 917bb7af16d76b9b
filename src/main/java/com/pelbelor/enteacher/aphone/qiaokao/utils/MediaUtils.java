package com.pelbelor.enteacher.aphone.qiaokao.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Media store helpers for downloaded live videos.
 */
public class MediaUtils {

    /**
     * Adds a finished video file to the media store so that galleries list it: a media scan of the
     * path, which reads the name, size, width and height from the file itself (so width and height
     * are not needed here).
     */
    public static void registerVideoFile(Context context, String path, int width, int height) {
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"video/mp4"}, null);
    }
}
