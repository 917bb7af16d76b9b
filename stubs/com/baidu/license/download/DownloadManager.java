// Stand-in for the Baidu licence SDK's resource downloader (com.baidu.license.download.DownloadManager):
// fetches a URL into a file on a worker thread and keeps track of the URLs being fetched.
package com.baidu.license.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class DownloadManager {

    public interface Callback {
        void onStarted();

        void onProgress(long progress, long max, int percent);

        void onCompleted(String path);

        void onFailed(int what, int ext, String msg);
    }

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final Set<String> mRunning = Collections.synchronizedSet(new HashSet<String>());

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public boolean isRunning(String url) {
        return url != null && mRunning.contains(url);
    }

    public void start(final String url, final String savePath, final Callback callback) {
        if (!mRunning.add(url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onStarted();
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    int code = conn.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        mRunning.remove(url);
                        callback.onFailed(code, 0, conn.getResponseMessage());
                        return;
                    }
                    long max = conn.getContentLength();
                    File file = new File(savePath);
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    long progress = 0;
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            progress += n;
                            callback.onProgress(progress, max, max > 0 ? (int) (progress * 100 / max) : 0);
                        }
                    }
                    mRunning.remove(url);
                    callback.onCompleted(savePath);
                } catch (Exception e) {
                    mRunning.remove(url);
                    callback.onFailed(-1, 0, e.getMessage());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }
}
