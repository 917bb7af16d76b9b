package com.pelbelor.enteacher.aphone.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView for use inside a scrolling parent: like ScrollExpandableListView, it measures to the
 * full height of all its rows, so the parent does the scrolling.
 */
public class ScrollExpandableRecyclerView extends RecyclerView {

    public ScrollExpandableRecyclerView(Context context) {
        super(context);
    }

    public ScrollExpandableRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollExpandableRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
