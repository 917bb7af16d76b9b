package com.pelbelor.enteacher.aphone.qiaokao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Scales images and turns them into Base64 text for uploads and for H5 pages: an image longer
 * than {@link #MAX_SIDE} on its long side is scaled down, then encoded as JPEG.
 */
public class ImageScaler {

    public static final int MAX_SIDE = 1280;
    public static final int QUALITY = 80;
    private static final String DATA_URL_PREFIX = "data:image/jpeg;base64,";

    /**
     * Base64 of the file as a JPEG no longer than MAX_SIDE, or "" when it can't be decoded.
     */
    public static String getByteStr(Context context, File file) {
        Bitmap bitmap = decode(file);
        if (bitmap == null) return "";
        String result = Base64.encodeToString(toJpeg(bitmap), Base64.NO_WRAP);
        bitmap.recycle();
        return result;
    }

    /**
     * The file as a JPEG data URL, for H5 pages.
     */
    public static String compressFile(Context context, File file) {
        String base64 = getByteStr(context, file);
        return base64.isEmpty() ? "" : DATA_URL_PREFIX + base64;
    }

    /**
     * The bitmap as a JPEG data URL, for H5 pages. The bitmap is left to the caller.
     */
    public static String compressBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) return "";
        Bitmap scaled = fit(bitmap);
        String result = DATA_URL_PREFIX + Base64.encodeToString(toJpeg(scaled), Base64.NO_WRAP);
        if (scaled != bitmap) scaled.recycle();
        return result;
    }

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) return bitmap;
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    private static Bitmap decode(File file) {
        if (file == null || !file.exists()) return null;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) return null;
        Bitmap scaled = fit(bitmap);
        if (scaled != bitmap) bitmap.recycle();
        return scaled;
    }

    private static Bitmap fit(Bitmap bitmap) {
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide <= MAX_SIDE) return bitmap;
        float ratio = (float) MAX_SIDE / longSide;
        return scale(bitmap, Math.round(bitmap.getWidth() * ratio), Math.round(bitmap.getHeight() * ratio));
    }

    private static byte[] toJpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        return out.toByteArray();
    }
}
