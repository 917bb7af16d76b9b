/*
 * Reserves space below each item in getItemOffsets and paints a grey bar into that space in
 * onDraw. Both methods ask hasDivider, so the reserved space and the drawn bar agree. itemCount is
 * fixed at construction, so skipLast works from that count and not from the adapter's current
 * size.
 */
package com.pelbelor.enteacher.aphone.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Thin grey line under each item of a vertical list. With skipLast, the item at itemCount - 1
 * (the list's last one) gets no line; dividerDp sets the gap height (default 1 px line).
 */
public class RecyclerViewCommonItemDecoration extends RecyclerView.ItemDecoration {
    private static final int DIVIDER_COLOR = 0xFFEEEEEE;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int dividerHeight;
    private final boolean skipLast;
    private final int itemCount;

    public RecyclerViewCommonItemDecoration(Context context) {
        this(context, false, 0);
    }

    public RecyclerViewCommonItemDecoration(Context context, boolean skipLast, int itemCount) {
        this(context, skipLast, itemCount, 0);
    }

    public RecyclerViewCommonItemDecoration(Context context, boolean skipLast, int itemCount, int dividerDp) {
        this.skipLast = skipLast;
        this.itemCount = itemCount;
        // Example: dividerDp 2 at density 3 gives 6 px. A value of 0 or less gives 1 px.
        this.dividerHeight = dividerDp > 0
                ? Math.round(dividerDp * context.getResources().getDisplayMetrics().density) : 1;
        paint.setColor(DIVIDER_COLOR);
    }

    private boolean hasDivider(int position) {
        // NO_POSITION (such as a view being removed) gets no divider. With skipLast and itemCount
        // 5, positions 4 and up get none; with itemCount 0, no position gets one.
        return position != RecyclerView.NO_POSITION && !(skipLast && position >= itemCount - 1);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(parent.getChildAdapterPosition(view)) ? dividerHeight : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        // Bars span the list's width inside its left and right padding.
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent.getChildAdapterPosition(child))) {
                continue;
            }
            // The bar starts below the child's bottom margin.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + dividerHeight, paint);
        }
    }
}
