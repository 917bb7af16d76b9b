/*
 * Resolves a picked or captured Uri to a path that can be read. getPathFromUri first takes the
 * path of a file Uri. Otherwise it applies document-provider rules for external storage, downloads
 * and media, or a plain _data query, and these share queryDataColumn. When none of these gives a
 * path, or the path cannot be read, it falls back to copyUriToTempFile, which streams the content
 * into the cache folder. Copies get a new name each time and are not deleted here.
 */
package com.pelbelor.enteacher.aphone.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked or captured content URI into a file path that File and BitmapFactory can read.
 */
public class UriPathResolver {

    /**
     * The file path behind uri: the path of a file URI, the _data column of a media or document
     * URI, and otherwise a copy of the content in the cache folder. Null when none can be made.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri's path is returned without checking that it can be read.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Document URIs exist from KitKat on, and this check guards the DocumentsContract calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // Example: "primary:DCIM/a.jpg" becomes the external storage folder +
                // "/DCIM/a.jpg". Other volumes leave path null, so the copy fallback is used.
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    path = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // A "raw:" id carries the file path itself after the four-character prefix.
                if (docId.startsWith("raw:")) {
                    path = docId.substring(4);
                } else {
                    // A non-numeric id throws NumberFormatException and is left to the copy
                    // fallback.
                    try {
                        Uri contentUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                        path = queryDataColumn(context, contentUri, null, null);
                    } catch (NumberFormatException e) {
                    }
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // Example: "image:42" queries the external images table with _id=42. A type other
                // than image, video or audio leaves path null.
                String[] split = docId.split(":");
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri != null && split.length > 1) {
                    path = queryDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                }
            }
        } else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            path = queryDataColumn(context, uri, null, null);
        }
        // An empty path and a path that cannot be read are handled alike: the content is copied
        // instead.
        if (TextUtils.isEmpty(path) || !new File(path).canRead()) {
            path = copyUriToTempFile(context, context.getContentResolver(), uri);
        }
        return path;
    }

    /**
     * Copies the content behind uri into a new file in the app's cache folder and returns its
     * path, or null when the content cannot be read or written.
     */
    public static String copyUriToTempFile(Context context, ContentResolver resolver, Uri uri) {
        if (uri == null) {
            return null;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            String name = uri.getLastPathSegment();
            // Example: a last segment of "photo.jpg" gives ".jpg". A name with no dot, or with
            // only a leading dot, gives ".tmp".
            String suffix = name != null && name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : ".tmp";
            // The millisecond timestamp gives each call its own file name in the cache folder.
            File file = new File(context.getCacheDir(), "uri_" + System.currentTimeMillis() + suffix);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any failure to open, read or write returns null.
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the _data value of the first matching row, or null when the query fails, finds no
     * row or lacks that column.
     */
    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("_data");
                // A provider without a _data column makes getColumnIndex return -1, which lands on
                // the null result.
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
