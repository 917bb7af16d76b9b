/*
 * Binds one row per student when choosing whom to evaluate, showing the name, whether the student
 * already has teacher comments, and a check icon driven by isSelect. The laojiMode flag, set only
 * by the three-argument constructor, hides the score and shows a not-selectable icon for students
 * who already have comments. Otherwise a score appears once the student has a finish time.
 * Selection itself is changed by the owner, which then refreshes the list.
 */
package com.pelbelor.enteacher.aphone.adapter.report;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkTeacherCommentEntity;
import com.pelbelor.enteacher.aphone.entity.homework.StudentReportEntity;

import java.util.List;

/**
 * @desc:评价作业-评价学生
 */
public class EvaluationChooseStudentAdapter extends BaseQuickAdapter<StudentReportEntity, BaseViewHolder> {
    public EvaluationChooseStudentAdapter(@Nullable List<StudentReportEntity> data) {
        super(data);
    }

    public EvaluationChooseStudentAdapter(int layoutResId, @Nullable List<StudentReportEntity> data, boolean isLaoji) {
        super(layoutResId, data);
        this.laojiMode = isLaoji;
    }

    public EvaluationChooseStudentAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Starts false, so the one-argument and single-int constructors give the scored layout.
     */
    private boolean laojiMode = false;

    @Override
    protected void convert(BaseViewHolder helper, StudentReportEntity item) {

        TextView tv_studentname = helper.getView(R.id.tv_evaluationwork_choosestudent_name);
        TextView tv_studentStatus = helper.getView(R.id.tv_evaluationhomework_isEvaluation);
        TextView tv_score = helper.getView(R.id.tv_studentscore);
        ImageView img_check = helper.getView(R.id.img_check);

        if (laojiMode) {
            tv_score.setVisibility(View.INVISIBLE);
            List<HomeworkTeacherCommentEntity> commentEntities = item.teacher_comment_list;
            // A non-null, non-empty comment list marks the student as already evaluated, so the
            // select state is not drawn.
            if (commentEntities != null && commentEntities.size() > 0) {
                img_check.setImageResource(R.mipmap.icon_auth_uncanselect_cb);
            } else {
                if (item.isSelect == 1) {
                    img_check.setImageResource(R.mipmap.icon_authsetting_check);
                } else {
                    img_check.setImageResource(R.mipmap.icon_authsetting_uncheck);
                }
            }
        } else {
            if (item.finish_time != 0) {
                tv_score.setVisibility(View.VISIBLE);
                // Zero and nonzero scores both print with 分, so a finished student who scored 0
                // reads 0分 rather than hiding the field.
                if (item.score != 0) {
                    tv_score.setText(item.score + "分");
                }else {
                    tv_score.setText("0分");
                }
            } else {
                tv_score.setVisibility(View.INVISIBLE);
            }
            if (item.isSelect == 1) {
                img_check.setImageResource(R.mipmap.icon_authsetting_check);
            } else {
                img_check.setImageResource(R.mipmap.icon_authsetting_uncheck);
            }
        }

        List<HomeworkTeacherCommentEntity> commentEntities = item.teacher_comment_list;
        // Uses the same non-empty comment-list test as laojiMode and applies it in both modes.
        if (commentEntities != null && commentEntities.size() > 0) {
            tv_studentStatus.setText("已评价");
        } else {
            tv_studentStatus.setText("未评价");
        }
        tv_studentname.setText(item.getStudentName());
    }
}
