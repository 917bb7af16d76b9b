/*
 * A ViewPager whose paging can be switched off with setCanScroll. While paging is off, both touch
 * handling and interception return false, so swipes never page but child views still get their
 * taps. An IllegalArgumentException from the base handling is printed and treated as an unhandled
 * event.
 */
package com.pelbelor.enteacher.aphone.ui.question;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** 可控制是否能滑动的ViewPager */
public class QViewPager extends ViewPager {
    private boolean canScroll =true;
    public QViewPager(Context context) {
        super(context);
    }

    public QViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        /** canScroll为false表示不能滑动，但是可以点击 */
        if (canScroll) {
            try {
                return super.onTouchEvent(event);
            }catch (IllegalArgumentException e){
                e.printStackTrace();
            }
        }

        return  false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting lets child views keep receiving the whole gesture while paging is
        // disabled.
        if (canScroll) {
            try {
                return super.onInterceptTouchEvent(ev);
            }catch (IllegalArgumentException e){
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean isCanScroll() {
        return canScroll;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
