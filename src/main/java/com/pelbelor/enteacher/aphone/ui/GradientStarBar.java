/*
 * onMeasure picks a size from a 12dp default height. onDraw fits five equal stars into the
 * resulting bounds and spreads the leftover width into equal gaps. buildStar rewrites the shared
 * starPath for each star before it is painted, and setStar clamps the value and redraws.
 */
package com.pelbelor.enteacher.aphone.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of five stars for a difficulty level: the first {@code star} stars are filled with an
 * orange-to-yellow gradient, the rest are grey. setStar(3) fills three of five.
 */
public class GradientStarBar extends View {
    private static final int STAR_COUNT = 5;
    private static final int EMPTY_COLOR = Color.parseColor("#E0E0E0");
    private static final int START_COLOR = Color.parseColor("#FF9A2E");
    private static final int END_COLOR = Color.parseColor("#FFD63F");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private int star;

    public GradientStarBar(Context context) {
        super(context);
    }

    public GradientStarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientStarBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Values below 0 show no filled star and values above 5 fill all five.
     */
    public void setStar(int star) {
        this.star = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    public int getStar() {
        return star;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int defaultSize = (int) (12 * density);
        // At density 2 the default height is 24px, so each star is 24px and the width is 5 × 24 +
        // 4 × 4 = 136px plus padding.
        int height = resolveSize(defaultSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int starSize = height - getPaddingTop() - getPaddingBottom();
        int width = resolveSize(starSize * STAR_COUNT + (int) (2 * density) * (STAR_COUNT - 1)
                + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // The star side is the smaller of the inner height and a fifth of the inner width, so a
        // narrow view shrinks the stars instead of clipping them; a size of zero or less draws
        // nothing.
        float size = Math.min(getHeight() - getPaddingTop() - getPaddingBottom(), contentWidth / STAR_COUNT);
        if (size <= 0) {
            return;
        }
        // With a 136px inner width and 24px stars the gap is (136 - 120) / 4 = 4px, so the first
        // star starts at the left padding and the last ends at the right padding.
        float gap = STAR_COUNT > 1 ? (contentWidth - size * STAR_COUNT) / (STAR_COUNT - 1) : 0;
        float top = getPaddingTop();
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + gap);
            buildStar(left + size / 2, top + size / 2, size / 2);
            if (i < star) {
                // The gradient runs diagonally across the star's own square, from its top-left to
                // its bottom-right corner.
                paint.setShader(new LinearGradient(left, top, left + size, top + size,
                        START_COLOR, END_COLOR, Shader.TileMode.CLAMP));
            } else {
                // The paint is shared by all five stars, so the shader must be cleared; otherwise
                // the previous star's gradient would paint over the grey.
                paint.setShader(null);
                paint.setColor(EMPTY_COLOR);
            }
            canvas.drawPath(starPath, paint);
        }
    }

    private void buildStar(float cx, float cy, float outer) {
        // Ten points alternate between the outer radius and 0.4 of it, 36 degrees apart, starting
        // at -90 degrees so the first tip points straight up.
        float inner = outer * 0.4f;
        starPath.reset();
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }
}
