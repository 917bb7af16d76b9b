/*
 * Shows one row per homework item type: the type name, plus an icon loaded by Fresco from icon_url
 * after conversion by FrescoHelper.httpUri.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;

import image.fresco.FrescoHelper;

import java.util.List;

public class InnerCourseFragmentAdapter extends BaseQuickAdapter<HomeworkItemTypeEntity, BaseViewHolder> {
    public InnerCourseFragmentAdapter(@Nullable List<HomeworkItemTypeEntity> data) {
        super(R.layout.inner_course_fragment_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeworkItemTypeEntity item) {
        helper.setText(R.id.tv_name,item.name);
        SimpleDraweeView drawee = helper.getView(R.id.iv_mark);
        // The icon URI is set again on every bind, so a recycled row shows the current type's
        // icon.
        drawee.setImageURI(FrescoHelper.httpUri(item.icon_url));
    }
}
