/*
 * Shows one homework type per row: an icon, a title from getName and a description from
 * getContent. The constructors pass the layout and/or data list straight to BaseQuickAdapter,
 * which creates the rows and calls convert for each item. convert loads the icon from its URL with
 * Glide when one is present and otherwise shows a fixed local icon.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkTypeEntity;

import java.util.List;

/**
 * 选择作业类型
 */
public class ChooseHomeworkTypeAadapter extends BaseQuickAdapter<HomeworkTypeEntity, BaseViewHolder> {

    public ChooseHomeworkTypeAadapter(int layoutResId, @Nullable List<HomeworkTypeEntity> data) {
        super(layoutResId, data);
    }

    public ChooseHomeworkTypeAadapter(int layoutResId) {
        super(layoutResId);
    }

    public ChooseHomeworkTypeAadapter(@Nullable List<HomeworkTypeEntity> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeworkTypeEntity item) {
        ImageView imgType = helper.getView(R.id.img_homework_type);
        TextView tv_title = helper.getView(R.id.tv_homeworktype_title);
        TextView tv_content = helper.getView(R.id.tv_homeworktype_content);
        // Both a null and an empty URL fall back to the local icon, so a recycled row never keeps
        // an image unless a load replaces it.
        if (!TextUtils.isEmpty(item.getImgUrl())) {
            Glide.with(mContext).load(item.getImgUrl()).into(imgType);
        } else {
            imgType.setImageResource(R.mipmap.icon_homework_normal);
        }
        tv_content.setText(item.getContent());
        tv_title.setText(item.getName());
    }
}
