/*
 * Makes smooth scrolling centre the target item in the list instead of only bringing it into view.
 * Each call builds a LinearSmoothScroller whose distance is taken from the item's centre to the
 * list's centre.
 */
package com.baidu.arview.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/** A LinearLayoutManager whose smooth scroll brings the target item to the middle of the list. */
public class CenterLayoutManager extends LinearLayoutManager {

    public CenterLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Returns the centre of the list minus the centre of the view; with the list at
                // 0..1000 and the view at 100..300 it gives 500 − 200 = 300, moving the view 300
                // pixels so its centre lands on 500.
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
