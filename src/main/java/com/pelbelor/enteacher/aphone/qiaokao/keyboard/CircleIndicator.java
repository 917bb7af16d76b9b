/*
 * Draws one dot per page of the bound ViewPager and fills the selected page's dot dark gray.
 * setViewPager must be called before any dots appear: it records the pager, reads its current page
 * and registers a page listener. That listener keeps the current index in step and asks for a
 * redraw. onDraw reads the page count from the pager's adapter on each pass and lays the dots out
 * centred in the view.
 */
package com.pelbelor.enteacher.aphone.qiaokao.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Row of dots under the emoji pages: one dot a page, the current page's dot filled dark.
 */
public class CircleIndicator extends View {
    /**
     * A single anti-aliased paint is reused for every dot; only its colour changes inside the
     * loop.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    /**
     * Index of the selected page. The dot at this index is drawn dark gray and all others light
     * gray.
     */
    private int current;

    public CircleIndicator(Context context) {
        super(context);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        current = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no pager or no adapter the count is 0, so nothing is drawn.
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        if (count <= 1) {
            return;
        }
        // The radius is 3 dp. The gap from one dot centre to the next is four radii. With density
        // 2, count 3 and width 200, radius is 6 and gap is 24, so startX = (200 - 48) / 2 = 76 and
        // the dots sit at 76, 100 and 124.
        float radius = 3 * getResources().getDisplayMetrics().density;
        float gap = 4 * radius;
        float startX = (getWidth() - gap * (count - 1)) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(startX + i * gap, cy, radius, paint);
        }
    }
}
