package com.pelbelor.enteacher.aphone.ui.itemdecoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a transparent gap of the given height (dp) above the first item of a vertical list;
 * nothing is drawn in it, so the list's background shows through.
 */
public class FirstItemHeaderTransparentDecoration extends RecyclerView.ItemDecoration {
    private final int headerHeight;

    public FirstItemHeaderTransparentDecoration(Context context, int headerDp) {
        this.headerHeight = Math.round(headerDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, parent.getChildAdapterPosition(view) == 0 ? headerHeight : 0, 0, 0);
    }
}
