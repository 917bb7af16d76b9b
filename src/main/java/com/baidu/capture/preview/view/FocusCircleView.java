/*
 * Draws a white ring, 1.5 dp thick, that beginFocus shows scaled up by 1.3, shrinks to normal size
 * over 300 ms, and hides 800 ms after the call. A pending hide is cancelled on each new call, so
 * repeated taps keep the ring visible and restart the animation.
 */
package com.baidu.capture.preview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring shown where the user tapped to focus; it shrinks into place and hides again.
 */
public class FocusCircleView extends View {

    private static final long FOCUS_DURATION = 300;
    private static final long HIDE_DELAY = 800;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(INVISIBLE);
        }
    };

    public FocusCircleView(Context context) {
        this(context, null);
    }

    public FocusCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 1.5f);
        setVisibility(INVISIBLE);
    }

    public void beginFocus() {
        // Cancels the hide left by an earlier call, so it cannot hide the ring in the middle of
        // this animation.
        removeCallbacks(mHideRunnable);
        setVisibility(VISIBLE);
        setScaleX(1.3f);
        setScaleY(1.3f);
        animate().scaleX(1f).scaleY(1f).setDuration(FOCUS_DURATION).start();
        // The delay counts from this call, so the ring stays at full size for about 500 ms after
        // the 300 ms shrink ends.
        postDelayed(mHideRunnable, HIDE_DELAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the path, so subtracting its width keeps the ring inside the
        // view; a 100-pixel view with a 3-pixel stroke gets radius 48.5, and its outer edge sits
        // at 50.
        float radius = (Math.min(getWidth(), getHeight()) - mPaint.getStrokeWidth()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
    }
}
