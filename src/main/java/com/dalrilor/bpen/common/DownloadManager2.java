/*
 * download starts a new thread for each call. That thread fetches the URL into dir/fileName and
 * reports exactly one success or failure to the listener, with percentage progress in between. An
 * existing file is taken as already downloaded unless replace is set. On any exception the partial
 * file is deleted.
 */
package com.dalrilor.bpen.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a firmware file to a folder on a background thread and reports through a
 * DownloadListener.
 */
public class DownloadManager2 {

    /**
     * Every callback runs on the download thread, not on the main thread.
     */
    public interface DownloadListener {
        void onDownloadSuccess();

        void onDownloadFailed();

        void onDownloadProgress(int progress);
    }

    private static final DownloadManager2 instance = new DownloadManager2();

    public static DownloadManager2 getInstance() {
        return instance;
    }

    /**
     * @param replace true to download again over a file of the same name
     */
    public void download(final String url, final String dir, final String fileName, final boolean replace,
                         final DownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(dir, fileName);
                // When the file exists and replace is false, success is reported without any
                // network access.
                if (file.exists() && !replace) {
                    listener.onDownloadSuccess();
                    return;
                }
                HttpURLConnection connection = null;
                try {
                    file.getParentFile().mkdirs();
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // Any response code other than 200 is reported as a failure, and no file is
                    // written.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        listener.onDownloadFailed();
                        return;
                    }
                    // getContentLength is -1 when the server sends no length; then no progress is
                    // reported, only the final result.
                    long total = connection.getContentLength();
                    long done = 0;
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                // For example, 4096 bytes done of 8192 reports 50. done * 100 is
                                // computed in long, so large files do not overflow.
                                listener.onDownloadProgress((int) (done * 100 / total));
                            }
                        }
                    }
                    listener.onDownloadSuccess();
                } catch (Exception e) {
                    // The partial file is removed so that a later call with replace false does not
                    // count it as a finished download.
                    file.delete();
                    listener.onDownloadFailed();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
