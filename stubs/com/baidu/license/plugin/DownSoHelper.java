// Stand-in for the Baidu licence SDK's AR plug-in downloader (com.baidu.license.plugin.DownSoHelper). The plug-in
// is licensed and served by the licence server, which is not here, so every download fails.
package com.baidu.license.plugin;

import android.content.Context;

public class DownSoHelper {

    public interface DownloadListener {
        void onCompleted(String path);

        void onFailed(String msg);
    }

    private static DownSoHelper sInstance;
    private String soCpuType;

    public static synchronized DownSoHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DownSoHelper();
        }
        return sInstance;
    }

    public void setSoCpuType(String cpuType) {
        soCpuType = cpuType;
    }

    public void downloadAR(String url, String downloadDir, String unzipDir, DownloadListener listener) {
        if (listener != null) {
            listener.onFailed("license refused");
        }
    }
}
