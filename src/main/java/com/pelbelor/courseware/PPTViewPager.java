package com.pelbelor.courseware;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager that holds the slides (R.id.view_pager). The slides drag and turn themselves
 * (BaseTurnPageLayout moves them and then calls setCurrentItem), so the pager never swipes on
 * its own and leaves every touch to its children.
 */
public class PPTViewPager extends ViewPager {

    public PPTViewPager(Context context) {
        super(context);
    }

    public PPTViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
