/*
 * A ViewPager whose height is forced to its width times a scale factor. The factor is read from
 * index 0 of the ScaleView styleable when inflated from XML, and defaults to 1 otherwise,
 * including for views created in code.
 */
package com.pelbelor.enteacher.aphone.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.pelbelor.enteacher.aphone.R;

public class ScaleViewPager extends ViewPager {

    private float scale=1;

    public ScaleViewPager(Context context) {
        super(context);
    }


    public ScaleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScaleView);
        scale=a.getFloat(0,1f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes from getDefaultSize: the parent's size for EXACTLY or AT_MOST specs, and 0
        // when unspecified.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        // 高度为宽度乘以缩放比例
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // Example: width 400 and scale 0.75 give an exact height of 300, which ViewPager then
        // passes to its pages.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (childWidthSize * scale), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
