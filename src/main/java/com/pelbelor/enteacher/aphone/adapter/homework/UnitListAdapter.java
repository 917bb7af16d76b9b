package com.pelbelor.enteacher.aphone.adapter.homework;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.HandwritingUnitEntity;

import java.util.List;

/**
 * One row per handwriting unit with the number of questions picked in it; a tap on the row reaches
 * the child click listener, which opens the unit's parts (HandWriteFragment).
 */
public class UnitListAdapter extends BaseQuickAdapter<HandwritingUnitEntity, BaseViewHolder> {

    public UnitListAdapter(@Nullable List<HandwritingUnitEntity> data) {
        super(R.layout.item_hand_write_unit, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HandwritingUnitEntity item) {
        helper.addOnClickListener(R.id.ll_unit);
        helper.setText(R.id.tv_name, item.name);
        helper.setText(R.id.tv_sel_count, item.selCount > 0 ? "已选" + item.selCount + "道" : "");
    }
}
