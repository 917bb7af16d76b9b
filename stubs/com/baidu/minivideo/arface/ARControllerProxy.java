// Stand-in for the Baidu DuMix AR loader (com.baidu.minivideo.arface.ARControllerProxy). The AR engine's native
// libraries are not here (and their licence is refused), so they are never loaded.
package com.baidu.minivideo.arface;

import android.content.Context;

import java.io.File;

public class ARControllerProxy {
    public static boolean isSoLoaded() {
        return false;
    }

    public static boolean loadSoFile() {
        return false;
    }

    public static String getSoDownloadDir(Context context) {
        return new File(context.getFilesDir(), "arso").getAbsolutePath();
    }
}
