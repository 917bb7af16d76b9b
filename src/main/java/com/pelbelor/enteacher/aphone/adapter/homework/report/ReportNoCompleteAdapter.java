/*
 * Binds rows for students who have not completed the homework. A row shows the comment marker,
 * student number and name, a dash in the status column, and an urge button. The button's text and
 * style follow today_remind_status. A tap is passed, with the row's current position, to the
 * UrgeListener set through setUrgeListener, and the caller decides what to do with it.
 */
package com.pelbelor.enteacher.aphone.adapter.homework.report;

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

import java.util.List;

public class ReportNoCompleteAdapter extends BaseQuickAdapter<StudentReportEntity, BaseViewHolder> {
    /**
     * Optional. While it is null, taps on the urge button are only reported to analytics.
     */
    UrgeListener urgeListener;

    private long endTime;

    private boolean hideScore;

    public void setUrgeListener(UrgeListener urgeListener) {
        this.urgeListener = urgeListener;
    }

    public ReportNoCompleteAdapter(int layoutResId, @Nullable List<StudentReportEntity> data, long endTime, boolean isLaoji) {
        super(layoutResId, data);
        this.endTime = endTime;
        this.hideScore = isLaoji;
    }

    public ReportNoCompleteAdapter(@Nullable List<StudentReportEntity> data) {
        super(data);
    }

    public ReportNoCompleteAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, StudentReportEntity item) {
        TextView tv_student_studynum = (TextView) helper.getView(R.id.tv_student_studynum);
        TextView tv_student_name = (TextView) helper.getView(R.id.tv_student_name);
        TextView tv_student_urge = (TextView) helper.getView(R.id.tv_student_urge);
        TextView tv_student_complete_status = (TextView) helper.getView(R.id.tv_student_complete_status);
        ImageView imageView = (ImageView) helper.getView(R.id.img_homework_tonext);
        View view_line = helper.getView(R.id.line_view);

        //点评模块
        List<HomeworkTeacherCommentEntity> teacher_comment_list = item.teacher_comment_list;
        // Both branches set visibility so that a reused row does not keep another student's
        // marker.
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

        // Reports the click to the analytics helper only.
        tv_student_studynum.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        imageView.setVisibility(View.VISIBLE);
        // Students in this list have no score, so the status column always shows a dash.
        tv_student_complete_status.setText("-");
        //催促
        tv_student_urge.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The listener is read when the button is tapped, so a listener set after binding
                // still receives clicks.
                UrgeListener listener = ReportNoCompleteAdapter.this.urgeListener;
                if (listener != null) {
                    // getAdapterPosition is read at click time, not captured at bind, so it stays
                    // correct after items are inserted or removed. It can be
                    // RecyclerView.NO_POSITION (-1) if the row has already left the adapter.
                    listener.onUrgeClick(helper.getAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // A value of 0 means the student has not been urged today and shows the orange "催促" (urge)
        // button. Any other value shows the grey "已催促" (urged) state. Text, colour and background
        // are all set in both branches because rows are recycled.
        if (item.today_remind_status == 0) {
            tv_student_urge.setText("催促");
            tv_student_urge.setTextColor(mContext.getResources().getColor(R.color.btncolor_orange));
            tv_student_urge.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_radius_fb602d_14dp));
        } else {
            tv_student_urge.setText("已催促");
            tv_student_urge.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            tv_student_urge.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_radius_gray_14dp));
        }





    }

    /**
     * Callback for the urge button. position is the adapter position at tap time and may be -1.
     */
    public interface UrgeListener {
        void onUrgeClick(int position);
    }
}
