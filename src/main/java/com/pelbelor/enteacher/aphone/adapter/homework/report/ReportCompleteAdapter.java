/*
 * Binds rows for students who completed the homework. A row shows the comment marker, student
 * number, name and finish time, a make-up badge when the student finished after endTime, and the
 * score or a dash. endTime and hideScore are set only by the four-argument constructor; the other
 * constructors leave them at 0 and false, so there any positive finish time gets the badge. Each
 * branch sets both states of a view because rows are reused.
 */
package com.pelbelor.enteacher.aphone.adapter.homework.report;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkTeacherCommentEntity;
import com.pelbelor.enteacher.aphone.entity.homework.StudentReportEntity;
import com.pelbelor.enteacher.aphone.utils.TimeUtils;

import java.util.List;

import zhl.common.utils.DensityUtils;

public class ReportCompleteAdapter extends BaseQuickAdapter<StudentReportEntity, BaseViewHolder> {

    /**
     * Deadline that finish_time is compared against, so it must be in the same unit as
     * finish_time.
     */
    private long endTime;

    /**
     * When true, the status column shows "-" instead of the score.
     */
    private boolean hideScore;


    public ReportCompleteAdapter(int layoutResId, @Nullable List<StudentReportEntity> data,  long endTime, boolean isLaoji) {
        super(layoutResId, data);
        this.endTime = endTime;
        this.hideScore = isLaoji;
    }

    public ReportCompleteAdapter(@Nullable List<StudentReportEntity> data) {
        super(data);
    }

    public ReportCompleteAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, StudentReportEntity item) {
        TextView tv_student_studynum = (TextView) helper.getView(R.id.tv_student_studynum);
        TextView tv_student_name = (TextView) helper.getView(R.id.tv_student_name);
        TextView tv_student_complete_status = (TextView) helper.getView(R.id.tv_student_complete_status);

        TextView tv_student_complete_time = (TextView) helper.getView(R.id.tv_student_complete_time);
        ImageView imageView = (ImageView) helper.getView(R.id.img_homework_tonext);
        View view_line = helper.getView(R.id.line_view);

        //点评模块
        List<HomeworkTeacherCommentEntity> teacher_comment_list = item.teacher_comment_list;
        // Both branches set visibility because a recycled row may still carry the marker from an
        // earlier student. A null list and an empty list both hide it.
        if(teacher_comment_list != null && teacher_comment_list.size() != 0){
            helper.setVisible(R.id.iv_haseva, true);
        }else {
            helper.setVisible(R.id.iv_haseva, false);
        }

        //学号
        if (TextUtils.isEmpty(item.student_no)) {
            tv_student_studynum.setText("-");
        } else {
            tv_student_studynum.setText(item.student_no);
        }

        tv_student_name.setText(item.getStudentName());

        // The listener only reports the click to the analytics helper and does nothing else to the
        // row.
        tv_student_studynum.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Colour and visibility are set again on each bind so that a reused row does not keep
        // another item's state.
        tv_student_complete_time.setTextColor(mContext.getResources().getColor(R.color.color_999999));
        imageView.setVisibility(View.VISIBLE);
        tv_student_complete_time.setVisibility(View.VISIBLE);
        tv_student_complete_status.setText("已完成");
        //完成时间
        long finishTime = item.finish_time;
        // finish_time is multiplied by 1000 before formatting, so it is treated as seconds and
        // formatTime receives milliseconds.
        tv_student_complete_time.setText(TimeUtils.formatTime(finishTime * 1000, TimeUtils.TIME_PATTERN));

        //完成时间后进 增加补标识
        if (finishTime > endTime) {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_report_makeup);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are
            // set to its minimum size here.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_student_name.setCompoundDrawables(null, null, drawable, null);
            tv_student_name.setCompoundDrawablePadding(DensityUtils.dp2px(mContext, 3.0F));
        } else {
            // Clearing the drawable stops a recycled row from keeping the badge.
            tv_student_name.setCompoundDrawables(null, null, null, null);
        }
        //成绩
        if(hideScore){
            tv_student_complete_status.setText("-");
        }else {
            tv_student_complete_status.setText("" + item.score / 100);
        }



    }
}
