/*
 * Binds each student's homework report row: student number, name, a completion score or status,
 * finish time, a marker when teacher comments exist, and a make-up icon when the finish time is
 * after endTime. convert runs each time the list binds a row and reads the endTime and hideScore
 * values set by the full constructor. Note icons share state across the whole adapter: a click
 * records the opened row and tells the registered NoteClickListener. Every later bind draws the
 * open icon only for that row, and resetNotes clears the state and rebinds all rows.
 */
package com.pelbelor.enteacher.aphone.adapter.report;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class StudentNewReportAdapter extends BaseQuickAdapter<StudentReportEntity,BaseViewHolder> {

    /**
     * Compared directly with finish_time, so it must use the same unit; the one- and two-argument
     * constructors leave it at 0, and then every finished row with a positive finish_time gets the
     * make-up icon.
     */
    private long         endTime;
    private boolean      hideScore;

    /**
     * Null until setNoteListener is called; while null, a note click changes neither the icon nor
     * the open state.
     */
    NoteClickListener noteListener;
    // -1代表没有一个便签是open状态
    private int  openedPosition=-1;
    /**
     * Set true only by a note click and false only by resetNotes; while false, every row shows the
     * closed note icon whatever openedPosition holds.
     */
    private boolean noteOpen=false;

    public StudentNewReportAdapter(int layoutResId) {
        super(layoutResId);
    }

    public StudentNewReportAdapter(@Nullable List<StudentReportEntity> data) {
        super(data);
    }

    public StudentNewReportAdapter(int layoutResId, @Nullable List<StudentReportEntity> data,long endTime,boolean isLaoji)
    {
        super(layoutResId, data);
        this.endTime=endTime;
        this.hideScore = isLaoji;
    }

    /**
     * 学生分组分隔线
     * @return
     */
    private View createDividerLine(){
        View view = new View(mContext);
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(mContext,0.5f));
        lp.setMargins(DensityUtils.dip2px(mContext,79),0,0,0);
        view.setLayoutParams(lp);
        view.setBackgroundColor(mContext.getResources().getColor(R.color.line_gray_e5e5e5));
        return view;
    }
    /**
     * 学生分组成员卡片
     * @return
     */
    private View createMemberView(){
        // Inflated with no parent, so the full-width, 47 dp-high params are set by hand.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_homeworkreport_studentmember, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(mContext,47)));

        TextView tv_student_name = (TextView)view.findViewById(R.id.tv_student_name);
        TextView tv_student_complete_status = (TextView)view.findViewById(R.id.tv_student_complete_status);
        TextView tv_student_complete_time = (TextView)view.findViewById(R.id.tv_student_complete_time);

        return view;
    }
    @Override
    protected void convert(final BaseViewHolder holder, StudentReportEntity item) {
        TextView tv_student_studynum= (TextView)holder.getView(R.id.tv_student_studynum);
        TextView tv_student_name= (TextView)holder.getView(R.id.tv_student_name);
        TextView tv_student_complete_status=(TextView)holder.getView(R.id.tv_student_complete_status);
        TextView tv_student_complete_time=(TextView)holder.getView(R.id.tv_student_complete_time);
        ImageView img_homework_tonext = (ImageView)holder.getView(R.id.img_homework_tonext);
        ImageView img_homework_note = (ImageView)holder.getView(R.id.img_homework_note);

        View line_view = holder.getView(R.id.line_view);

        ImageView iv_haseva = (ImageView) holder.getView(R.id.iv_haseva);
        LinearLayout ll_homeworkreport_studentmember= (LinearLayout)holder.getView(R.id.ll_homeworkreport_studentmember);
        // The comment marker shows only when the list is non-null and non-empty.
        List<HomeworkTeacherCommentEntity> list=item.teacher_comment_list;
         if (list!=null&&list.size()!=0){
             iv_haseva.setVisibility(View.VISIBLE);
         }else {
             iv_haseva.setVisibility(View.GONE);
         }
        if (TextUtils.isEmpty(item.student_no)) {
            tv_student_studynum.setText("-");
        } else {
            tv_student_studynum.setText(item.student_no);
        }
        // This click does nothing but report to the Sensors Data tracking helper.
        tv_student_studynum.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_student_name.setText(item.getStudentName());

        // The divider is hidden only when the layout position equals the data count; for example,
        // with one header ahead of the data, rows sit at positions 1 to size and only the last one
        // loses its line. An exception here leaves the recycled view's previous visibility.
        try{
            if (holder.getLayoutPosition()==getData().size()){
                line_view.setVisibility(View.GONE);
            }else{
                line_view.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){

        }

        // A finish_time of zero or below counts as unfinished.
        if (item.finish_time>0){
            tv_student_complete_time.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            img_homework_tonext.setVisibility(View.VISIBLE);
            tv_student_complete_time.setVisibility(View.VISIBLE);
            tv_student_complete_status.setText("已完成");
            long finishTime = item.finish_time;
            // Scaled by 1000 only for formatting, so 1,600,000,000 becomes 1,600,000,000,000; the
            // late check below uses the unscaled value.
            tv_student_complete_time.setText(TimeUtils.formatTime(finishTime*1000L, TimeUtils.TIME_FORMAT));
            if (finishTime>endTime){
                Drawable nav_up=mContext.getResources().getDrawable(R.mipmap.icon_report_makeup);
                // 这一步必须要做,否则不会显示.
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                tv_student_name.setCompoundDrawables(null, null, nav_up, null);
                tv_student_name.setCompoundDrawablePadding(DensityUtils.dip2px(mContext,3));
            }else {
                // Views are recycled, so the icon must be cleared here or a late student's icon
                // would reappear on this row.
                tv_student_name.setCompoundDrawables(null, null, null, null);
            }
            // The "已完成" text set above is always overwritten, either by "-" or by the score
            // divided by 100.
            if(hideScore){
                tv_student_complete_status.setText("-");
            }else {
                tv_student_complete_status.setText(""+item.score/100);
            }
            // Only finished rows clear the member container; the unfinished branch leaves its
            // children as they were.
            ll_homeworkreport_studentmember.removeAllViews();
        }else {
            tv_student_complete_status.setText("-");
            tv_student_complete_time.setVisibility(View.VISIBLE);
            tv_student_complete_time.setText("未完成");
            tv_student_complete_time.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            img_homework_tonext.setVisibility(View.VISIBLE);
            // Cleared for the same recycling reason as the finished branch.
            tv_student_name.setCompoundDrawables(null, null, null, null);
        }
        img_homework_note.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                int x,y;
                int[] location=new int[2];
                // The on-screen position of the tapped icon is passed to the listener as x and y.
                v.getLocationOnScreen(location);
                x=location[0];
                y=location[1];

                if (noteListener!=null) {
                    noteOpen=true;
                    ((ImageView)v).setImageResource(R.mipmap.icon_report_note_open);
                    // Stores the adapter position minus one, so adapter position 3 records 2; the
                    // check below subtracts the same offset, and both places must stay in step.
                    openedPosition=holder.getAdapterPosition()-1;
                    noteListener.onNoteClick(v, holder.getAdapterPosition()-1, x, y);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //便签状态一致性的处理
        if (noteOpen){
            // Runs on every bind because rows are recycled; only the row whose adjusted position
            // equals openedPosition keeps the open icon.
            if (openedPosition == holder.getAdapterPosition() - 1) {
                img_homework_note.setImageResource(R.mipmap.icon_report_note_open);
            } else {
                img_homework_note.setImageResource(R.mipmap.icon_report_note_close);
            }
        }else {
            img_homework_note.setImageResource(R.mipmap.icon_report_note_close);
        }
    }

    public interface NoteClickListener {
        void onNoteClick(View view, int position, int x, int y);

        void onNoteClosed(int position);
    }

    public void setNoteListener(NoteClickListener noteListener) {
        this.noteListener = noteListener;
    }

    /**
     * Closes every note by resetting both fields, then rebinds all rows so each icon returns to
     * the closed image.
     */
    public void resetNotes(boolean isOpen){
        noteOpen=false;
        openedPosition=-1;
        notifyDataSetChanged();
    }
}
