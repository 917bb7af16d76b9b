/*
 * Shows homework item types as rows with a name and an icon, using the
 * inner_course_fragment_item_math layout. No click ids are registered per child view.
 */
package com.pelbelor.enteacher.aphone.math.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;

import image.fresco.FrescoHelper;

import java.util.List;

public class InnerCourseFragmentMathAdapter extends BaseQuickAdapter<HomeworkItemTypeEntity, BaseViewHolder> {



    public InnerCourseFragmentMathAdapter(@Nullable List<HomeworkItemTypeEntity> data) {
        super(R.layout.inner_course_fragment_item_math, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeworkItemTypeEntity item) {
        helper.setText(R.id.tv_name,item.name);
        SimpleDraweeView iv_mark = helper.getView(R.id.iv_mark);
        // The icon url is wrapped by FrescoHelper.httpUri before the SimpleDraweeView loads it.
        iv_mark.setImageURI(FrescoHelper.httpUri(item.icon_url));
    }
}
