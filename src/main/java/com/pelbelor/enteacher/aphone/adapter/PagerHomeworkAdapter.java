/*
 * Shows handwriting units as rows of item_assign_paper_homework, each row displaying only the
 * unit's name. BaseQuickAdapter inflates that layout and calls convert once per row.
 */
package com.pelbelor.enteacher.aphone.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.HandwritingUnitEntity;

import java.util.List;

public class PagerHomeworkAdapter extends BaseQuickAdapter<HandwritingUnitEntity, BaseViewHolder> {

    public PagerHomeworkAdapter(@Nullable List<HandwritingUnitEntity> data) {
        super(R.layout.item_assign_paper_homework, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, HandwritingUnitEntity item) {
        helper.setText(R.id.pager_unit_name, item.name);
    }
}
