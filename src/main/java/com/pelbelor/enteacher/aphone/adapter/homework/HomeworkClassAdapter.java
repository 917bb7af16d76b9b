/*
 * Binds a list of classes, one name per row, and highlights a single row. The row whose layout
 * position equals the stored selection gets a white background and the highlight text colour;
 * every other row gets a transparent background and grey text.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;

import java.util.List;

public class HomeworkClassAdapter extends BaseQuickAdapter<ClassListEntity, BaseViewHolder> {


    private Context context;
    /**
     * Starts at 0, so the first row is highlighted until another index is set.
     */
    private int selectedPosition = 0;

    public HomeworkClassAdapter(Context context, @Nullable List<ClassListEntity> data) {
        super(R.layout.item_homework_report_class, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassListEntity item) {
        helper.setText(R.id.tv_class_name, item.class_name);
        TextView fullNameTv = helper.getView(R.id.tv_class_name);

        if (helper.getLayoutPosition() == selectedPosition) {
            fullNameTv.setBackgroundColor(Color.WHITE);
            fullNameTv.setTextColor(context.getResources().getColor(R.color.themecolor_text_hightlight));
        } else {
            fullNameTv.setBackgroundColor(Color.TRANSPARENT);
            fullNameTv.setTextColor(context.getResources().getColor(R.color.text_black_555555));

        }
    }

    /**
     * Only stores the index. Rows change style when they are next bound, so the list must be
     * refreshed after this call.
     */
    public void setSelectedPosition(int select_pos) {
        this.selectedPosition = select_pos;

    }

}
