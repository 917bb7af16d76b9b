package com.pelbelor.enteacher.aphone.adapter.homework;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.CourseTypeEntity;

import java.util.List;

/**
 * One row per inner-course type, showing its name; InnerCourseFragment opens the type's screen on
 * a row click.
 */
public class CourseTypeAdapter extends BaseQuickAdapter<CourseTypeEntity, BaseViewHolder> {

    public CourseTypeAdapter(@Nullable List<CourseTypeEntity> data) {
        super(R.layout.item_course_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseTypeEntity item) {
        helper.setText(R.id.tv_name, item.name);
    }
}
