/*
 * Draws a white guide grid over a camera preview, sized from the screen rather than from the
 * view's own bounds: horizontal lines at quarter steps and vertical lines at third steps.
 */
package com.pelbelor.enteacher.aphone.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import zhl.common.utils.DensityUtils;

/**
 * 摄像头预览界面线条
 */

public class CameraLineView extends View {

    private int viewWidth;//视图宽度
    private int viewHeight;//视图高度
    private Paint paint;


    public CameraLineView(Context context) {
        super(context);
        init(context);
    }

    public CameraLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CameraLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        // Read once here; onDraw uses these screen dimensions, not getWidth or getHeight.
        viewWidth = DensityUtils.getScreenWidth(context);
        viewHeight = DensityUtils.getScreenHeight(context);
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(1);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a 1080x1920 screen gives a height of 480 and lines at y=480, 960, 1440 and
        // 1920, the last on the bottom edge.
        int height = viewHeight / 4;
        for (int i = 0; i < 4; i++) {
            canvas.drawLine(0, height * (i + 1), viewWidth, height * (i + 1), paint);
        }

        // Two vertical lines, e.g. at x=360 and 720 for a width of 1080.
        int width = viewWidth / 3;
        for (int i = 0; i < 2; i++) {
            canvas.drawLine(width * (i + 1), 0, width * (i + 1), viewHeight, paint);
        }
    }
}
