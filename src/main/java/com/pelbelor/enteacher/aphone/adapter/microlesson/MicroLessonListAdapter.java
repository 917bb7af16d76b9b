/*
 * Binds TaskRecordEntity items into a numbered micro-lesson task list. Each row shows a title
 * built from the manual code and question name, the task name, and a colour-coded status tag taken
 * from the job status. For failed tasks it adds a line naming the failed video numbers. convert
 * calls bindStatus for every row, and bindStatus uses taskType and the current and total rounds
 * only in the pending-review case.
 */
package com.pelbelor.enteacher.aphone.adapter.microlesson;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TaskRecordEntity;

import java.util.List;

/**
 * desc: 微课列表
 */
public class MicroLessonListAdapter extends BaseQuickAdapter<TaskRecordEntity, BaseViewHolder> {

    /**
     * Set only by the three-argument constructor; the other constructors leave it 0, so the
     * pending-review tag shows round progress once a round is under way.
     */
    private int taskType;
    public MicroLessonListAdapter(@Nullable List<TaskRecordEntity> data) {
        super(data);
    }

    public MicroLessonListAdapter(@LayoutRes int layoutResId, @Nullable List<TaskRecordEntity> data) {
        super(layoutResId, data);
    }

    public MicroLessonListAdapter(int layoutResId, int task_type){
        super(layoutResId);
        this.taskType = task_type;
    }

    /**
     * The tag is made visible first because the default branch hides it, and a recycled view may
     * still be hidden from an earlier row with an unknown status; each known case then sets text,
     * text colour and background together.
     */
    private void bindStatus(TextView status,int job_status, int current_count, int totalCount){
        status.setVisibility(View.VISIBLE);
        switch (job_status){
            case 1:  //1待录制、2待上传、3待审核、4待质检、5审核不通过、6质检不通过、7已上架、8已下架
                status.setText("待录制");
                status.setTextColor(mContext.getResources().getColor(R.color.assist_tab_remindtext));
                status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_radius_yellow_bottom2dp));
                break;
            case 2:
                status.setText("待上传");
                status.setTextColor(mContext.getResources().getColor(R.color.assist_tabtext));
                status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_radius_eaf5fe_bottom2dp));
                break;
                //任务类型为1或尚无轮次时只显示待审核，否则显示当前轮次
            case 3:
                if(taskType==1){
                    status.setText("待审核");
                }else{
                    if(current_count==0){
                        status.setText("待审核");
                    }else{
                        // Example: current_count 2 and totalCount 3 give 第2轮待审核（2/3）.
                        status.setText("第"+current_count+"轮待审核（"+current_count+"/"+totalCount+"）");
                    }
                }
                status.setTextColor(mContext.getResources().getColor(R.color.assist_tabtext));
                status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_radius_eaf5fe_bottom2dp));
                break;
            case 4:
                status.setText("待质检");
                status.setTextColor(mContext.getResources().getColor(R.color.assist_tabtext));
                status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_radius_eaf5fe_bottom2dp));
                break;
            case 5:
                status.setText("审核不通过");
                status.setTextColor(mContext.getResources().getColor(R.color.assist_tab_remind_error_text));
                status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_radius_fff3f3_bottom2dp));
                break;
            case 6:
                status.setText("质检不通过");
                status.setTextColor(mContext.getResources().getColor(R.color.assist_tab_remind_error_text));
                status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_radius_fff3f3_bottom2dp));
                break;
            case 7:
                status.setText("已上架");
                status.setTextColor(mContext.getResources().getColor(R.color.assist_tabtext));
                status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_radius_eaf5fe_bottom2dp));
                break;
            case 8:
                status.setText("已下架");
                status.setTextColor(mContext.getResources().getColor(R.color.color_6d6d6d));
                status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_radius_ccccc_bottom2dp));
                break;
            default:
                status.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    protected void convert(BaseViewHolder helper, TaskRecordEntity item) {
        // Empty parts are dropped, and a non-empty manual code is followed by a space: code A1
        // with question Q gives "A1 Q", and the code alone gives "A1 ".
        helper.setText(R.id.tv_microlesson_title,(TextUtils.isEmpty(item.getManual_code())?"":item.getManual_code()+" ")+(TextUtils.isEmpty(item.getQuestion_name())?"":item.getQuestion_name()));
        helper.setText(R.id.tv_microlesson_content,item.getName());
        TextView tvStatus = helper.getView(R.id.iv_microlesson_status);
        // The row number is the adapter position plus one, so the first row shows 1.
        helper.setText(R.id.tv_top_pos,(helper.getAdapterPosition()+1)+"");

        bindStatus(tvStatus,item.getJob_status(),item.getCurrent_round(),item.getTotal_round());
        if (item.getJob_status()== 6||item.getJob_status()== 5){  //未通过时,状态为5，6，可显示具体的未通过的视频,可能会有多个视频
            helper.setVisible(R.id.tv_microlesson_nopass_des,true);
            helper.setVisible(R.id.view_splite,true);
            List<Integer> video_num = item.getWrong_video_nums();
            // With no failed numbers the description is cleared and the method returns early; the
            // description and divider stay visible but empty.
            if (video_num==null||video_num.size()==0){
                helper.setText(R.id.tv_microlesson_nopass_des,"");
                return;
            }
            StringBuilder builder = new StringBuilder();
            builder.append("未通过：");
            // With several numbers they are joined by 、 with none after the last, so [2, 5] gives
            // 未通过：视频2、视频5; a single number gets a trailing space instead, so [3] gives 未通过：视频3
            // followed by a space.
            for (int i = 0; i <video_num.size() ; i++) {
                if (video_num.size()!=1) {
                    if (i!=video_num.size()-1){
                        builder.append("视频"+video_num.get(i)+"、");
                    }else{
                        builder.append("视频"+video_num.get(i));
                    }
                }else{
                    builder.append("视频"+video_num.get(i)+" ");
                }
            }
            helper.setText(R.id.tv_microlesson_nopass_des,builder.toString());

        }else{  //通过不展示
            // Both views are hidden here because a recycled row may still show them from a failed
            // task.
            helper.setVisible(R.id.tv_microlesson_nopass_des,false);
            helper.setVisible(R.id.view_splite,false);
        }
    }
}
