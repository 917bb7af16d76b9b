/*
 * Both touch entry points return false while paging is off, so the pager neither takes touches
 * from its children nor swipes. Otherwise they defer to ViewPager and report an
 * IllegalArgumentException from it as "not handled" instead of letting it propagate.
 */
package com.pelbelor.enteacher.aphone.ui.normal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that can be held still (setPagingEnabled(false): pages change only through
 * setCurrentItem) and that ignores the pointer-index errors zoomable child views (photo pages)
 * cause during multi-touch.
 */
public class HackyViewPager extends ViewPager {
    private boolean pagingEnabled = true;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    /**
     * Same effect as setPagingEnabled.
     */
    public void setPagingScroll(boolean enabled) {
        setPagingEnabled(enabled);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!pagingEnabled) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pagingEnabled) {
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
