/*
 * Unpacks zip streams, from app assets or from files, into a folder, and deletes files or whole
 * folder trees. Both public unzip paths open a stream, hand it to unzip and close it in finally;
 * unzip walks the entries in order, creating folders and copying file bodies through an 8 KB
 * buffer. Asset unpacking turns an IOException into false, while file unpacking lets it reach the
 * caller.
 */
package com.baidu.arview.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** File helpers of the AR view module: unpacking resource zips, deleting folders. */
public class FileUtils {

    /** Unpacks the asset zip assetName into destDir; with overwrite false, existing files are kept. */
    public static boolean unzipFileFromAsset(Context context, String assetName, String destDir, boolean overwrite) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            // On an IOException partway through, the files written so far stay on disk.
            unzip(in, new File(destDir), overwrite);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
        }
    }

    public static void unzipFile(File zipFile, String destDir) throws IOException {
        unzipFile(zipFile, new File(destDir));
    }

    public static void unzipFile(File zipFile, File destDir) throws IOException {
        InputStream in = new java.io.FileInputStream(zipFile);
        try {
            // Files are always unpacked with overwrite on, so existing files are replaced.
            unzip(in, destDir, true);
        } finally {
            close(in);
        }
    }

    private static void unzip(InputStream in, File destDir, boolean overwrite) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        // The trailing separator makes the prefix check exact: with destDir /a/b, an entry
        // resolving to /a/bc/x fails because it does not start with /a/b/.
        String root = destDir.getCanonicalPath() + File.separator;
        byte[] buffer = new byte[8192];
        ZipEntry entry;
        while ((entry = zin.getNextEntry()) != null) {
            File out = new File(destDir, entry.getName());
            // Any entry whose canonical path leaves destDir stops the whole unpack with an
            // IOException.
            if (!out.getCanonicalPath().startsWith(root)) {
                throw new IOException("zip entry outside target: " + entry.getName());
            }
            if (entry.isDirectory()) {
                out.mkdirs();
                continue;
            }
            // With overwrite off an existing file is skipped; the next getNextEntry passes over
            // the unread body.
            if (out.exists() && !overwrite) {
                continue;
            }
            // A zip need not list folder entries before their files, so the parent folders are
            // created here.
            out.getParentFile().mkdirs();
            OutputStream os = new FileOutputStream(out);
            try {
                int len;
                // read returns -1 at the end of the current entry, which ends the copy of this
                // file only.
                while ((len = zin.read(buffer)) > 0) {
                    os.write(buffer, 0, len);
                }
            } finally {
                close(os);
            }
        }
    }

    /** Deletes a file or a folder with its contents. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles returns null for a plain file, so only folders recurse; children go first
        // because a folder must be empty before it can be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // The result reflects only this top-level delete; failures on children are not reported.
        return file.delete();
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
