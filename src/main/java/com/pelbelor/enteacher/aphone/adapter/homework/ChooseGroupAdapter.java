/*
 * Binds the group rows of one class for homework assignment. Each row shows the group name, a
 * selected-of-total student line and a check box. convert passes the group's students to
 * buildSelectionText, which filters them by mode and counts those whose isSelect is 1. convert
 * then sets the box from the group's own isSelect flag. Taps on a row's container reach a shared
 * listener, with the row's position stored in that view's tag.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.base.RecyclerBaseAdapter;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassGroupEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.StudentFamilyEntity;

import java.util.ArrayList;
import java.util.List;

public class ChooseGroupAdapter extends RecyclerBaseAdapter<ClassGroupEntity, ChooseGroupAdapter.ViewHolder> {
    /**
     * 2 keeps students with a student_no, 3 keeps those without, and any other value keeps all. It
     * is set only in the constructor and is read through getMode or getSettingType.
     */
    private int mode;
    View.OnClickListener itemClickListener;

    public ChooseGroupAdapter(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    /**
     * 构建小组学生选择状态文本
     */
    private String buildSelectionText(ViewHolder holder, List<StudentFamilyEntity> students) {
        // 1. 过滤符合条件的学生
        List<StudentFamilyEntity> filteredStudents = new ArrayList<>();
        // The list must be non-null; convert only calls this with a non-empty list.
        for (StudentFamilyEntity student : students) {
            if (mode == 2) {
                if (!TextUtils.isEmpty(student.student_no)) {
                    filteredStudents.add(student);
                }
            } else if (mode == 3) {
                if (TextUtils.isEmpty(student.student_no)) {
                    filteredStudents.add(student);
                }
            } else {
                filteredStudents.add(student);
            }
        }

        // 2. 统计总学生数和已选数
        int totalCount = filteredStudents.size();
        // Example: 4 filtered students with 1 selected give selected 1 of 4. With none selected,
        // the preset text showing 0 of 4 is returned.
        String countText = "选中0/共" + totalCount + "个学生";
        int selectedCount = 0;

        for (StudentFamilyEntity student : filteredStudents) {
            if (student.isSelect == 1) {
                selectedCount++;
            }
        }

        // This check state comes from the students, but convert overwrites it right afterwards
        // with entity.isSelect.
        if (selectedCount > 0) {
            holder.cb_group.setChecked(true);
            countText = "选中" + selectedCount + "/共" + totalCount + "个学生";
        } else {
            holder.cb_group.setChecked(false);
        }
        return countText;
    }

    @Override
    public void convert(ViewHolder holder, ClassGroupEntity entity, int position) {
        if (entity == null) {
            return;
        }
        // 1. 设置小组名称
        holder.tv_group.setText(entity.group_name);

        // 2. 学生选择状态展示
        List<StudentFamilyEntity> students = entity.family_group_entities;
        if (students != null && students.size() > 0) {
            String statusText = buildSelectionText(holder, entity.family_group_entities);
            holder.tv_studentCount.setText(statusText);
        } else {
            // A null or empty student list shows zero of zero without going through the filter.
            holder.tv_studentCount.setText("选中0/共0个学生");
        }

        // Runs after buildSelectionText, so the group's own flag decides what the box finally
        // shows.
        if (entity.isSelect) {
            holder.cb_group.setChecked(true);
        } else {
            holder.cb_group.setChecked(false);
        }
        // Only the container gets the listener. Its position tag lets the listener find the group.
        holder.rl_chooseGroup.setTag(position);
        holder.rl_chooseGroup.setOnClickListener(itemClickListener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_homework_choosegroup, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Returns the same value as getMode.
     */
    public int getSettingType() {
        return mode;
    }

    public void setItemClickListener(View.OnClickListener onItemViewClickListener) {
        this.itemClickListener = onItemViewClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_chooseStudent_group)
        TextView tv_group;
        @BindView(R.id.cb_chooseGroup)
        CheckBox cb_group;
        @BindView(R.id.tv_studentCount)
        TextView tv_studentCount;
        @BindView(R.id.rl_chooseGroup_range)
        RelativeLayout rl_chooseGroup;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public int getMode() {
        return mode;
    }
}
