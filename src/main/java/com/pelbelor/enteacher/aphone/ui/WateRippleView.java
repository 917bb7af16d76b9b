/*
 * Draws expanding, fading filled circles from the view's center as a ripple effect. start sets a
 * running flag and runs a runnable that adds one ValueAnimator per ripple and reposts itself every
 * speed milliseconds until stop clears the flag. onDraw reads each animator's current radius,
 * draws that circle, and drops animators that reached the largest radius. It keeps redrawing every
 * 10 ms while any animator remains, so ripples already started finish after stop.
 */
package com.pelbelor.enteacher.aphone.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import zhl.common.utils.DensityUtils;

public class WateRippleView extends View {

    private float miniRadius = 30;
    private float maxRadius;
    private int width, height;
    /**
     * Lifetime of one ripple and the gap between new ripples, both in milliseconds; with 5000 and
     * 1000, about five ripples show at once.
     */
    private long duration = 5000;
    private long speed = 1000;
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect bounds = new Rect();
    private int color = Color.parseColor("#00D5C8");

    private Interpolator interpolator = new AccelerateInterpolator();
    private List<ValueAnimator> animators = new ArrayList<>();
    private boolean running = false;
    private boolean paused = false;



    /**
     * The constructors chain into one another and each calls init, so init can run three times; it
     * only sets fixed values, so the result is the same.
     */
    public WateRippleView(Context context) {
        this(context,null);
        init(context);
    }

    public WateRippleView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
        init(context);
    }


    public WateRippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Keeps only the part of source inside a circle of the given diameter: the circle is drawn
     * first, and SRC_IN then draws source only where it covers that circle.
     */
    private Bitmap toCircleBitmap(Bitmap source, int size) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawCircle(size / 2, size / 2, size / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return bitmap;
    }

    // Alpha fades out as the ripple grows from miniRadius to maxRadius
    private int calcAlpha(float radius) {
        // Linear fade from 255 at miniRadius to 0 at maxRadius; with 30 and 70, a radius of 50
        // gives 127. Returns 1 when maxRadius is not positive.
        return maxRadius > 0 ? (int) (255 * (1 - (radius - miniRadius) / (maxRadius - miniRadius))) : 1;
    }

    private void drawExtra(Canvas canvas) {

    }

    @Override
    protected void onSizeChanged(int w,int h, int oldw,int oldh) {

    }

    public float getMiniRadius () {return this.miniRadius;}

    public boolean isRunning () {return this.running;}

    public void setColor (int color) {this.color = color;}

    public void setDuration (long duration) {this.duration = duration;}

    public void setInterpolator (Interpolator interpolator) {this.interpolator = interpolator;}

    public void setSpeed (long speed) {this.speed = speed;}



    @Override
    protected void onDraw(Canvas canvas) {
        Iterator<ValueAnimator> iterator = animators.iterator();
        width = getMeasuredWidth();
        height = getMeasuredHeight();

        while (iterator.hasNext()) {
            ValueAnimator animator = iterator.next();
            // A ripple that has reached maxRadius is finished, so it is cancelled and removed
            // through the iterator, which lets the list change during the loop.
            if (!animator.getAnimatedValue().equals(maxRadius)) {
                fillPaint.setAlpha(calcAlpha((float) animator.getAnimatedValue()));
                float animatedValue = (Float) animator.getAnimatedValue();
                canvas.drawCircle(getMeasuredWidth()/2,getMeasuredHeight()/ 2,(Float) animator.getAnimatedValue(), fillPaint);
            } else {
                animator.cancel();
                iterator.remove();
            }
        }
        if (animators.size() > 0) {
            postInvalidateDelayed(10);
        }

    }

    private void init(Context context) {
        fillPaint.setStrokeWidth(1);
        fillPaint.setColor(color);
        fillPaint.setDither(true);
        fillPaint.setStyle(Paint.Style.FILL);

        // Sizes are in pixels: the smallest radius is 30dp and the largest is half of 140dp, fixed
        // here whatever size the view is measured at.
        miniRadius = DensityUtils.dp2px(context,30);
        width = DensityUtils.dp2px(context,140);
        height = DensityUtils.dp2px(context,140);
        maxRadius = width / 2;

    }

    private ValueAnimator startRipple() {
        ValueAnimator valueAnimator = new ValueAnimator();
        // Animates the radius once from miniRadius to maxRadius; onDraw reads the value directly
        // instead of using the update listener.
        valueAnimator.setFloatValues(miniRadius,maxRadius);
        valueAnimator.setDuration(duration);
        valueAnimator.setRepeatCount(0);
        valueAnimator.setInterpolator(interpolator);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

            }
        });
        animators.add(valueAnimator);
        valueAnimator.start();
        return valueAnimator;
    }

    /**
     启动
     */
    public void start() {
        // The running check stops a second start from launching another ripple loop.
        if (!running) {
            running = true;
            rippleRunnable.run();
        }
    }

    /**
     停止
     */
    public void stop() {
        running = false;
    }

    private Runnable rippleRunnable = new Runnable() {
        @Override
        public void run() {
            if (running) {
                startRipple();
                invalidate();
                postDelayed(rippleRunnable,speed);
            }
        }
    };

}
