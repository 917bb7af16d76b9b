/*
 * Reserves lineSize pixels after every item that hasLine approves, then paints a rectangle into
 * that space for each attached child. Both passes use the same hasLine test, so reserved space and
 * drawn lines stay in step. Any orientation value other than VERTICAL is treated as horizontal.
 */
package com.pelbelor.enteacher.aphone.ui.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * One-pixel grey divider between the items of a list. For a vertical list (orientation
 * LinearLayoutManager.VERTICAL) the line runs under each item, for a horizontal list at its right;
 * the last item gets none.
 */
public class HorizontalLineItemDecoration extends RecyclerView.ItemDecoration {
    private static final int DIVIDER_COLOR = 0xFFEEEEEE;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int orientation;
    /**
     * A fixed 1 px, not scaled by screen density.
     */
    private final int lineSize = 1;

    public HorizontalLineItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        paint.setColor(DIVIDER_COLOR);
    }

    /**
     * With 5 items, positions 0 to 3 get a line and 4 does not. NO_POSITION, such as a view being
     * removed, or a missing adapter gives no line.
     */
    private boolean hasLine(int position, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        return position != RecyclerView.NO_POSITION && adapter != null && position < adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!hasLine(parent.getChildAdapterPosition(view), parent)) {
            // No line means no space is reserved either.
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, lineSize);
        } else {
            outRect.set(0, 0, lineSize, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only children currently attached to the list are drawn.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasLine(parent.getChildAdapterPosition(child), parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The line starts just past the child's bottom margin, inside the pixel reserved
                // by getItemOffsets.
                int top = child.getBottom() + params.bottomMargin;
                // It runs across the list's width inside its left and right padding.
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + lineSize, paint);
            } else {
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + lineSize, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
