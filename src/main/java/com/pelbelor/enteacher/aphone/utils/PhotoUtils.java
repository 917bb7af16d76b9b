package com.pelbelor.enteacher.aphone.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelbelor.enteacher.aphone.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Compresses picked photos before they are handed on: {@link #compressImage} writes a JPEG no
 * wider than {@link #MAX_WIDTH} to a work file ({@link #compressImagePath} by default).
 */
public class PhotoUtils {

    public static final int MAX_WIDTH = 1080;
    public static final int QUALITY = 80;
    public static String compressImagePath = new File(App.getAppContext() != null
            ? App.getAppContext().getCacheDir() : new File(System.getProperty("java.io.tmpdir")),
            "compress_image.jpg").getAbsolutePath();

    /**
     * Writes the bitmap, or else the image at srcPath, to outPath as a scaled JPEG. Returns false
     * when there is nothing to write or the file can't be written.
     */
    public static boolean compressImage(Bitmap bitmap, String srcPath, String outPath) {
        Bitmap source = bitmap;
        if (source == null && srcPath != null) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcPath, bounds);
            int sample = 1;
            while (bounds.outWidth / (sample * 2) >= MAX_WIDTH) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            source = BitmapFactory.decodeFile(srcPath, options);
        }
        if (source == null) return false;
        Bitmap scaled = scaleBitmap(source);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outPath);
            return scaled.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (scaled != source) scaled.recycle();
            if (source != bitmap) source.recycle();
        }
    }

    /**
     * The bitmap scaled down to MAX_WIDTH keeping its ratio; the bitmap itself when it is narrow
     * enough, null for null.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() <= MAX_WIDTH) return bitmap;
        int height = Math.round(bitmap.getHeight() * (float) MAX_WIDTH / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, MAX_WIDTH, height, true);
    }
}
