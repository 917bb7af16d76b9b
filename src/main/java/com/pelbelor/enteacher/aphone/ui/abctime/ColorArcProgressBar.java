/*
 * Keeps a value clamped to [0, max] and draws it as a share of a fixed 270° arc, with its rounded
 * value in the centre. requestedValues remembers the unclamped value so that a later setMaxValues
 * clamps again against the new maximum. Setting the value before the maximum therefore still
 * works. Stroke, arc box and text size are all derived from the smaller side in onDraw.
 */
package com.pelbelor.enteacher.aphone.ui.abctime;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Score gauge of the picture-book reports: a grey 270° arc with a coloured arc for the current
 * value out of the maximum, and the value as a number in the middle.
 */
public class ColorArcProgressBar extends View {

    /**
     * Canvas angles run clockwise from 3 o'clock, so 135° starts at the lower left and 270° sweeps
     * over the top to the lower right, leaving a gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    private float maxValues = 100;
    private float currentValues = 0;
    private float requestedValues = 0;

    public ColorArcProgressBar(Context context) {
        this(context, null);
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        bgPaint.setColor(Color.parseColor("#EEEEEE"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#4CD964"));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMaxValues(float maxValues) {
        // Non-positive maxima fall back to 100, which also keeps the division in onDraw from being
        // by zero.
        this.maxValues = maxValues > 0 ? maxValues : 100;
        // Example: setCurrentValues(150) with max 100 shows 100; a later setMaxValues(200) shows
        // 150.
        this.currentValues = Math.max(0, Math.min(requestedValues, this.maxValues));
        invalidate();
    }

    /**
     * Values beyond [0, max] are clamped.
     */
    public void setCurrentValues(float currentValues) {
        this.requestedValues = currentValues;
        this.currentValues = Math.max(0, Math.min(currentValues, maxValues));
        invalidate();
    }

    public float getCurrentValues() {
        return currentValues;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        // Example: a 240x240 view gives stroke 20, an arc box from 20 to 220 and text size 60.
        float stroke = size / 12f;
        bgPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        // Centres the square along the longer side and insets by the stroke so the arc and its
        // round caps stay inside.
        float left = (getWidth() - size) / 2f + stroke;
        float top = (getHeight() - size) / 2f + stroke;
        arcRect.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, bgPaint);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE * currentValues / maxValues, false, progressPaint);
        textPaint.setTextSize(size / 4f);
        // Ascent is negative, so this places the baseline so that the text's vertical middle lands
        // on the arc's centre.
        float baseline = arcRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        // Math.round shows 72.5 as 73.
        canvas.drawText(String.valueOf(Math.round(currentValues)), arcRect.centerX(), baseline, textPaint);
    }
}
