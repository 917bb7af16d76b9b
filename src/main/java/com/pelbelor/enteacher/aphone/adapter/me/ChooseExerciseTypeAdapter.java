/*
 * Lists BookEntity choices. Each label is the business name followed directly by the book name,
 * and a marker icon shows only on entries whose isSelect flag is set.
 */
package com.pelbelor.enteacher.aphone.adapter.me;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.BookEntity;

import java.util.List;

public class ChooseExerciseTypeAdapter extends BaseQuickAdapter<BookEntity, BaseViewHolder> {

    public ChooseExerciseTypeAdapter(@LayoutRes int layoutResId, @Nullable List<BookEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookEntity item) {
        // The two names are joined with no separator, e.g. "A" and "B" give "AB". A null field
        // would print as "null".
        helper.setText(R.id.tv_type_name, item.business_name + item.book_name);

        // In this helper the second argument means visible: true shows the icon and false sets it
        // GONE.
        helper.setGone(R.id.iv_next_semester, item.isSelect);
    }
}
