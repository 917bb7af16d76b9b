/*
 * Static helpers for existence checks, recursive deletes, whole-file reads, recursive sizes and
 * saving a base64 image to the gallery. Empty paths, missing files and failed reads come back as
 * false, null or 0, so callers must check the result.
 */
package com.pelbelor.enteacher.aphone.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers of the download, recording and camera code.
 */
public class FileUtils2 {

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return deleteRecursively(new File(path));
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty folder; their results
     * are ignored, so the return value only says whether the top file or folder itself went.
     * listFiles is null for a plain file, which ends the recursion.
     */
    private static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    /** Null when the file can't be read. */
    public static byte[] readFileBytes(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The file length only sizes the initial buffer; the loop reads until end of stream,
            // so the result holds whatever the stream delivers.
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Total bytes of a file or of all files under a folder. */
    public static long getDirectorySize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // A folder that can't be listed gives null here and counts as 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getDirectorySize(child);
            }
        }
        return size;
    }

    /** Decodes a base64 image and adds it to the photo gallery; false when that fails. */
    public static boolean saveBase64Image(String base64, Context context) {
        if (TextUtils.isEmpty(base64) || context == null) {
            return false;
        }
        try {
            // Base64.decode throws IllegalArgumentException on malformed text and decodeByteArray
            // returns null for bytes that are no image; both end as false. The title is "IMG_"
            // plus the current milliseconds, and insertImage returns null when the insert fails.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null) {
                return false;
            }
            String title = "IMG_" + System.currentTimeMillis();
            return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, title) != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
