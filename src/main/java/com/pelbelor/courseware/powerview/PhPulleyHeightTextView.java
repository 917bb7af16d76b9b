/*
 * Draws two height labels at points and texts fed in by the caller, each label in its own colour
 * at the same 10 sp size. updateText sets both strings and turns the labels on, and hideText turns
 * them off, repainting only if they were showing. The view's height is whatever updateText last
 * passed, and its width comes from the parent's measure spec.
 */
package com.pelbelor.courseware.powerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.View;

/**
 * describe: 滑轮实验的高度文字：钩码移动的高度写在滑轮挂钩的虚线旁，测力计移动的高度写在
 * 测力计挂钩的虚线旁。位置和文字由滑轮的连线视图给出
 **/
public class PhPulleyHeightTextView extends View {
    private final Paint pulleyTextPaint = new Paint();
    private final Paint dynamometerTextPaint = new Paint();
    private final PointF pulleyHookPoint = new PointF();
    private final PointF dynamometerHookPoint = new PointF();
    private String pulleyText;
    private String dynamometerText;
    private boolean showText;
    private int viewHeight;

    public PhPulleyHeightTextView(Context context) {
        super(context);
        float textSize = ExperimentUtil.spToPx(context, 10f);
        pulleyTextPaint.setAntiAlias(true);
        pulleyTextPaint.setTextSize(textSize);
        pulleyTextPaint.setColor(Color.rgb(177, 218, 189));
        dynamometerTextPaint.setAntiAlias(true);
        dynamometerTextPaint.setTextSize(textSize);
        dynamometerTextPaint.setColor(Color.rgb(241, 136, 128));
    }

    /**
     * 钩码高度文字的位置（文字基线左端）
     */
    public void updatePulleyHookPoint(float x, float y) {
        // The point setters only store the position and do not invalidate, so a moved label
        // appears on the next updateText or other redraw.
        pulleyHookPoint.set(x, y);
    }

    /**
     * 测力计高度文字的位置（文字基线左端）
     */
    public void updateDynamometerHookPoint(float x, float y) {
        dynamometerHookPoint.set(x, y);
    }

    /**
     * @param viewHeight 连线视图的高度，文字视图与它一样高
     * @param text       钩码移动的高度
     * @param text2      测力计移动的高度
     */
    public void updateText(int viewHeight, String text, String text2) {
        this.pulleyText = text;
        this.dynamometerText = text2;
        this.showText = true;
        // Layout is requested only when the height really changes, because onMeasure reads
        // viewHeight; an unchanged height needs just the invalidate below.
        if (this.viewHeight != viewHeight) {
            this.viewHeight = viewHeight;
            requestLayout();
        }
        invalidate();
    }

    public void hideText() {
        if (showText) {
            showText = false;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Before the first updateText, viewHeight is 0, so the view measures zero high.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showText) {
            return;
        }
        // A null string skips only that label; the other is still drawn.
        if (pulleyText != null) {
            canvas.drawText(pulleyText, pulleyHookPoint.x, pulleyHookPoint.y, pulleyTextPaint);
        }
        if (dynamometerText != null) {
            canvas.drawText(dynamometerText, dynamometerHookPoint.x, dynamometerHookPoint.y, dynamometerTextPaint);
        }
    }
}
