/*
 * Binds the recorded videos of one task into rows with a cover sized to the page template's
 * orientation, a status tag, record and upload times, a duration and an optional action button.
 * currentType chooses the mode: 1 or 2 gives recording rows with a delete button, and anything
 * else gives the upload history, where a failed video may offer re-recording when userMode is on.
 * On that path convert asks findLocalRecord for a local re-recording, whose time and duration
 * replace the item's. setLocalRecords and setErrorVideoIds swap a list and redraw every row.
 * updateStatus turns a video status, read together with the task's jobStatus and rounds, into the
 * tag.
 */
package com.pelbelor.enteacher.aphone.adapter.microlesson;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.entity.RecordedTaskVideo;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TaskVideoEntity;
import com.pelbelor.enteacher.aphone.qiaokao.utils.PageTemplates;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import zhl.common.utils.DensityUtils;

/**
 * desc: 微课操作记录
 */
public class MicroLessonOperatAdapter extends BaseQuickAdapter<RecordedTaskVideo.TaskVideo, BaseViewHolder> {

    // 1、2 时为录制模式（可删除），其余为上传记录模式
    private int currentType;
    /**
     * Formats calendar times in the device's default time zone, unlike the two duration formats
     * below.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d HH:mm:ss", Locale.CHINA);
    private SimpleDateFormat timeFormat = new SimpleDateFormat("H:mm:ss", Locale.UK);//大于1小时
    private SimpleDateFormat minuteSecondFormat = new SimpleDateFormat("mm:ss", Locale.UK);//小于1小时

    {
        // Durations are formatted as instants counted from the epoch, so pinning these formats to
        // GMT makes 0 ms read as zero; in a local zone the zone offset would be added to every
        // duration.
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        minuteSecondFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    /**
     * Cover size in pixels: a portrait cover is shortSide wide and longSide high, and a landscape
     * cover is the reverse.
     */
    private int longSide = DensityUtils.dp2px(App.getAppContext(),110);//长边
    private int shortSide = DensityUtils.dp2px(App.getAppContext(),78); //短边

    /**
     * Round progress and task job status are read only by updateStatus; constructors that do not
     * take them leave 0, 2 and 0.
     */
    private int currentRound = 0 ;
    private int totalRound = 2;

    private int jobStatus ;

    //为 true 时未通过的视频可重新录制
    private boolean userMode = false;
    //未通过视频ids
    private List<Integer> errorVideoIds;
    //本地记录
    private List<TaskVideoEntity> localRecords;
    /**
     * Returns the same list object the adapter holds, not a copy.
     */
    public List<Integer> getErrorVideoIds() {
        return errorVideoIds;
    }

    public List<TaskVideoEntity> getLocalRecords() {
        return localRecords;
    }

    /**
     * This is the only constructor that sets mode and status data; the others leave currentType 0,
     * so their rows use the upload-history layout with userMode off.
     */
    public MicroLessonOperatAdapter(int layoutResId, int currentType, boolean isUser,int currentCount,int totalCount,int job_status) {
        super(layoutResId);
        this.currentType = currentType;
        this.userMode = isUser;
        this.currentRound = currentCount;
        this.totalRound = totalCount;
        this.jobStatus = job_status;

    }

    public MicroLessonOperatAdapter(@Nullable List<RecordedTaskVideo.TaskVideo> data) {
        super(data);

    }

    public MicroLessonOperatAdapter(@LayoutRes int layoutResId, @Nullable List<RecordedTaskVideo.TaskVideo> data) {
        super(layoutResId, data);
    }


    /**
     * Status -1 is passed only from recording mode. Statuses 2 and 6 are failures, but while the
     * task is still at job status 3 or 4 they show the task's pending label instead of the
     * failure. Any unlisted status hides the tag, which is why the tag is first made visible.
     */
    private void updateStatus(TextView textView, int status) {
        textView.setVisibility(View.VISIBLE);
        switch (status) {
            case -1:
                textView.setText("待上传");
                textView.setTextColor(mContext.getResources().getColor(R.color.assist_tabtext));
                textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_radius_eaf5fe_2dp));
                break;
            case 0:
                if (jobStatus == 4) {
                    textView.setText("待质检");
                }else{
                    // With totalRound 0 no round text is shown; otherwise currentRound 1 and
                    // totalRound 2 give 第1轮待审核（1/2）. When jobStatus is 4, 待质检 takes precedence
                    // over both.
                    if(totalRound==0){
                        textView.setText("待审核");
                    }else{
                        textView.setText("第"+currentRound+"轮待审核（"+currentRound+"/"+totalRound+"）");
                    }
                }

