/*
 * Lists students under group headers for batch selection. Rows with type 1 show a group title on
 * the layout background colour. Other rows show a student's name and avatar, with a check mark
 * reflecting isSelect. Clicks on iv_check reach the host through BaseQuickAdapter's child-click
 * listener.
 */
package com.pelbelor.enteacher.aphone.adapter.classmanage;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.classmanage.StudentFamilyEntity;

import java.util.List;

public class BatchManageAdapter extends BaseQuickAdapter<StudentFamilyEntity, BaseViewHolder> {

    public BatchManageAdapter(@Nullable List<StudentFamilyEntity> data) {
        super(R.layout.item_student_info, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final StudentFamilyEntity item) {

        // isSelect 1 checks the box; any other value clears it.
        helper.getView(R.id.iv_check).setSelected(item.isSelect == 1);
        RelativeLayout rlTitle = helper.getView(R.id.rl_studentinfo);
        // Both branches set each shared view's visibility because holders are recycled between
        // header and student rows.
        if (item.type == 1) {
            helper.setVisible(R.id.tv_group_name, true);
            helper.getView(R.id.ll_student_info).setVisibility(View.GONE);
            helper.getView(R.id.line_view).setVisibility(View.GONE);
            helper.setText(R.id.tv_group_name, item.real_name);
            rlTitle.setBackgroundColor(mContext.getResources().getColor(R.color.app_layout_background));
        } else {
            helper.setText(R.id.tv_name, item.real_name);
            helper.getView(R.id.ll_student_info).setVisibility(View.VISIBLE);
            helper.getView(R.id.line_view).setVisibility(View.VISIBLE);
            // The first student after a header hides its divider with INVISIBLE, which keeps the
            // space. For example, a header at 3 makes the student at 4 hide line_view. The >= 1
            // check skips position 0, which has no previous row.
            if (helper.getAdapterPosition() >= 1) {
                StudentFamilyEntity entityForationPre = getItem(helper.getAdapterPosition() - 1);
                if (entityForationPre.type == 1) {
                    helper.getView(R.id.line_view).setVisibility(View.INVISIBLE);
                }
            }
            helper.getView(R.id.tv_group_name).setVisibility(View.GONE);
            rlTitle.setBackgroundColor(Color.WHITE);
            SimpleDraweeView imageView = helper.getView(R.id.iv_userinfo);
            imageView.setImageURI(item.avatar_url);
        }
        // Registered on header rows too, where the check view is still bound.
        helper.addOnClickListener(R.id.iv_check);
    }
}
