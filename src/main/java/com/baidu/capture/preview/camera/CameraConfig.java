package com.baidu.capture.preview.camera;

import android.os.Build;

public class CameraConfig {
    protected static boolean sIsFixAntibanding;

    static {
        // True only for this exact, case-sensitive model string. Every other device keeps false.
        sIsFixAntibanding = "Lenovo K520".equals(Build.MODEL);
    }

}
