/*
 * Lists class committee roles with the family member holding each one. The caller passes the row
 * layout, which must contain text_role and text_role_name.
 */
package com.pelbelor.enteacher.aphone.adapter.classmanage;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassRolesEntity;

import java.util.List;

public class ClassCommitteeManageAdapter extends BaseQuickAdapter<ClassRolesEntity, BaseViewHolder> {

    public ClassCommitteeManageAdapter(@LayoutRes int layoutResId, @Nullable List<ClassRolesEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassRolesEntity item) {
        helper.setText(R.id.text_role, item.role_name);
        // family_id 0 means the role is unassigned and shows grey "未设置" text. Any other id shows
        // real_name in dark grey. Both colours are full ARGB with alpha ff.
        if (item.family_id == 0) {
            helper.setTextColor(R.id.text_role_name, 0xff999999);
            helper.setText(R.id.text_role_name, "未设置");
        } else {
            helper.setTextColor(R.id.text_role_name,0xff333333);
            helper.setText(R.id.text_role_name, item.real_name);
        }
    }
}
