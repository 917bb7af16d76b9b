/*
 * Shows student names with BaseQuickAdapter using item_comment_horizontal_tv, one name TextView
 * per student.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.StudentDataEntity;

import java.util.List;

public class CommentStuHorizontalAdapter extends BaseQuickAdapter<StudentDataEntity,BaseViewHolder> {
    private Context context;

    public CommentStuHorizontalAdapter(Context context, @Nullable List<StudentDataEntity> data) {
        super(R.layout.item_comment_horizontal_tv,data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentDataEntity item) {
        // Concatenating with an empty string shows a null name as the text "null" instead of
        // failing.
        helper.setText(R.id.tv_name,""+item.student_name);
    }
}
