/*
 * Lists recite-book lessons with the unit remark, the lesson name, an assigned marker and a select
 * button. Taps on the select button and on the detail label reach the owner as child clicks.
 * convert restyles the select button from sel_count on every bind.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.LessonDataEntity;

import java.util.List;

public class ReciteBookAdapter extends BaseQuickAdapter<LessonDataEntity, BaseViewHolder> {

    private Context context;

    public ReciteBookAdapter(Context cxt, @Nullable List<LessonDataEntity> data) {
        super(R.layout.item_recite_book, data);
        this.context = cxt;
    }

    @Override
    protected void convert(BaseViewHolder helper, LessonDataEntity item) {
        helper.addOnClickListener(R.id.tv_select);
        helper.addOnClickListener(R.id.tv_book_detail);
        helper.setText(R.id.tv_unit, item.remark);
        helper.setText(R.id.tv_title, item.name);
        // has_arranged 1 shows the marker; otherwise it is GONE.
        helper.setGone(R.id.iv_had_assign, item.has_arranged == 1);
        TextView tvSelect = helper.getView(R.id.tv_select);
        // Any non-zero sel_count counts as selected and shows "移除" in orange. Only 0 shows "选择" in
        // the highlight colour.
        if (item.sel_count != 0) {
            tvSelect.setSelected(true);
            tvSelect.setText("移除");
            tvSelect.setTextColor(mContext.getResources().getColor(R.color.btncolor_orange));
        } else {
            tvSelect.setSelected(false);
            tvSelect.setText("选择");
            tvSelect.setTextColor(mContext.getResources().getColor(R.color.themecolor_text_hightlight));
        }
    }
}
