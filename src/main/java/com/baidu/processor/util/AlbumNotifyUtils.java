package com.baidu.processor.util;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Tells the media store about a file saved to the gallery folder, so the album shows it.
 */
public class AlbumNotifyUtils {

    public static void notifyScanDcim(Context context, String path) {
        if (context == null || path == null) {
            return;
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }
}