                textView.setTextColor(mContext.getResources().getColor(R.color.assist_tabtext));
                textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_radius_eaf5fe_2dp));
                break;
            case 1:
                if (jobStatus == 4) {
                    textView.setText("待质检");
                } else {
                    textView.setText("审核通过");
                }
                textView.setTextColor(mContext.getResources().getColor(R.color.assist_tabtext));
                textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_radius_eaf5fe_2dp));
                break;
            case 2:
                if (jobStatus == 3 || jobStatus == 4) {
                    String job_status;
                    if(jobStatus==3){
                        job_status = "待审核";
                    }else{
                        job_status = "待质检";
                    }
                    textView.setText(job_status);
                    textView.setTextColor(mContext.getResources().getColor(R.color.assist_tabtext));
                    textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_radius_eaf5fe_2dp));
                } else {
                    textView.setText("审核不通过");
                    textView.setTextColor(mContext.getResources().getColor(R.color.assist_tab_remind_error_text));
                    textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_radius_fff3f3_2dp));
                }

                break;
            case 3:
                textView.setText("已上架");
                textView.setTextColor(mContext.getResources().getColor(R.color.assist_tabtext));
                textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_radius_eaf5fe_2dp));
                break;
            case 4:
                textView.setText("已下架");
                textView.setTextColor(mContext.getResources().getColor(R.color.color_6d6d6d));
                textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_radius_eeeee_2dp));
                break;
            case 5:
                textView.setText("质检通过");
                textView.setTextColor(mContext.getResources().getColor(R.color.assist_tabtext));
                textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_radius_eaf5fe_2dp));
                break;
            case 6:
                if (jobStatus == 3 || jobStatus == 4) {
                    String job_status;
                    if(jobStatus==3){
                        job_status = "待审核";
                    }else{
                        job_status = "待质检";
                    }
                    textView.setText(job_status);
                    textView.setTextColor(mContext.getResources().getColor(R.color.assist_tabtext));
                    textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_radius_eaf5fe_2dp));
                } else {
                    textView.setText("质检不通过");
                    textView.setTextColor(mContext.getResources().getColor(R.color.assist_tab_remind_error_text));
                    textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_radius_fff3f3_2dp));
                }
                break;
            default:
                textView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 判断是否包含未通过视频
     */
    private boolean containsErrorVideo(RecordedTaskVideo.TaskVideo task_video_id) {
        // Scans the failed ids one by one; a null or empty list means no video failed.
        if (errorVideoIds == null || errorVideoIds.size() == 0) {
            return false;
        }
        for (Integer id : errorVideoIds) {
            if (id == task_video_id.task_video_id) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordedTaskVideo.TaskVideo item) {
        // Videos are named by position, so the first row reads 视频1.
        helper.setText(R.id.tv_microlesson_vedio_title, "视频" + (helper.getAdapterPosition() + 1));
        SimpleDraweeView imgVideo = helper.getView(R.id.iv_microlesson_vedio);

        View coverLayout = helper.getView(R.id.view_cover);
        ViewGroup.LayoutParams imgParams = imgVideo.getLayoutParams();
        ViewGroup.LayoutParams coverParams = coverLayout.getLayoutParams();
        // When the image has no params yet, new ones are created for both views; in either case
        // the orientation branch below overwrites their width and height.
        if (imgParams == null) {
            imgParams = new ViewGroup.LayoutParams(shortSide, longSide);
            coverParams = new ViewGroup.LayoutParams(shortSide, longSide);

        }
        //是否横屏类型
        boolean isLandScape = PageTemplates.getTemplate(item.template).isLandscape();
        // Landscape templates get a cover 110 dp wide and 78 dp high; portrait templates get 78 by
        // 110 dp.
        if (isLandScape) {
            imgParams.width = longSide;
            coverParams.width = longSide;
            imgParams.height = shortSide;
            coverParams.height = shortSide;
        } else {
            imgParams.width = shortSide;
            coverParams.width = shortSide;

            imgParams.height = longSide;
            coverParams.height = longSide;
        }
        imgVideo.setLayoutParams(imgParams);
        coverLayout.setLayoutParams(coverParams);


        imgVideo.setImageURI(item.ques_url);
        imgVideo.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        TextView tvStatus = helper.getView(R.id.tv_microlesson_vedio_status);
        TextView tvOption = helper.getView(R.id.tv_microlesson_vedio_btn);

        // In recording mode add_time goes to the formatter unscaled, so it is read as
        // milliseconds, while the upload branch treats its timestamps as seconds and multiplies
        // them by 1000L.
        if (currentType == 1 || currentType == 2) {//录制
            helper.setGone(R.id.iv_mirolesson_veido_new, false);
            helper.setGone(R.id.tv_microlesson_vedio_uploadtime, false);
            tvOption.setVisibility(View.VISIBLE);
            tvOption.setText("删除");
            tvOption.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_radius_stoke_f56c6c_14));
            tvOption.setTextColor(mContext.getResources().getColor(R.color.assist_tab_remind_error_text));
            helper.setText(R.id.tv_microlesson_vedio_recordtime, "录制时间：" + dateFormat.format(item.add_time));
            helper.addOnClickListener(R.id.tv_microlesson_vedio_btn);
            // -1 makes updateStatus show 待上传 whatever the item's own status is.
            updateStatus(tvStatus, -1);

        } else {//上传
            helper.setGone(R.id.iv_mirolesson_veido_new, false);
            helper.setVisible(R.id.tv_microlesson_vedio_uploadtime, true);
            // The L suffix keeps seconds times 1000 in long arithmetic, producing the milliseconds
            // SimpleDateFormat works with.
            helper.setText(R.id.tv_microlesson_vedio_recordtime, "录制时间：" + dateFormat.format(item.recording_time * 1000L));
            helper.setText(R.id.tv_microlesson_vedio_uploadtime, "上传时间：" + dateFormat.format(item.add_time * 1000L));
            TextView tvState = helper.getView(R.id.tv_microlesson_vedio_status);
            updateStatus(tvState, item.status);

            // Re-recording is offered only with userMode on, only for a failed video (status 2 or
            // 6), and only when the task is not waiting for review or quality check.
            if (userMode) {
                if (item.status == 2|| item.status == 6){
                    if (jobStatus==3||jobStatus==4){  //待审核和待质检不显示重录

                        tvOption.setVisibility(View.GONE);
                    }else{
                        tvOption.setVisibility(View.VISIBLE);
                        tvOption.setText("重新录制");
                        tvOption.setTextColor(mContext.getResources().getColor(R.color.color_1fc2b8));
                        tvOption.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_radius_stoke_00d5c8_14dp));

                        helper.addOnClickListener(R.id.tv_microlesson_vedio_btn);
                        // The lookup mutates the item: isNew and video_duration are rewritten, and
                        // because the duration is formatted after this block, the row shows the
                        // local video's length. The local recording_time is formatted unscaled, as
                        // milliseconds, and the upload time is hidden.
                        TaskVideoEntity local_record = findLocalRecord(item);
                        if (local_record != null) {
                            item.isNew = true;
                            helper.setVisible(R.id.iv_mirolesson_veido_new, true);
                            helper.setText(R.id.tv_microlesson_vedio_recordtime, "录制时间：" + dateFormat.format(local_record.recording_time));
                            helper.getView(R.id.tv_microlesson_vedio_uploadtime).setVisibility(View.GONE);
                            //将时长替换为新的视频时长
                            item.video_duration = local_record.video_duration;
                        } else {
                            item.isNew = false;
                            helper.setVisible(R.id.iv_mirolesson_veido_new, false);
                            helper.getView(R.id.tv_microlesson_vedio_uploadtime).setVisibility(View.VISIBLE);
                        }
                    }
                }else{
                    tvOption.setVisibility(View.GONE);
                }

            } else {
                tvOption.setVisibility(View.GONE);
            }

            //重录视频以这个判断为准
            if (item.if_re_upload == 1) {
                helper.setVisible(R.id.iv_mirolesson_veido_new, true);
            } else {
                helper.setVisible(R.id.iv_mirolesson_veido_new, false);
            }
        }
        // video_duration is in seconds. It is scaled to milliseconds and formatted as a GMT clock
        // time. 3600 s or more uses H:mm:ss; less uses mm:ss.
        long timeSecond = item.video_duration;
        String videoDuration;
        // Example: 3725 s becomes 3,725,000 ms and prints 1:02:05, while 125 s prints 02:05.
        if (timeSecond >= 3600) {
            videoDuration = this.timeFormat.format(timeSecond * 1000);
        } else {
            videoDuration = this.minuteSecondFormat.format(timeSecond * 1000);
        }

        helper.setText(R.id.tv_microlesson_vedio_time, String.format(Locale.CHINA, "录制时长：%s", videoDuration));
        // The divider is hidden only under the last row.
        helper.setVisible(R.id.line_view, helper.getAdapterPosition() != getItemCount() - 1);

    }

    /**
     * 匹配本地记录
     */
    public TaskVideoEntity findLocalRecord(RecordedTaskVideo.TaskVideo task_video_id) {
        if (localRecords == null || localRecords.size() == 0) {
            return null;
        }
        for (TaskVideoEntity record : localRecords) {
            if (record.error_task_video_id == task_video_id.task_video_id) {
                return record;
            }
        }
        return null;
    }

    /**
     * Stores the given list reference and redraws every row through notifyDataSetChanged.
     */
    public void setErrorVideoIds(List<Integer> errorVideoLists) {
        this.errorVideoIds = errorVideoLists;
        notifyDataSetChanged();
    }

    /**
     * The redraw is needed because convert consults the local records for each failed row; the
     * list reference is kept as given.
     */
    public void setLocalRecords(List<TaskVideoEntity> localRecordLists) {
        this.localRecords = localRecordLists;
        notifyDataSetChanged();
    }


}
