/*
 * Each setter stores a value in progressPaint or a field and calls invalidate. onDraw then draws a
 * full ring over the view's background, sized from the current bounds, the stroke width and the
 * interval.
 */
package com.pelbelor.enteacher.aphone.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Record button: its background drawable with a progress ring drawn around it (line width in sp,
 * inset by an interval in dp, drawn clockwise or not).
 */
public class RecorderVisulizerView extends View {

    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private float interval;
    private boolean clockwise = true;

    public RecorderVisulizerView(Context context) {
        this(context, null);
    }

    public RecorderVisulizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.GREEN);
    }

    public void setBackgroudnResource(int resId) {
        setBackgroundResource(resId);
    }

    public void setmProgressLineWidthSP(int sp) {
        progressPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getResources().getDisplayMetrics()));
        invalidate();
    }

    public void setIntervalDP(int dp) {
        interval = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        invalidate();
    }

    public void setProgressClockwise(boolean clockwise) {
        this.clockwise = clockwise;
        invalidate();
    }

    public void setmProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the stroke width is added because a stroke is centred on its path. With an 8px
        // interval and a 6px stroke the inset is 11, so a 100px view gets a ring from 11 to 89
        // whose outer edge sits 8px inside.
        float inset = interval + progressPaint.getStrokeWidth() / 2;
        ring.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // The arc starts at 12 o'clock, and with useCenter false only the outline is drawn, with
        // no lines to the centre.
        canvas.drawArc(ring, -90f, clockwise ? 360f : -360f, false, progressPaint);
    }
}
