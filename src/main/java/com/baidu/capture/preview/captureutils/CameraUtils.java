/*
 * Holds static camera helpers for the legacy Camera API. getDisplayOrientation combines the screen
 * rotation with the sensor orientation and the facing; both setCameraDisplayOrientation and
 * prepareMatrix use it. prepareMatrix chains mirror, rotate, scale and translate, so focus
 * coordinates map onto the screen the same way the preview is shown.
 */
package com.baidu.capture.preview.captureutils;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.Surface;

/**
 * Camera helpers: display orientation, zoom limit and the mapping between screen points and the
 * camera's -1000..1000 focus-area coordinates.
 */
public class CameraUtils {

    public static int clamp(int x, int min, int max) {
        // max is tested first, so if min exceeds max the result is max; clamp(1200, -1000, 1000)
        // gives 1000.
        if (x > max) {
            return max;
        }
        return x < min ? min : x;
    }

    public static void rectFToRect(RectF rectF, Rect rect) {
        // Each edge is rounded on its own, so the width can differ by one from the rounded width
        // of the RectF.
        rect.left = Math.round(rectF.left);
        rect.top = Math.round(rectF.top);
        rect.right = Math.round(rectF.right);
        rect.bottom = Math.round(rectF.bottom);
    }

    public static int getMaxZoom(Camera.Parameters parameters) {
        // Returns 0 for null parameters or a camera without zoom, which callers can read as "no
        // zoom steps".
        return parameters != null && parameters.isZoomSupported() ? parameters.getMaxZoom() : 0;
    }

    /**
     * Builds the matrix from camera focus coordinates (-1000..1000) to screen pixels.
     */
    public static void prepareMatrix(Activity activity, int cameraId, Matrix matrix) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Front camera images are mirrored, so x is flipped before rotating.
        matrix.setScale(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? -1 : 1, 1);
        // Each post step applies after the previous one, so the rotation acts on the mirrored
        // -1000..1000 square around the origin.
        matrix.postRotate(getDisplayOrientation(activity, info));
        // The 2000-unit span is scaled to screen size; on a 1080-pixel-wide screen x = 1000
        // becomes 540.
        matrix.postScale(dm.widthPixels / 2000f, dm.heightPixels / 2000f);
        // Moves the origin to the screen centre, so in that example x = 1000 ends at 1080, the
        // right edge.
        matrix.postTranslate(dm.widthPixels / 2f, dm.heightPixels / 2f);
    }

    public static void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        camera.setDisplayOrientation(getDisplayOrientation(activity, info));
    }

    private static int getDisplayOrientation(Activity activity, Camera.CameraInfo info) {
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera's mirroring reverses the direction of rotation; sensor orientation
            // 270 with the screen at 90 gives (360 − 0) % 360 = 0.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Adding 360 before the modulo keeps the result non-negative; back sensor orientation 90
        // with the screen at 270 gives (90 − 270 + 360) % 360 = 180.
        return (info.orientation - degrees + 360) % 360;
    }
}
