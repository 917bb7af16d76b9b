/*
 * Binds course catalog rows that carry a select/remove toggle and a detail button, both reported
 * through the adapter's child click listener. An already-assigned marker appears when has_arranged
 * is 1.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.InnerCourseListEntity;

import java.util.List;

public class InnerCommonAdapter extends BaseQuickAdapter<InnerCourseListEntity, BaseViewHolder> {
    public InnerCommonAdapter(@Nullable List<InnerCourseListEntity> data) {
        super(R.layout.item_inner_common, data);
    }



    @Override
    protected void convert(BaseViewHolder helper, InnerCourseListEntity item) {
        helper.addOnClickListener(R.id.tv_select);
        helper.addOnClickListener(R.id.tv_detail);
        helper.setText(R.id.tv_title,item.getCatalog_en_text());
        // setGone with true shows the marker, so it appears only when has_arranged equals 1.
        helper.setGone(R.id.iv_had_assign,item.has_arranged==1);
        TextView tvRemove = helper.getView(R.id.tv_select);
        // Any nonzero sel_count marks the item as chosen: the button is selected and shows 移除 in
        // orange. A count of 0 gives 选择 in blue.
        if (item.sel_count!=0) {
            tvRemove.setSelected(true);
            tvRemove.setText("移除");
            tvRemove.setTextColor(mContext.getResources().getColor(R.color.btncolor_orange));
        }else {
            tvRemove.setSelected(false);
            tvRemove.setText("选择");
            tvRemove.setTextColor(mContext.getResources().getColor(R.color.btncolor_blue));
        }
    }

}
