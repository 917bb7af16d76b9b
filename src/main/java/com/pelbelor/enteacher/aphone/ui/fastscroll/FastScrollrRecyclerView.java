/*
 * Hands all index-bar work to one IndexFastScrollRecyclerSection created in init. Drawing after
 * the list, size changes, touches and the adapter are forwarded to it. onInterceptTouchEvent
 * claims any gesture that starts inside the bar, so rows do not react to it, and onTouchEvent lets
 * the section consume events before normal scrolling. The setter methods convert colours where
 * needed and pass values straight to the section.
 */
package com.pelbelor.enteacher.aphone.ui.fastscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView with an A-Z index bar on its right edge, drawn and driven by
 * IndexFastScrollRecyclerSection. The adapter must implement SectionIndexer for the bar to show
 * sections. Sizes are in dp, alphas 0..1; the section copies them when it is created and gets
 * later changes through its setters.
 */
public class FastScrollrRecyclerView extends RecyclerView {

    /**
     * Null until init runs after the superclass constructor returns; the overrides that could be
     * reached earlier check for it, while the setters assume a fully built view.
     */
    private IndexFastScrollRecyclerSection mScroller;

    public int indexTextSize = 12;
    public float indexBarWidth = 20;
    public float indexBarPadding = 5;
    public int bubbleRadius = 30;
    public int bubbleTextSize = 70;
    public int bubbleBackgroundColor = Color.BLACK;
    public int bubbleTextColor = Color.WHITE;
    public float bubbleAlpha = 0.6f;
    public int strokeColor = Color.BLACK;
    public int strokeWidth = 2;
    public int extraSpacing = 0;
    public int indexBarColor = Color.BLACK;
    public int indexTextColor = Color.WHITE;
    public int highlightTextColor = Color.BLACK;
    public float indexBarAlpha = 0.6f;

    public FastScrollrRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public FastScrollrRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FastScrollrRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mScroller = new IndexFastScrollRecyclerSection(context, this);
    }

    @Override
    public void draw(Canvas c) {
        // The section draws after super.draw so the bar and bubble sit over the rows.
        super.draw(c);
        if (mScroller != null) {
            mScroller.draw(c);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mScroller != null) {
            // Forwarded after super so the section can lay out the bar for the new size.
            mScroller.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The section gets the event first; if it does not consume it, the list scrolls as usual.
        if (mScroller != null && mScroller.onTouchEvent(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting a press inside the bar routes the rest of that gesture to onTouchEvent and
        // keeps child rows from receiving it.
        if (mScroller != null && mScroller.isInsideIndexBar(ev.getX(), ev.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // super runs first so the adapter is attached before the section reads it; sections come
        // from the adapter only if it implements SectionIndexer.
        super.setAdapter(adapter);
        if (mScroller != null) {
            mScroller.setAdapter(adapter);
        }
    }

    public void setIndexTextSize(int size) {
        mScroller.setTextSize(size);
    }

    public void setIndexbarWidth(float width) {
        mScroller.setBarWidth(width);
    }

    public void setIndexbarMargin(float margin) {
        mScroller.setVerticalPadding(margin);
    }

    public void setPreviewPadding(int padding) {
        mScroller.setExtraSpacing(padding);
    }

    public void setIndexBarCornerRadius(int radius) {
        mScroller.setBubbleRadius(radius);
    }

    public void setIndexBarTransparentValue(float value) {
        mScroller.setIndexAlpha(value);
    }

    /**
     * Color.parseColor accepts #RRGGBB, #AARRGGBB or a colour name and throws
     * IllegalArgumentException for any other string; the same holds for every String colour setter
     * here.
     */
    public void setIndexBarColor(String color) {
        mScroller.setIndexColor(Color.parseColor(color));
    }

    public void setIndexBarTextColor(String color) {
        mScroller.setIndexTextColor(Color.parseColor(color));
    }

    /**
     * Takes a colour resource id rather than a colour value, resolved against this view's context.
     */
    public void setIndexbarHighLightTextColor(int colorRes) {
        mScroller.setHighlightTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setIndexBarHighLightTextVisibility(boolean shown) {
        mScroller.setHighlightEnabled(shown);
    }

    /**
     * Switches the bar on or off in the section only; the view's own enabled state is left
     * unchanged.
     */
    public void setIndexBarVisibility(boolean shown) {
        mScroller.setEnabled(shown);
    }

    public void setIndexBarStrokeVisibility(boolean shown) {
        mScroller.setStrokeEnabled(shown);
    }

    public void setIndexBarStrokeWidth(int width) {
        mScroller.setStrokeWidth(width);
    }

    public void setIndexBarStrokeColor(String color) {
        mScroller.setStrokeColor(Color.parseColor(color));
    }

    public void setPreviewVisibility(boolean shown) {
        mScroller.setBubbleShown(shown);
    }

    public void setPreviewTextSize(int size) {
        mScroller.setBubbleTextSize(size);
    }

    public void setPreviewColor(String color) {
        mScroller.setBubbleBackgroundColor(Color.parseColor(color));
    }

    public void setPreviewTextColor(String color) {
        mScroller.setBubbleTextColor(Color.parseColor(color));
    }

    public void setPreviewTransparentValue(float value) {
        mScroller.setBubbleAlpha(value);
    }
}
