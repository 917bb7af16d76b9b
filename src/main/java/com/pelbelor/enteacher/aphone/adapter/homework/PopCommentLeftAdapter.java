/*
 * Shows comment categories in a left-hand list and marks one row as selected by position. convert
 * compares each row's layout position with selectPos. The matching row gets a white background and
 * the highlight text colour; the others get a transparent background and dark text. setSelectPos
 * only stores the index, so the list must be bound again before the change shows.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.NewHomeworkCommentEntity;

import java.util.List;

/**
 * 描述 左边列表选择
 */
public class PopCommentLeftAdapter extends BaseQuickAdapter<NewHomeworkCommentEntity, BaseViewHolder> {

    /**
     * Starts at 0, so the first category is highlighted before any choice. An index outside the
     * list highlights no row.
     */
    private int selectPos = 0;
    private Context context;

    public PopCommentLeftAdapter(Context ctx, @Nullable List<NewHomeworkCommentEntity> data) {
        super(R.layout.item_homework_report_class, data);
        this.context = ctx;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewHomeworkCommentEntity item) {
        helper.setText(R.id.tv_class_name, item.type_name);
        TextView tvDes = helper.getView(R.id.tv_class_name);
        // Each branch sets both background and text colour, so a recycled row never keeps the
        // styling of its previous position.
        if (helper.getLayoutPosition() == selectPos) {
            tvDes.setBackgroundColor(Color.WHITE);
            tvDes.setTextColor(context.getResources().getColor(R.color.themecolor_text_hightlight));
        } else {
            tvDes.setBackgroundColor(Color.TRANSPARENT);
            tvDes.setTextColor(context.getResources().getColor(R.color.color_333333));
        }
    }

    public void setSelectPos(int pos) {
        selectPos = pos;
    }
}
