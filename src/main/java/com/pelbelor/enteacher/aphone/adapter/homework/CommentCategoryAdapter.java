/*
 * Binds each category's type_name into a row and shows the row at selectedPosition as selected.
 * The position is a data index, so header rows are left out of the count. setSelectedPosition does
 * not notify the adapter; callers must rebind the rows themselves.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.NewHomeworkCommentEntity;

import java.util.List;

/**
 * Lists the comment template categories by name; the selected one is shown selected.
 */
public class CommentCategoryAdapter extends BaseQuickAdapter<NewHomeworkCommentEntity, BaseViewHolder> {
    private Context context;
    /**
     * Defaults to 0, so the first category shows selected until a position is set.
     */
    private int selectedPosition;

    public CommentCategoryAdapter(Context context, @Nullable List<NewHomeworkCommentEntity> data) {
        super(R.layout.item_comment_category, data);
        this.context = context;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewHomeworkCommentEntity item) {
        helper.setText(R.id.tv_category, item.type_name);
        // getLayoutPosition counts header views, so they are subtracted to get the data index;
        // with one header, layout position 3 compares as index 2.
        helper.getView(R.id.tv_category).setSelected(helper.getLayoutPosition() - getHeaderLayoutCount() == selectedPosition);
    }
}
