/*
 * Gathers static file helpers for the video module: existence and size checks, free-space checks,
 * stream opening, copying, deleting and saving bitmaps. openFileOutputStream creates missing
 * parent folders, and both copyFile and saveBitmap rely on it for that. Folder lookups are handed
 * to UgcFileManager, and the cache folder uses the SDK's application context.
 */
package com.baidu.ugc.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.baidu.processor.UgcFileManager;
import com.baidu.processor.VideoSdkManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** File helpers of the video module; the module's folders come from UgcFileManager. */
public class FileUtils {

    public static File getPrivateCaptureRootChildDir(String subDirPath) {
        return UgcFileManager.getPrivateCaptureRootChildDir(subDirPath);
    }

    public static File getBaiDuUgcCacheFile() {
        return UgcFileManager.getBaiDuUgcCacheFile(VideoSdkManager.getAppContext());
    }

    /**
     * A null or empty path gives false without touching the file system.
     */
    public static boolean isExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** True when the path names an existing file that is not empty. */
    public static boolean checkFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // A directory, a missing file and a zero-length file all give false.
        return file.isFile() && file.length() > 0;
    }

    public static long getFileLength(String path) {
        // File.length gives 0 for a file that does not exist, so a missing file and an empty file
        // look the same here.
        return TextUtils.isEmpty(path) ? 0 : new File(path).length();
    }

    public static boolean checkSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Whether the shared storage (external) or the app's data folder has room for size bytes. */
    public static boolean haveSpace(long size, boolean external) {
        // true checks the shared external storage root; false checks the data partition.
        File dir = external ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory();
        try {
            StatFs stat = new StatFs(dir.getPath());
            // The check is strict, so exactly size bytes free counts as no space.
            return stat.getAvailableBytes() > size;
        } catch (IllegalArgumentException e) {
            // StatFs throws IllegalArgumentException for a path it cannot stat; that is reported
            // as no space.
            return false;
        }
    }

    public static InputStream openFileInputStream(String path) throws FileNotFoundException {
        return new FileInputStream(path);
    }

    public static FileOutputStream openFileOutputStream(String path) throws FileNotFoundException {
        File file = new File(path);
        File parent = file.getParentFile();
        // Missing parent folders are created first, so callers can write into folders that do not
        // exist yet.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return new FileOutputStream(file);
    }

    public static boolean removeFile(Context context, String path) {
        return !TextUtils.isEmpty(path) && new File(path).delete();
    }

    /**
     * On a read or write error this throws instead of returning false, so the result is always
     * true. A destination that already exists is overwritten.
     */
    public static boolean copyFile(String srcPath, String dstPath) throws IOException {
        InputStream in = openFileInputStream(srcPath);
        try {
            OutputStream out = openFileOutputStream(dstPath);
            try {
                byte[] buffer = new byte[8192];
                int len;
                // The loop ends when read returns -1 at end of stream. The output stream is closed
                // before the input stream.
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return true;
    }

    /** Writes the bitmap to dir/fileName; returns the file's path, or null when it failed. */
    public static String saveBitmap(String dir, String fileName, Bitmap bitmap, int quality, Bitmap.CompressFormat format) {
        File file = new File(dir, fileName);
        try {
            FileOutputStream out = openFileOutputStream(file.getAbsolutePath());
            boolean compressed;
            try {
                // compress returns false when the bitmap could not be written. The stream is
                // closed either way, and a false result makes the method return null.
                compressed = bitmap.compress(format, quality, out);
                out.flush();
            } finally {
                out.close();
            }
            return compressed ? file.getAbsolutePath() : null;
        } catch (IOException e) {
            BdLog.e(e);
            return null;
        }
    }
}
