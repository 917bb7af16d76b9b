/*
 * Draws pointCount filled dots in a horizontal row, painting the dot at activeIndex in activeColor
 * and the rest in normalColor. setup stores the count, left offset and colors without redrawing,
 * while setActiveIndex and setPointCount invalidate.
 */
package com.pelbelor.enteacher.aphone.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

class IndicatorView extends View {

    private int startX;
    private int pointCount;
    private int normalColor;
    private Paint paint;

    private float radius;
    public static final int DOT_RADIUS_DP = 3;

    /**
     * Starts at 0, so the first dot is active until setActiveIndex is called.
     */
    private int activeIndex;
    private int activeColor;
    private Context context;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    private int dpToPx(int dp) {
        // Rounds to the nearest pixel. At density 2, 3 dp gives (int)(6.5) = 6 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawPoints(canvas);
    }

    private void drawPoints(Canvas canvas) {
        for (int i = 0; i < pointCount; i++) {
            if (i == activeIndex) {
                paint.setColor(activeColor);
            } else {
                paint.setColor(normalColor);
            }
            canvas.drawCircle((startX) + radius * 4 * i, dpToPx(10), radius, paint);
        }
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        radius = dpToPx(DOT_RADIUS_DP);
    }

    /**
     * @param pointNums   共多少点
     * @param startX      第一个点出现的位置,距左边的距离
     * @param normalColor 普通点颜色
     * @param activeColor 选中点颜色
     */
    public void setup(int pointNums, int startX, int normalColor, int activeColor) {
        // Does not invalidate, so the new values show only on the next redraw.
        this.startX = startX;
        this.pointCount = pointNums;
        this.normalColor = normalColor;
        this.activeColor = activeColor;
    }

    public void setActiveIndex(int index) {
        this.activeIndex = index;
        invalidate();
    }

    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
        invalidate();
    }
}
