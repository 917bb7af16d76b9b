/*
 * Lists handwriting units for a paper math assignment, filling each row's pager_unit_name text
 * with the unit's name from the given list, which may be null.
 */
package com.pelbelor.enteacher.aphone.math.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.HandwritingUnitEntity;

import java.util.List;

public class PagerMathHomeworkAdapter extends BaseQuickAdapter<HandwritingUnitEntity, BaseViewHolder> {

    public PagerMathHomeworkAdapter(@Nullable List<HandwritingUnitEntity> data) {
        super(R.layout.item_assign_paper_math_homework, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, HandwritingUnitEntity item) {
      helper.setText(R.id.pager_unit_name,item.name);
    }

}
