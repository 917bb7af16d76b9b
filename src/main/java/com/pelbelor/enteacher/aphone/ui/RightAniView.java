/*
 * Animates the outline of a stroked circle followed by a tick. playAnimation drives progress from
 * 0 to 1 over 800 ms, and each update redraws. onDraw rebuilds the path from the current size,
 * measures both contours and copies the first progress share of their combined length into drawn.
 * As a result the circle is traced in full before the tick begins. The end listener fires only
 * when a run completes; a run cancelled by a newer playAnimation call stays silent.
 */
package com.pelbelor.enteacher.aphone.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

/**
 * Success mark: a circle with a tick inside, drawn stroke by stroke by {@link #playAnimation()};
 * the listener hears when the drawing has finished.
 */
public class RightAniView extends View {

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }

    /**
     * Replaced on every playAnimation call; the current animator is the only one this class ever
     * cancels.
     */
    public ValueAnimator animator;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final Path drawn = new Path();
    /**
     * Fraction 0..1 of the whole outline to draw, written by the update listener and read by
     * onDraw.
     */
    private float progress;
    private OnAnimationEndListener onAnimationEndListener;

    public RightAniView(Context context) {
        this(context, null);
    }

    public RightAniView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RightAniView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(6f);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float width) {
        paint.setStrokeWidth(width);
        invalidate();
    }

    public void setOnAnimationEndListener(OnAnimationEndListener listener) {
        this.onAnimationEndListener = listener;
    }

    public void playAnimation() {
        // Cancelling the running animator first lets its listener mark that run as canceled, so a
        // restart does not report the end of the old run.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Per-run flag: ValueAnimator still calls onAnimationEnd after onAnimationCancel, and
            // this flag keeps a cancelled run from reporting completion.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && onAnimationEndListener != null) {
                    onAnimationEndListener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets by half the stroke so the stroke stays inside the view: a 100x100 view with
        // stroke 6 gives size 94 and r 47.
        float half = paint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth(), getHeight()) - 2 * half;
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = size / 2f;
        path.reset();
        path.addCircle(cx, cy, r, Path.Direction.CW);
        // The tick is a second contour inside the circle, a short down-stroke then a long
        // up-stroke, scaled by r.
        path.moveTo(cx - r * 0.5f, cy);
        path.lineTo(cx - r * 0.1f, cy + r * 0.38f);
        path.lineTo(cx + r * 0.5f, cy - r * 0.3f);
        PathMeasure measure = new PathMeasure(path, false);
        // getLength covers only the current contour, so the total is summed across all of them.
        float total = 0;
        do {
            total += measure.getLength();
        } while (measure.nextContour());
        float remaining = total * progress;
        drawn.reset();
        // setPath rewinds the measure to the first contour for the copying pass.
        measure.setPath(path, false);
        do {
            float length = measure.getLength();
            // With r 47, the circle is about 295, the tick about 26 + 43, and the total about 364;
            // at progress 0.9 the remaining 327 draws the whole circle and 32 of the tick. Passing
            // true starts each contour with its own moveTo.
            measure.getSegment(0, Math.min(length, remaining), drawn, true);
            remaining -= length;
        } while (remaining > 0 && measure.nextContour());
        canvas.drawPath(drawn, paint);
    }
}
