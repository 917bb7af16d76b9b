/*
 * Runs the back camera's live preview on a SurfaceView and can overlay a 3x5 guide grid. The
 * surface callbacks drive the camera's life: surfaceCreated opens it, picks preview and picture
 * sizes, sets the orientation and starts preview and focus, and surfaceDestroyed stops and
 * releases it. The camera field is null before the surface exists and after release. Size
 * selection sorts each supported list by width and takes the first size with an acceptable aspect
 * ratio that is wide enough.
 */
package com.pelbelor.enteacher.aphone.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.pelbelor.enteacher.aphone.utils.DebugLog;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import zhl.common.utils.DensityUtils;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private Camera camera;//相机
    private SurfaceHolder holder;
    private Paint paint;
    /**
     * Mirrors the flash mode last set by toggleFlash; reset to off when the camera is released.
     */
    private boolean flashOn;
    private boolean needLine = false;

    public CameraSurfaceView(Context context) {
        super(context);
        init();
    }

    public Camera getCamera() {
        return this.camera;
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CameraSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        needLine = false;
        // SurfaceView skips onDraw by default; without this the grid would never be drawn.
        setWillNotDraw(false);
        holder = getHolder();
        // Registers this view for surfaceCreated and surfaceDestroyed, which open and release the
        // camera.
        holder.addCallback(this);
        paint = new Paint();
        paint.setStrokeWidth(DensityUtils.dip2px(getContext(), 0.5f));
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!needLine) {
            return;
        }
        // Splits the view into 3 columns and 5 rows: e.g. 1080x1920 gives vertical lines at x=360
        // and 720 and horizontal lines at y=384, 768, 1152 and 1536.
        int width = getWidth() / 3;
        int height = getHeight() / 5;
        for (int i = 1; i < 5; i++) {
            canvas.drawLine(0, height * i, getWidth(), height * i, paint);
        }
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(width * i, 0, width * i, getHeight(), paint);
        }
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        setStartPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    public void setNeedLine(boolean isNeedLine) {
        this.needLine = isNeedLine;
        invalidate();
    }

    /**
     * 切换闪光灯
     */
    public void toggleFlash() {
        // Does nothing until the surface has opened the camera.
        if (camera == null) return;
        Camera.Parameters parameters = camera.getParameters();
        if (flashOn) {
            flashOn = false;
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        } else {
            flashOn = true;
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        }
        camera.setParameters(parameters);
    }

    /**
     * 初始化预览视图
     *
     * @param surfaceHolder
     */
    private void setStartPreview(SurfaceHolder surfaceHolder) {
        try {
            // Any exception here, such as an empty size list or a non-Activity context, is only
            // printed by the catch below and leaves no preview running.
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> mPreviewSizes = parameters.getSupportedPreviewSizes();//get supported preview sizes
            List<Camera.Size> mPictureSizes = parameters.getSupportedPictureSizes();//get supported picture sizes
            // Height over width because camera sizes put the long side in width; e.g. a 1080x1920
            // view gives 1.78, which matches a 1920x1080 size.
            float viewRate = (float) getHeight() / (float) getWidth();//get mSize rate
            Camera.Size size = chooseSize(mPreviewSizes, viewRate, getHeight());
            // Picture size is matched to the chosen preview's ratio and width, so the picture has
            // about the preview's shape.
            Camera.Size pictureSize = chooseSize(mPictureSizes, (float) size.width / size.height, size.width);
            parameters.setPreviewSize(size.width, size.height);
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
            camera.setPreviewDisplay(surfaceHolder);
            camera.setParameters(parameters);
            camera.cancelAutoFocus();
            // Assumes the view's context is an Activity; otherwise the cast throws into the catch.
            camera.setDisplayOrientation(getDisplayOrientation((Activity) getContext(), Camera.CameraInfo.CAMERA_FACING_BACK));
            camera.startPreview();
            setContinuousFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 选择尺寸（最优选择，按照匹配宽度）
     *
     * @param sizes     The list of sizes that the camera supports for the mCamera preview
     * @param rate      The mSize rate
     * @param viewWidth 用于匹配合适的mSize
     * @return The mSize of the picture
     */
    public Camera.Size chooseSize(List<Camera.Size> sizes, float rate, int viewWidth) {
        Camera.Size optimalSize = null;
        // Sorts the caller's list in place by ascending width, so the first acceptable size at or
        // above viewWidth is the smallest such size.
        Collections.sort(sizes, new SizeComparator());
        for (int i = 0; i < sizes.size(); i++) {
            Camera.Size mSize = sizes.get(i);
            if (isRateAcceptable(mSize, rate)) {
                if (mSize.width >= viewWidth) {  //满足宽比匹配，且找到第一个大的mSize
                    optimalSize = mSize;
                    break;
                } else {
                    // Below the target only the closest width is kept; because widths ascend, this
                    // ends as the largest acceptable width under viewWidth.
                    if(optimalSize==null||Math.abs(mSize.width-viewWidth)< Math.abs(optimalSize.width-viewWidth))optimalSize = mSize;//找最接近viewWidth的mSize
                }
            }
        }

        if (optimalSize == null) {//if没有合适的mSize
            // If no size is within the ratio tolerance, falls back to the middle entry by width;
            // an empty list throws here.
            optimalSize = sizes.get(sizes.size()/2);
        }
        DebugLog.dump("CameraSurfaceView最终设置尺寸:w = "+optimalSize.width+"h = " +optimalSize.height+"rate="+"");
        return optimalSize;
    }


    /**
     * 判断宽高比是否可接受（允许偏差0.2）
     *
     * @param s      size对象
     * @param _rate  指定宽高比
     * @return boolean可接受
     */
    public boolean isRateAcceptable(Camera.Size s, float _rate) {
        // Example: 1280x720 is 1.78; against a rate of 1.78 it passes, and against 1.33 the gap of
        // 0.44 exceeds 0.2, so it fails.
        return Math.abs((float) s.width / s.height - _rate) <= 0.2;
    }

    /**
     * 比较两个Size对象的宽
     */
    private class SizeComparator implements Comparator<Camera.Size> {

        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            // Orders sizes by width only; equal widths compare as equal whatever their heights.
            if (lhs.width == rhs.width) {
                return 0;
            } else if (lhs.width > rhs.width) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    /**
     * 先自动对焦，对焦成功后切换为连续对焦
     */
    private void setContinuousFocus() {
        Camera.Parameters parameters = camera.getParameters();
        // Starts a single auto focus pass first; continuous focus is switched on only from the
        // callback after that pass succeeds.
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        camera.setParameters(parameters);
        camera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                if (success) {
                    // If the pass fails, the camera stays in auto focus mode and no further pass
                    // is started.
                    camera.cancelAutoFocus();
                    //该机型不切换为连续对焦
                    if (!Build.MODEL.equals("KORIDY H30")) {
                        Camera.Parameters parameters = camera.getParameters();
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                        camera.setParameters(parameters);
                    }
                }
            }
        });
    }


    /**
     * 横竖屏适配（是竖直的方向）
     *
     * @param activity 上下文
     * @param cameraId 摄像头id
     * @return 顺时针的角度
     */
    public static int getDisplayOrientation(Activity activity, int cameraId) {
        android.hardware.Camera.CameraInfo info =
                new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(cameraId, info);
        // The display rotation is turned into degrees so it can be combined with the sensor's
        // mounting angle.
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();//ROTATION_0,ROTATION_180,...
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {//前置相机——镜像映射
            // Front camera: the preview is mirrored, so the sum is inverted; e.g. orientation 270
            // at rotation 0 gives 270, then (360-270)%360 = 90.
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // 后置相机：计算顺时针的角度(比如顺时针=90,180......)
            // Back camera: e.g. sensor orientation 90 gives 90 at rotation 0 and 0 at rotation 90;
            // adding 360 keeps the value non-negative.
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            // Preview is stopped and the callback cleared before release; the field is then nulled
            // so later calls see no camera.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
            flashOn = false;
        }
    }


}
