/*
 * Shows dubbing categories, each row naming a category and holding a nested three-column grid of
 * its tags through DubVarietyKindAdapter. One SpacingDecoration instance is shared by every nested
 * grid.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.TallTagEntity;

import java.util.List;

import zhl.common.utils.DensityUtils;

public class DubVarietyAdapter extends BaseQuickAdapter<TallTagEntity, BaseViewHolder> {
    private final SpacingDecoration spacingDecoration;

    public DubVarietyAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<TallTagEntity> data) {
        super(layoutResId, data);
        spacingDecoration = new SpacingDecoration(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, TallTagEntity item) {
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // a recycled item view may already carry the decoration
        recyclerView.removeItemDecoration(spacingDecoration);
        recyclerView.addItemDecoration(spacingDecoration);
        // A new layout manager and adapter on each bind replace whatever the recycled row held.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(new DubVarietyKindAdapter(R.layout.dub_variety_kind_item, item.tag_info_list));
        helper.setText(R.id.tv_name, item.type_name);
    }

    /**
     * Spaces a three-column grid by column index. With spacing s, column 0 gets right 3s, column 1
     * gets left 2s and right 3s, and column 2 gets left 2s, so both column gaps are 5s. Example
     * with s = 3 px: the offsets are 0|9, 6|9 and 6|0, giving gaps of 15 px.
     */
    static class SpacingDecoration extends RecyclerView.ItemDecoration {
        private final int spacing;

        public SpacingDecoration(Context context) {
            spacing = DensityUtils.dip2px(context, 1);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // A view without an adapter position gives -1, whose remainder is -1 in Java. In that
            // case no branch runs and the offsets stay as the superclass set them.
            int position = parent.getChildAdapterPosition(view) % 3;
            if (position == 0) {
                outRect.right = spacing * 3;
            } else if (position == 1) {
                outRect.left = spacing * 2;
                outRect.right = spacing * 3;
            } else if (position == 2) {
                outRect.left = spacing * 2;
            }
        }
    }
}
