/*
 * Opens a named file by trying, in order, a classpath resource under /common/share/assets/, the
 * app's assets, a raw resource of the same name, and finally a filesystem path. It returns null
 * when every source fails. getFileContent reads the chosen stream as UTF-8 text and closes it.
 */
package com.baidu.arview.utils;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * 获取Assets目录文件
 *
 */
public final class AssetFileUtils {
    private static final String CLOUDSDK_ASSETS_DIR = "/common/share/assets/";

    private AssetFileUtils() {
    }

    /**
     * 获取Assets文件输入流
     *
     * @param filename assets文件名
     * @return assets文件输入流
     */
    public static InputStream getFileAsStream(Context context, String filename) {
        InputStream is = null;
        try {
            is = AssetFileUtils.class.getResourceAsStream(CLOUDSDK_ASSETS_DIR + filename);
            // Each later source is tried only when the earlier one finds nothing; the classpath
            // lookup signals this with null, while the asset and raw lookups signal it by
            // throwing.
            if (is == null) {
                try {
                    is = context.getApplicationContext().getAssets().open(filename);
                } catch (IOException e) {
                    // 回退到 raw 资源
                    int rawId = context.getApplicationContext().getResources().getIdentifier(filename,
                            "raw", context.getPackageName());
                    // getIdentifier returns 0 for an unknown name, which makes openRawResource
                    // throw NotFoundException and fall through to the file path.
                    try {
                        is = context.getApplicationContext().getResources().openRawResource(rawId);
                    } catch (Resources.NotFoundException ex) {
                        // 回退到文件路径
                        try {
                            is = new FileInputStream(new File(filename));
                        } catch (FileNotFoundException ex1) {
                            ex1.printStackTrace();
                        }
                    }
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        // Null when no source opened; the caller owns any non-null stream and must close it.
        return is;
    }

    /**
     * 获取assets文件的文件内容
     *
     * @param context  上下文
     * @param filename assets目录下文件名
     * @return assets文件内容
     */
    public static String getFileContent(Context context, String filename) {
        InputStream is = getFileAsStream(context, filename);
        if (is == null) {
            // Null only when no stream could be opened; a read error instead returns whatever was
            // read up to that point.
            return null;
        }

        final StringBuilder content = new StringBuilder();
        try {
            final BufferedReader reader = new BufferedReader(
                    new InputStreamReader(is, "utf-8"));
            try {
                String line = reader.readLine();
                while (line != null) {
                    // readLine strips line breaks and none are added back, so "a\nb" is returned
                    // as "ab".
                    content.append(line);
                    line = reader.readLine();
                }
            } catch (final IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    reader.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closes the underlying stream even when building the reader failed; after
                // reader.close this is a repeated close.
                is.close();
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }

        return content.toString();
    }
}
