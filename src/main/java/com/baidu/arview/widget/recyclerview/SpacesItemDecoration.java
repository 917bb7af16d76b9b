/*
 * Item decoration that gives every item top t and bottom b, puts l before the first item and r
 * after the last, and adds interval as a left gap on every item after the first.
 */
package com.baidu.arview.widget.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    public int l;
    public int r;
    public int t;
    public int b;
    public int interval;

    public SpacesItemDecoration(int interval) {
        this(0, 0, 0, 0, interval);
    }

    public SpacesItemDecoration(int l, int t, int r, int b, int interval) {
        this.l = l;
        this.t = t;
        this.r = r;
        this.b = b;
        this.interval = interval;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = b;
        outRect.top = t;
        int pos = parent.getChildPosition(view);
        // c is the index of the last item. With 3 items, c=2: position 0 gets left l, right 0;
        // position 1 gets left interval, right 0; position 2 gets left interval, right r.
        int c = state.getItemCount() - 1;
        if (pos == 0) {
            outRect.left = l;

            // A single item is both first and last, so it takes both l and r.
            if (c == 0) {
                outRect.right = r;
            } else {
                outRect.right = 0;
            }
        } else if (pos == c) {
            outRect.left = interval;
            outRect.right = r;
        } else {
            outRect.left = interval;
            outRect.right = 0;
        }
    }
}
