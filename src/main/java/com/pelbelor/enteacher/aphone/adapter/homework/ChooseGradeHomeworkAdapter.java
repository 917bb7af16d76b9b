/*
 * Binds class rows so the user can choose which classes receive homework. convert writes the grade
 * and class names, then branches on student_count. A class with no students gets the invite
 * layout. A selected class shows the range row and a selected/unselected tally from
 * updateSelectionCount. An unselected class hides the range row. mode controls which students that
 * tally counts, and setMode rebinds every row. Taps on the tally text, the range row and the
 * invite text all go to one shared listener, which uses the position in each view's tag to tell
 * rows apart.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.base.RecyclerBaseAdapter;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassGroupEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.StudentFamilyEntity;
import com.pelbelor.enteacher.aphone.utils.GradeNameUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseGradeHomeworkAdapter extends RecyclerBaseAdapter<ClassListEntity, ChooseGradeHomeworkAdapter.ViewHolder> {

    /**
     * Student filter: 2 counts only students with a non-empty student_no, 3 counts only those with
     * an empty one, and any other value counts all. The field is public, but writing it directly
     * skips the refresh that setMode performs.
     */
    public int mode;
    /**
     * Read on every bind, so rows bound before setItemClickListener keep a null listener until
     * they are rebound.
     */
    View.OnClickListener itemClickListener;

    public ChooseGradeHomeworkAdapter(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    /**
     * 更新班级学生选择状态（已选/未选）
     */
    private void updateSelectionCount(ViewHolder holder, List<ClassGroupEntity> groups, int studentCount, ClassListEntity classListEntity) {
        // 1. 构建过滤后的全体学生（考虑模式过滤）
        List<StudentFamilyEntity> allStudents = new ArrayList<>();
        // Null or empty groups leave allStudents empty, so the tally reads zero selected and zero
        // unselected. Students are gathered group by group with no deduplication, so a student
        // listed in two groups counts twice.
        if (groups != null && groups.size() != 0) {
            for (ClassGroupEntity group : groups) {
                List<StudentFamilyEntity> students = group.family_group_entities;
                if (students != null) {
                    for (StudentFamilyEntity student : students) {
                        // Example with mode 2: groups holding S1 (student_no set, isSelect 1), S2
                        // (student_no set, isSelect 0) and S3 (empty student_no) give allStudents
                        // [S1, S2]. That makes a total of 2 with 1 selected.
                        if (mode == 2) {
                            if (!TextUtils.isEmpty(student.student_no)) {
                                allStudents.add(student);
                            }
                        } else if (mode == 3) {
                            if (TextUtils.isEmpty(student.student_no)) {
                                allStudents.add(student);
                            }
                        } else {
                            allStudents.add(student);
                        }
                    }
                }
            }
        }
        // 2. 计算实际选中数量
        int totalStudents = allStudents.size();
        int selectedCount = 0;
        for (StudentFamilyEntity student : allStudents) {
            // Only the value 1 counts as selected; any other int counts as unselected.
            if (student.isSelect == 1) {
                selectedCount++;
            }
        }

        // 3. 更新班级选中状态
        classListEntity.isSelect = true;
        // Sets the selected state on both the entity and the check box.
        holder.mCheckBox.setChecked(true);

        // 4. 更新UI显示
        String statusText = "已选择" + selectedCount + "  未选择" + (totalStudents - selectedCount);
        // The unselected figure is the filtered total minus the selected count, so it follows mode
        // rather than student_count. The example above shows one selected and one unselected.
        holder.mTvStudent.setText(statusText);
    }

    /**
     * hide true shows the empty-class layout: the invite text, the zero-student text and vLine
     * appear, while the check box, lineView and the range row are hidden. hide false leaves
     * lineView and mRlRange untouched, so convert sets both in each selection branch.
     */
    private void applyHideState(ViewHolder holder, boolean hide) {
        if (hide) {
            holder.mCheckBox.setVisibility(View.GONE);
            holder.vLine.setVisibility(View.VISIBLE);
            holder.tv_inviteStudent.setVisibility(View.VISIBLE);
            holder.tv_zeroStudent.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.GONE);
            holder.mRlRange.setVisibility(View.GONE);
        } else {
            holder.mCheckBox.setVisibility(View.VISIBLE);
            holder.vLine.setVisibility(View.GONE);
            holder.tv_inviteStudent.setVisibility(View.GONE);
            holder.tv_zeroStudent.setVisibility(View.GONE);
        }
    }

    @Override
    public void convert(ViewHolder holder, ClassListEntity classListEntity, int position) {
        // A null entity returns before any view is written, so the recycled row keeps what it
        // showed last.
        if (classListEntity == null) {
            return;
        }
        // 1. 设置基础信息（年级、班级）
        String gradeName = GradeNameUtils.getGradeName(classListEntity.grade_id);
        holder.mTvGrade.setText(gradeName);
        String className = classListEntity.getClassName();
        holder.mTvClass.setText(className);
        holder.mTvRange.setText("布置范围");
        // Stops the box toggling itself on touch, so it only reflects the isSelect value set
        // below.
        holder.mCheckBox.setClickable(false);

        // 2. 根据学生数量控制显示状态
        if (classListEntity.student_count == 0) {
            applyHideState(holder, true); // 无学生：隐藏勾选框，显示邀请提示
        } else {
            applyHideState(holder, false); // 有学生：显示勾选框
            // Both branches set the checked state and the range row's visibility explicitly,
            // because a recycled holder would otherwise keep the previous row's state.
            if (classListEntity.isSelect) {
                // 选中状态处理
                holder.mCheckBox.setChecked(true);
                holder.lineView.setVisibility(View.VISIBLE);
                holder.mRlRange.setVisibility(View.VISIBLE);
                // 重新计算并显示已选/未选数量
                updateSelectionCount(holder, classListEntity.getClass_group_list(), classListEntity.student_count, classListEntity);
            } else {
                // 未选中状态处理
                holder.mCheckBox.setChecked(false);
                holder.lineView.setVisibility(View.GONE);
                holder.mRlRange.setVisibility(View.GONE);
            }
        }
        // 3. 设置点击事件（绑定当前位置）
        holder.mTvStudent.setTag(position);
        holder.mTvStudent.setOnClickListener(itemClickListener);
        holder.mRlRange.setTag(position);  // 布置范围点击事件
        holder.mRlRange.setOnClickListener(itemClickListener);
        holder.tv_inviteStudent.setTag(position);
        holder.tv_inviteStudent.setOnClickListener(itemClickListener);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_homework_choosegradelist, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 更新模式并刷新界面
     */
    public void setMode(int mode) {
        this.mode = mode;
        // Rebinds every row so each tally is recomputed with the new filter.
        notifyDataSetChanged();
    }

    public void setItemClickListener(View.OnClickListener onItemViewClickListener) {
        this.itemClickListener = onItemViewClickListener;
    }

    /**
     * Its fields are filled in the constructor by ButterKnife.bind through
     * ChooseGradeHomeworkAdapter$ViewHolder_ViewBinding.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_choosegrade_item)
        ImageView mImgGrade;
        @BindView(R.id.tv_grade)
        TextView mTvGrade;
        @BindView(R.id.tv_choosegrade_class)
        TextView mTvClass;
        @BindView(R.id.cb_grade)
        CheckBox mCheckBox;
        @BindView(R.id.tv_gradeStudentCount)
        TextView mTvStudent;
        @BindView(R.id.rl_chooseGrade_range)
        RelativeLayout mRlRange;
        @BindView(R.id.v_line)
        View lineView;
        @BindView(R.id.tv_range)
        TextView mTvRange;
        @BindView(R.id.view_line)
        View vLine;
        @BindView(R.id.tv_zeroStudent)
        TextView tv_zeroStudent;
        @BindView(R.id.tv_inviteStudent)
        TextView tv_inviteStudent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
