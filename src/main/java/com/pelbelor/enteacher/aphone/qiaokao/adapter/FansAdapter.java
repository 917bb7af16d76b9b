/*
 * Binds each follower record to one list row by loading the avatar from its URL, picking a gender
 * icon, and filling the name, school and formatted grade; the caller passes in the row layout,
 * which must contain all five view ids used here.
 */
package com.pelbelor.enteacher.aphone.qiaokao.adapter;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.entity.Fans;
import com.pelbelor.enteacher.aphone.qiaokao.view.ChineseFormatUtils;

/**
 * <p>
 * description：粉丝列表
 */
public class FansAdapter extends BaseQuickAdapter<Fans, BaseViewHolder> {

    public FansAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Fans item) {
        SimpleDraweeView sdv_head = helper.getView(R.id.sdv_head);
        sdv_head.setImageURI(item.avatar_url);

        // Only a sex value of 2 gets the female icon; every other value, including 0 or an unknown
        // code, shows the male icon.
        int genderRes = item.sex == 2 ? R.mipmap.qk_ic_female : R.mipmap.qk_ic_male;
        helper.setImageResource(R.id.iv_gender, genderRes);

        helper.setText(R.id.tv_name, item.user_name);
        helper.setText(R.id.tv_school_name, item.school_name);
        helper.setText(R.id.tv_grade_name, ChineseFormatUtils.formatGrade(item.grade));
    }
}
