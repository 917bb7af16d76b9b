/*
 * Draws a five-pointed star inside the padded area and fills it from left to right in proportion
 * to score. The grey star is drawn first. A gold copy is then clipped to a rectangle whose width
 * is score percent of the star's bounding box, and the outline is drawn last so it sits over both.
 * setScore and setSelected only store state and invalidate; all geometry is recomputed in onDraw.
 */
package com.pelbelor.enteacher.aphone.ui.abctime;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * One star of a picture-book read result: filled from the left by the page's score (0-100), grey
 * when the page has no score (-1). A selected star gets a thicker outline.
 */
public class StarView extends View {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();

    /**
     * -1 means not read.
     */
    private int score = -1;

    public StarView(Context context) {
        this(context, null);
    }

    public StarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#FFC107"));
        emptyPaint.setStyle(Paint.Style.FILL);
        emptyPaint.setColor(Color.parseColor("#E0E0E0"));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.parseColor("#FF9800"));
    }

    /**
     * @param score   0-100, or -1 for no score
     * @param animate whether the new fill is drawn at once or grows in
     */
    public void setScore(int score, boolean animate) {
        // Any negative score collapses to -1, and values above 100 become 100.
        this.score = score < 0 ? -1 : Math.min(score, 100);
        invalidate();
    }

    public int getScore() {
        return score;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        float outer = Math.min(w, h) / 2f;
        // Inner radius of 40% of the outer radius sets how deep the points are.
        float inner = outer * 0.4f;
        starPath.reset();
        for (int i = 0; i < 10; i++) {
            // Vertices lie every 36°, starting straight up at π/2 and alternating outer and inner
            // radius; y is subtracted because screen y grows downward.
            double angle = Math.PI / 2 + i * Math.PI / 5;
            float r = i % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy - (float) (r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
        canvas.drawPath(starPath, emptyPaint);
        // A score of 0 or -1 leaves the star grey, so the two look alike and only getScore tells
        // them apart.
        if (score > 0) {
            canvas.save();
            // The fill follows the bounding box width, not the star's area: with outer 20 and
            // score 50, the clip is 20 wide, the left half of the box.
            canvas.clipRect(cx - outer, cy - outer, cx - outer + 2 * outer * score / 100f, cy + outer);
            canvas.drawPath(starPath, fillPaint);
            canvas.restore();
        }
        // The outline is 12% of the outer radius when selected and 5% otherwise, so outer 20 gives
        // 2.4 against 1.
        strokePaint.setStrokeWidth(isSelected() ? outer * 0.12f : outer * 0.05f);
        canvas.drawPath(starPath, strokePaint);
    }
}
