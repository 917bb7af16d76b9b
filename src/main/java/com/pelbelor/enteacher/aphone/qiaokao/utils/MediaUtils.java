package com.pelbelor.enteacher.aphone.qiaokao.utils;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;

import java.io.File;

/**
 * Media store helpers for downloaded live videos.
 */
public class MediaUtils {

    /**
     * Adds a finished video file to the media store so that galleries list it. A width or height of
     * 0 means unknown and is not stored.
     */
    public static void registerVideoFile(Context context, String path, int width, int height) {
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.SIZE, file.length());
        values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        if (width > 0) {
            values.put(MediaStore.Video.Media.WIDTH, width);
        }
        if (height > 0) {
            values.put(MediaStore.Video.Media.HEIGHT, height);
        }
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }
}
