package com.pelbelor.enteacher.aphone.qiaokao.utils.media;

import android.hardware.Camera;

import java.util.List;

/**
 * Picks the camera size for recording into a surface of the given size.
 */
public class CameraSizeUtils {
    private static final double ASPECT_TOLERANCE = 0.1;

    /**
     * The video sizes are used when the camera reports them, else the preview sizes. Among sizes
     * whose aspect ratio is within 0.1 of w/h, the one whose height is nearest h wins; when none
     * matches the ratio, the nearest height of all sizes does.
     */
    public static Camera.Size chooseOptimalSize(List<Camera.Size> videoSizes, List<Camera.Size> previewSizes, int w, int h) {
        List<Camera.Size> sizes = videoSizes != null ? videoSizes : previewSizes;
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        double targetRatio = (double) w / h;
        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
                continue;
            }
            if (Math.abs(size.height - h) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - h);
            }
        }
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - h) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - h);
                }
            }
        }
        return optimalSize;
    }
}
