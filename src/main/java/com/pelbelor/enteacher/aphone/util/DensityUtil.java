package com.pelbelor.enteacher.aphone.util;

import android.content.res.Resources;

/**
 * dp to pixel conversion that needs no Context: it reads the system display metrics.
 */
public class DensityUtil {

    public static int dp2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
