/*
 * Holds process-wide static camera settings: a flag fixed at class load for one device model, and
 * the preview size list stored by setCamerSize.
 */
package com.baidu.capture.preview.camera;

import android.hardware.Camera;
import android.os.Build;

import java.util.List;

public class CameraConfig {
    protected static boolean sIsFixAntibanding;

    static {
        sIsFixAntibanding = "Lenovo K520".equals(Build.MODEL);
    }

    /** Preview sizes the opened camera supports. */
    protected static List<Camera.Size> sCameraSizes;

    public static void setCamerSize(List<Camera.Size> sizes) {
        sCameraSizes = sizes;
    }
}
