/*
 * Makes the measured height follow the width. The width is taken from the parent's spec, the
 * height is width × scale, and both are passed to SimpleDraweeView as exact specs.
 */
package com.pelbelor.enteacher.aphone.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;

/**
 * Fresco image view whose height is its width times the ScaleView scale (1 without attributes),
 * like ScaleLinearlayout; used for the ad banner pages.
 */
public class ScaleDraweeView extends SimpleDraweeView {

    /**
     * Read from the first ScaleView attribute; the one-argument constructor keeps 1, which gives a
     * square.
     */
    private float scale = 1;

    public ScaleDraweeView(Context context) {
        super(context);
    }

    public ScaleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScaleView);
        scale = a.getFloat(0, 1f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 0 as the default, getDefaultSize returns the spec size for AT_MOST and EXACTLY.
        // Example: width 360 and scale 0.5 give height 180; the cast truncates fractions.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (childWidthSize * scale), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
