package com.pelbelor.enteacher.aphone.ui.itemdecoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a transparent gap of the given width (px) between the items of a horizontal list; nothing
 * is drawn in it, and the last item gets no gap after it.
 */
public class HorizontalTransparentItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public HorizontalTransparentItemDecoration(Context context, int spacePx) {
        this.space = spacePx;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        outRect.set(0, 0, position == RecyclerView.NO_POSITION || position < count - 1 ? space : 0, 0);
    }
}
